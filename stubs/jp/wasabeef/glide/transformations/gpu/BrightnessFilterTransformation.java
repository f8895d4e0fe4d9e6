/* Stand-in for glide-transformations' BrightnessFilterTransformation: adds brightness (-1..1) to each channel. */
package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;

public class BrightnessFilterTransformation extends GPUFilterTransformation {

    private final float brightness;

    /**
     * The library also has a context-only constructor with brightness 0; this stub lacks it.
     */
    public BrightnessFilterTransformation(Context context, float brightness) {
        super(context);
        this.brightness = brightness;
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p >>> 24, (p >> 16 & 0xFF) / 255f + brightness,
                    (p >> 8 & 0xFF) / 255f + brightness, (p & 0xFF) / 255f + brightness);
        }
    }

    @Override
    public String getId() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }
}
