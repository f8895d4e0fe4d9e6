/*
 * Draws an image fetched by uri as a tiled background. loadImage asks the Fresco pipeline for the
 * decoded image and copies it into a bitmap this drawable owns. setBitmapReference then wraps that
 * bitmap in an inner BitmapDrawable, and draw, bounds, alpha and color filter calls are forwarded
 * to it. The drawable holds one bitmap reference at a time and closes the old one before taking a
 * new one. release frees it, and reload can fetch the last uri again afterwards.
 */
package cn.ixbetec.open.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.ixbetec.open.bridge.ImagePipelineHelper;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.nativecode.Bitmaps;

/**
 * 图片uri的background
 */
public class UriBackgroundDrawable extends Drawable {

    /**
     * Stays null until the first image arrives and again after release; meanwhile draw paints
     * nothing and setAlpha and setColorFilter are dropped, not remembered.
     */
    private BitmapDrawable bitmapDrawable;

    /**
     * This drawable's own clone of the bitmap reference, which keeps the bitmap behind
     * bitmapDrawable open until it is replaced or released.
     */
    private CloseableReference<Bitmap> imageReference;

    private Context context;

    /**
     * Passes invalidation and scheduling requests from the inner bitmap drawable on to this
     * drawable's own callback. Held here, since a drawable keeps its callback only weakly.
     */
    private Callback callback = new Callback() {

        @Override
        public void invalidateDrawable(Drawable who) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            unscheduleSelf(what);
        }
    };

    /**
     * The context supplies the resources for the inner BitmapDrawable and the caller context for
     * pipeline fetches.
     */
    UriBackgroundDrawable(Context context) {
        super();
        this.context = context;
    }

    /**
     * A null reference is ignored, leaving the current image in place.
     */
    protected void setBitmapReference(CloseableReference<Bitmap> imageReference) {
        if (imageReference != null) {
            // The old inner drawable is detached first so it no longer invalidates this one.
            if (bitmapDrawable != null) {
                bitmapDrawable.setCallback(null);
                bitmapDrawable = null;
            }
            // The old reference is closed before the new one is taken, so only one bitmap is held.
            if (null != this.imageReference && this.imageReference.isValid()) {
                CloseableReference.closeSafely(this.imageReference);
                this.imageReference = null;
            }
            // Cloning gives this drawable its own reference, so the caller may close the one it
            // passed, as loadImage does right after this call.
            this.imageReference = imageReference.clone();
            if (this.imageReference.isValid()) {
                bitmapDrawable = new BitmapDrawable(this.context.getResources(), this.imageReference.get());
                bitmapDrawable.setCallback(callback);
                bitmapDrawable.setAntiAlias(true);
                // REPEAT on both axes tiles the bitmap across the bounds instead of stretching it.
                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bitmapDrawable.setDither(true);
                // Bounds set before the image arrived were not forwarded, so the new inner
                // drawable takes them here.
                bitmapDrawable.setBounds(getBounds());
                invalidateSelf();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (null != bitmapDrawable) {
            bitmapDrawable.draw(canvas);
        }
    }

    /**
     * Both setBounds overloads pass the bounds on so the inner drawable keeps covering the same
     * area.
     */
    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        if (null != bitmapDrawable) {
            bitmapDrawable.setBounds(bounds);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (null != bitmapDrawable) {
            bitmapDrawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (null != bitmapDrawable) {
            bitmapDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (null != bitmapDrawable) {
            bitmapDrawable.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity() {
        // PixelFormat.TRANSLUCENT is reported while no image is held.
        return null == bitmapDrawable ? PixelFormat.TRANSLUCENT : bitmapDrawable.getOpacity();
    }

    /**
     * Last uri given to a fetch, which reload reuses.
     */
    private Uri imageUri;

    public void loadImage(Uri imageUri) {
        // A null uri is ignored. The same uri is only fetched again when no reference is held or
        // its isValid() check fails.
        if (null != imageUri && (!imageUri.equals(this.imageUri) || null == this.imageReference || !this.imageReference.isValid()) ) {
            this.imageUri = imageUri;
            // The request uses the SMALL cache choice, and the executor passed below delivers
            // results on the UI thread, where setBitmapReference then runs.
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                    .fetchDecodedImage(com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(imageUri)
                            .setCacheChoice(com.facebook.imagepipeline.request.ImageRequest.CacheChoice.SMALL).build(), this.context)
                    .subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    // A recycled bitmap can't be read, so such results are skipped.
                    if (null != bitmap && !bitmap.isRecycled()) {
                        // The pipeline only lends this bitmap for the duration of the callback.
                        // Its pixels are copied into a bitmap of the same width, height and config
                        // that this drawable owns through the clone setBitmapReference keeps.
                        CloseableReference<Bitmap> imageReference = ImagePipelineHelper.createBitmap(bitmap.getWidth(),
                                bitmap.getHeight(), bitmap.getConfig());
                        Bitmaps.copyBitmap(imageReference.get(), bitmap); // copy the image
                        setBitmapReference(imageReference);
                        // Only the local reference is closed; the clone kept by setBitmapReference
                        // stays open.
                        CloseableReference.closeSafely(imageReference);
                    }
                }

                // A failure leaves any earlier image shown while imageUri already names the new
                // uri, so a later loadImage with that uri refetches only if no valid reference is
                // held.
                @Override
                protected void onFailureImpl(com.facebook.datasource.DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {

                }
            }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Refetches only when a uri was set and no valid reference is held, as after release; with a
     * valid image held it does nothing.
     */
    public void reload() {
        loadImage(this.imageUri);
    }

    /**
     * Detaches the inner drawable and closes the held reference but keeps imageUri, so reload can
     * fetch the image again.
     */
    public void release() {
        if (bitmapDrawable != null) {
            bitmapDrawable.setCallback(null);
            bitmapDrawable = null;
        }
        if (null != imageReference && imageReference.isValid()) {
            CloseableReference.closeSafely(imageReference);
            imageReference = null;
        }
    }
}
