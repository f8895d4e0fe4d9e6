/* Stand-in for glide-transformations' SepiaFilterTransformation: the common sepia tone matrix. */
package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;

public class SepiaFilterTransformation extends GPUFilterTransformation {

    public SepiaFilterTransformation(Context context) {
        super(context);
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r = (p >> 16 & 0xFF) / 255f, g = (p >> 8 & 0xFF) / 255f, b = (p & 0xFF) / 255f;
            // The library's GPUImage matrix differs; its red row is 0.3588, 0.7044, 0.1368.
            pixels[i] = argb(p >>> 24, 0.393f * r + 0.769f * g + 0.189f * b,
                    0.349f * r + 0.686f * g + 0.168f * b, 0.272f * r + 0.534f * g + 0.131f * b);
        }
    }
}
