// Stand-in for the RenderScript support library's ScriptIntrinsicBlur: a box blur in plain Java (a horizontal and a vertical pass, edges clamped) in place of the Gaussian one.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private Allocation input;
    private int radius = 5;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Drops the input; there is no native script to free. */
    public void destroy() {
        input = null;
    }

    /** The real one accepts radii in (0, 25]. */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = Math.round(radius);
    }

    public void forEach(Allocation output) {
        int width = input.getType().width;
        int height = input.getType().height;
        int[] rows = new int[input.pixels.length];
        blur(input.pixels, rows, width, height, 1, 0);
        blur(rows, output.pixels, width, height, 0, 1);
    }

    /** Averages each channel over the 2 * radius + 1 pixels along (dx, dy). */
    private void blur(int[] src, int[] dst, int width, int height, int dx, int dy) {
        int count = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = Math.min(Math.max(x + k * dx, 0), width - 1);
                    int sy = Math.min(Math.max(y + k * dy, 0), height - 1);
                    int color = src[sy * width + sx];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                }
                dst[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
