/*
 * Stand-in for glide-transformations' GPUFilterTransformation: the filter works on the bitmap's
 * pixels on the CPU instead of in OpenGL. The stand-ins for the blur and grayscale filters build
 * on it too.
 */
package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public abstract class GPUFilterTransformation extends BitmapTransformation {

    public GPUFilterTransformation(Context context) {
        super(context);
    }

    /** Filters ARGB pixels, row by row, in place. */
    protected abstract void filter(int[] pixels, int width, int height);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth(), height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        filter(pixels, width, height);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** A pixel of alpha a and channels r, g, b in 0..1, clamped. */
    protected static int argb(int a, float r, float g, float b) {
        return (a << 24) | (channel(r) << 16) | (channel(g) << 8) | channel(b);
    }

    private static int channel(float c) {
        return Math.round(Math.max(0f, Math.min(1f, c)) * 255);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
