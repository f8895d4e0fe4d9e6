/* Stand-in for glide-transformations' ContrastFilterTransformation: scales each channel's distance from mid grey by contrast (0..4, 1 = unchanged). */
package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;

public class ContrastFilterTransformation extends GPUFilterTransformation {

    private final float contrast;

    /**
     * The library also has a context-only constructor with contrast 1; this stub lacks it.
     */
    public ContrastFilterTransformation(Context context, float contrast) {
        super(context);
        this.contrast = contrast;
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24, ((p >> 16 & 0xFF) / 255f - 0.5f) * contrast + 0.5f,
                    ((p >> 8 & 0xFF) / 255f - 0.5f) * contrast + 0.5f, ((p & 0xFF) / 255f - 0.5f) * contrast + 0.5f);
        }
    }

    @Override
    public String getId() {
        return "ContrastFilterTransformation(contrast=" + contrast + ")";
    }
}
