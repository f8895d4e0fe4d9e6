/* Stand-in for glide-transformations' BlurTransformation: a box blur of the given radius, across then down. */
package jp.wasabeef.glide.transformations;

import android.content.Context;

import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

public class BlurTransformation extends GPUFilterTransformation {

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    /**
     * The library scales down by a sampling factor, then blurs with RenderScript or, failing that,
     * a stack blur; this stub makes two full-size box passes.
     */
    @Override
    protected void filter(int[] pixels, int width, int height) {
        int[] line = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            blur(pixels, y * width, 1, width, line);
        }
        for (int x = 0; x < width; x++) {
            blur(pixels, x, width, height, line);
        }
    }

    /** Blurs n pixels from start, step apart, with a running sum per channel; edges repeated. */
    private void blur(int[] pixels, int start, int step, int n, int[] line) {
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * step];
        }
        int[] sum = new int[4];
        for (int i = -radius; i <= radius; i++) {
            add(sum, line[Math.max(0, Math.min(n - 1, i))], 1);
        }
        int size = 2 * radius + 1;
        for (int i = 0; i < n; i++) {
            pixels[start + i * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16 | (sum[2] / size) << 8 | sum[3] / size;
            add(sum, line[Math.max(0, i - radius)], -1);
            add(sum, line[Math.min(n - 1, i + radius + 1)], 1);
        }
    }

    private static void add(int[] sum, int p, int sign) {
        sum[0] += sign * (p >>> 24);
        sum[1] += sign * (p >> 16 & 0xFF);
        sum[2] += sign * (p >> 8 & 0xFF);
        sum[3] += sign * (p & 0xFF);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }
}
