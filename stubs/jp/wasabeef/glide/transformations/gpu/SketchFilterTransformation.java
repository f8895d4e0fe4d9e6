/* Stand-in for glide-transformations' SketchFilterTransformation: dark Sobel edges of the luminance on white. */
package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;

public class SketchFilterTransformation extends GPUFilterTransformation {

    public SketchFilterTransformation(Context context) {
        super(context);
    }

    @Override
    protected void filter(int[] pixels, int width, int height) {
        float[] luma = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The library's GPUImage sketch greys with weights 0.2125, 0.7154, 0.0721 rather than
            // these.
            luma[i] = (0.299f * (p >> 16 & 0xFF) + 0.587f * (p >> 8 & 0xFF) + 0.114f * (p & 0xFF)) / 255f;
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float tl = at(luma, width, height, x - 1, y - 1), t = at(luma, width, height, x, y - 1);
                float tr = at(luma, width, height, x + 1, y - 1), l = at(luma, width, height, x - 1, y);
                float r = at(luma, width, height, x + 1, y), bl = at(luma, width, height, x - 1, y + 1);
                float b = at(luma, width, height, x, y + 1), br = at(luma, width, height, x + 1, y + 1);
                float gx = tr + 2 * r + br - tl - 2 * l - bl;
                float gy = bl + 2 * b + br - tl - 2 * t - tr;
                float v = 1f - (float) Math.sqrt(gx * gx + gy * gy);
                pixels[y * width + x] = argb(pixels[y * width + x] >>> 24, v, v, v);
            }
        }
    }

    /** Luminance at (x, y), edges repeated. */
    private static float at(float[] luma, int width, int height, int x, int y) {
        x = Math.max(0, Math.min(width - 1, x));
        y = Math.max(0, Math.min(height - 1, y));
        return luma[y * width + x];
    }
}
