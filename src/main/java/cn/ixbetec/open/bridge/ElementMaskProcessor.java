/*
 * Fresco postprocessor that crops a decoded bitmap to the content area an element shows. When the
 * element has a mask image, it also clears the pixels the mask leaves transparent. process maps
 * the element's start point and content size into bitmap pixels using computeScale and the model's
 * image scale, crops through Fresco's platform bitmap factory, then passes the crop to applyMask,
 * which fetches the mask through the image pipeline. toBlocking runs the chain to completion, so
 * process returns only after any mask fetch has finished.
 */
package cn.ixbetec.open.bridge;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.BasePostprocessor;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

public class ElementMaskProcessor extends BasePostprocessor {

    TFOBookElementModel model;

    public ElementMaskProcessor(TFOBookElementModel model) {
        super();
        this.model = model;
    }

    @Override
    public String getName() {
        return "ElementModelImageProcessor";
    }

    @Override
    public CloseableReference<Bitmap> process(final Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> destBitmapRef = null;
        try {
            destBitmapRef = Observable.just(sourceBitmap)
                    .map(new Func1<Bitmap, CloseableReference<Bitmap>>() {
                        @Override
                        public CloseableReference<Bitmap> call(Bitmap dest) {
                            if (!TextUtils.isEmpty(model.getElementMaskImage())) {
                                // Alpha is switched on only when a mask is set, since the mask
                                // step is the only place that writes transparent pixels.
                                dest.setHasAlpha(true);
                            }
                            //得到正确比例的需要裁剪成的大小
                            float scale = computeScale(dest.getWidth(), dest.getHeight());
                            int left = (int) (model.getImageContentExpand().getImageStartPointX() / model.getImageContentExpand().getImageScale() * scale);
                            int top = (int) (model.getImageContentExpand().getImageStartPointY() / model.getImageContentExpand().getImageScale() * scale);

                            //需要裁剪的大小
                            int width = (int) (model.getContentWidth() / model.getImageContentExpand().getImageScale() * scale);
                            int height = (int) (model.getContentHeight() / model.getImageContentExpand().getImageScale() * scale);

                            // The absolute value turns a start point left of or above the frame
                            // into a positive offset, so -25 becomes 25.
                            left = Math.abs(left);
                            top = Math.abs(top);

                            left = left < 0 ? 0 : left;
                            top = top < 0 ? 0 : top;

                            // Clamps the crop to the bitmap. With left 25, a computed width of 100
                            // and a bitmap 110 wide, 125 exceeds 110 and the width becomes 85.
                            width = left + width > dest.getWidth() ? dest.getWidth() - left : width;
                            height = top + height > dest.getHeight() ? dest.getHeight() - top : height;

                            // The crop is a new reference owned by the chain. It is either closed
                            // by applyMask on failure or closed in the finally block after
                            // cloning.
                            return Fresco.getImagePipelineFactory().getPlatformBitmapFactory().createBitmap(dest, left, top, width, height);
                        }
                    })
                    .flatMap(new Func1<CloseableReference<Bitmap>, Observable<CloseableReference<Bitmap>>>() {
                        @Override
                        public Observable<CloseableReference<Bitmap>> call(CloseableReference<Bitmap> bitmapRef) {
                            if (!TextUtils.isEmpty(model.getElementMaskImage())) {
                                return applyMask(model, bitmapRef);
                            } else {
                                return Observable.just(bitmapRef);
                            }
                        }
                    })
                    .toBlocking()
                    .first();
            // The caller gets its own clone, so closing the chain's reference in finally does not
            // free the returned bitmap. If the chain threw, destBitmapRef is still null and
            // nothing is closed.
            return CloseableReference.cloneOrNull(destBitmapRef);
        } finally {
            CloseableReference.closeSafely(destBitmapRef);
        }
    }

