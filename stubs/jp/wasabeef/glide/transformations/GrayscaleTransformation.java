/* Stand-in for glide-transformations' GrayscaleTransformation: each pixel becomes its luminance. */
package jp.wasabeef.glide.transformations;

import android.content.Context;

import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

public class GrayscaleTransformation extends GPUFilterTransformation {

    public GrayscaleTransformation(Context context) {
        super(context);
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The library's ColorMatrix.setSaturation(0) weighs channels 0.213, 0.715, 0.072
            // instead.
            float v = (0.299f * (p >> 16 & 0xFF) + 0.587f * (p >> 8 & 0xFF) + 0.114f * (p & 0xFF)) / 255f;
            pixels[i] = argb(p >>> 24, v, v, v);
        }
    }
}
