/*
 * Static helpers over Fresco's image pipeline that allocate bitmaps from the platform bitmap
 * factory, build image requests with the default cache choice, probe the memory and disk caches,
 * and wrap a disk prefetch as an Rx Observable. buildImageRequest is shared by the prefetch here
 * and by the mask fetch in ElementMaskProcessor.
 */
package cn.ixbetec.open.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ImagePipelineHelper {

    /**
     * The returned reference belongs to the caller, who must close it to release the bitmap.
     */
    public static CloseableReference<Bitmap> createBitmap(int width, int height, Bitmap.Config config) {
        return Fresco.getImagePipelineFactory().getPlatformBitmapFactory().createBitmap(width, height, config);
    }

    public static ImageRequest buildImageRequest(String imageUrl) {
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                .build();
    }

    public static boolean isCached(String imageUrl) {
        // The memory check runs first, so the synchronous disk lookup, which blocks on disk I/O,
        // happens only on a memory miss.
        return Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(imageUrl)) || Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(imageUrl));
    }

    public static Observable<Boolean> prefetchToDiskCache(final Context context, final String imageUrl) {
        // Emits true once and completes when the prefetch finishes, or errors with the pipeline's
        // failure cause. Because of defer, every subscriber starts its own prefetch.
        return Observable.defer(new Func0() {
            @Override
            public Object call() {
                // subscribeOn moves the start of the prefetch onto the io scheduler. Results
                // arrive on whichever thread completes the data source, since CallerThreadExecutor
                // runs callbacks in place.
                return Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object aSubscriber) {
                        final Subscriber<? super Boolean> subscriber = (Subscriber<? super Boolean>) aSubscriber;
                        Fresco.getImagePipeline().prefetchToDiskCache(buildImageRequest(imageUrl), context)
                                .subscribe(new BaseDataSubscriber<Void>() {
                                    @Override
                                    protected void onNewResultImpl(final DataSource<Void> dataSource) {
                                        subscriber.onNext(true);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    protected void onFailureImpl(DataSource<Void> dataSource) {
                                        subscriber.onError(dataSource.getFailureCause());
                                    }
                                }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
                    }
                }).subscribeOn(Schedulers.io());
            }
        });
    }
}
