/* Stand-in for glide-transformations' VignetteFilterTransformation: darkens towards black from the centre out (start 0, end 0.75). */
package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;

public class VignetteFilterTransformation extends GPUFilterTransformation {

    private static final float START = 0f;
    private static final float END = 0.75f;

    /**
     * Centre, colour, start and end are fixed here; the library also takes them as constructor
     * arguments.
     */
    public VignetteFilterTransformation(Context context) {
        super(context);
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f) / width - 0.5f, dy = (y + 0.5f) / height - 0.5f;
                float t = Math.max(0f, Math.min(1f, ((float) Math.sqrt(dx * dx + dy * dy) - START) / (END - START)));
                float keep = 1f - t * t * (3 - 2 * t);
                int p = pixels[y * width + x];
                pixels[y * width + x] = argb(p >>> 24, (p >> 16 & 0xFF) / 255f * keep,
                        (p >> 8 & 0xFF) / 255f * keep, (p & 0xFF) / 255f * keep);
            }
        }
    }
}