    /**
     * A rotation whose remainder by 180 is positive, such as 90, swaps the recorded width and
     * height against the bitmap's sides, and min takes the smaller ratio. A 2400 by 3200 bitmap at
     * rotation 90 with image width 1600 and height 1200 gives 2. A rotation of -90 has a negative
     * remainder and takes the unrotated branch.
     */
    private float computeScale(int destWidth, int destHeight) {
        float scale;
        if (model.getImageContentExpand().getFinalRotation() % 180 > 0) {
            scale = Math.min(destWidth / model.getImageContentExpand().getImageHeight(), destHeight / model.getImageContentExpand().getImageWidth());
        } else {
            scale = Math.min(destWidth / model.getImageContentExpand().getImageWidth(), destHeight / model.getImageContentExpand().getImageHeight());
        }
        return scale;
    }

    /**
     * Changes the source bitmap in place and emits the same reference it was given, or closes it
     * when the mask fails to load. It never allocates a new reference.
     */
    private Observable<CloseableReference<Bitmap>> applyMask(final TFOBookElementModel elementModel,
                                                             final CloseableReference<Bitmap> source) {
        // defer builds a fresh Observable per subscription, so the mask fetch starts only when
        // process subscribes through toBlocking.
        return Observable.defer(new Func0<Observable<CloseableReference<Bitmap>>>() {
                         @Override
                         public Observable<CloseableReference<Bitmap>> call() {
                             return Observable.create(new Observable.OnSubscribe() {
                                 @Override
                                 public void call(Object subscriber) {
                                     final Subscriber<? super CloseableReference<Bitmap>> fSubscriber = (Subscriber<? super CloseableReference<Bitmap>>) subscriber;
                                     if (!TextUtils.isEmpty(elementModel.getElementMaskImage())) {
                                         Fresco.getImagePipeline().fetchDecodedImage(ImagePipelineHelper.buildImageRequest(elementModel.getElementMaskImage()), this)
                                                 .subscribe(new BaseBitmapDataSubscriber() {
                                                     @Override
                                                     public void onNewResultImpl(Bitmap bitmap) {
                                                         // A null decoded mask leaves the crop unmasked but
                                                         // still emits it.
                                                         if (bitmap != null) {
                                                             Bitmap sourceBitmap = source.get();
                                                             // Scaling the mask to the crop's exact size without
                                                             // filtering lines each mask pixel up with one crop
                                                             // pixel.
                                                             Bitmap maskBitmap = Bitmap.createScaledBitmap(bitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
                                                             // 遮罩中透明的像素在原图上也设为透明
                                                             for (int i = 0; i < maskBitmap.getWidth(); i++) {
                                                                 for (int j = 0; j < maskBitmap.getHeight(); j++) {
                                                                     // Only pixels equal to Color.TRANSPARENT, with every
                                                                     // channel zero, clear the crop; partly transparent
                                                                     // mask pixels leave it unchanged. The loops make one
                                                                     // getPixel call per pixel, so a 500 by 500 crop
                                                                     // costs 250,000 calls.
                                                                     if (maskBitmap.getPixel(i, j) == Color.TRANSPARENT) {
                                                                         sourceBitmap.setPixel(i, j, Color.TRANSPARENT);
                                                                     }
                                                                 }
                                                             }
                                                         }
                                                         // The same reference goes back downstream, so
                                                         // ownership returns to process.
                                                         fSubscriber.onNext(source);
                                                         fSubscriber.onCompleted();
                                                     }

                                                     @Override
                                                     public void onFailureImpl(DataSource dataSource) {
                                                         // A failed mask load fails the whole chain, and the
                                                         // blocking call in process rethrows it rather than
                                                         // returning an unmasked image. The crop, which
                                                         // nothing else then holds, is closed here.
                                                         CloseableReference.closeSafely(source);
                                                         fSubscriber.onError(dataSource.getFailureCause());
                                                     }
                                                 }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
                                     }
                                 }
                             });
                         }
                     }
        );
    }

}
