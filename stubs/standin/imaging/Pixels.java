// Shared by the image-filter stand-ins (Catalano FastBitmap and Emboss, JH Labs filters): bitmap pixels and neighbourhood operations.
package standin.imaging;

import android.graphics.Bitmap;

/** Pixels are ARGB ints, row by row, as Bitmap.getPixels gives them. */
public final class Pixels {

    /** Computes one output pixel from the pixels around it. */
    public interface PixelOp {
        int apply(int[] around);
    }

    /** Computes one colour channel (shift 16 red, 8 green, 0 blue) of an output pixel. */
    public interface ChannelOp {
        int apply(int[] around, int shift);
    }

    private Pixels() {
    }

    /** The bitmap's pixels. */
    public static int[] of(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /**
     * Runs op for every pixel. around holds the (2 * radius + 1)^2 pixels centred on it, row by row;
     * past an edge the edge pixel repeats.
     */
    public static int[] map(int[] pixels, int width, int height, int radius, PixelOp op) {
        int[] around = new int[(2 * radius + 1) * (2 * radius + 1)];
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int row = clamp(y + dy, 0, height - 1) * width;
                    for (int dx = -radius; dx <= radius; dx++) {
                        around[i++] = pixels[row + clamp(x + dx, 0, width - 1)];
                    }
                }
                out[y * width + x] = op.apply(around);
            }
        }
        return out;
    }

    /** Applies op to red, green and blue of each 3x3 neighbourhood, clamped to 0..255; alpha is kept. */
    public static int[] map3x3Channels(int[] pixels, int width, int height, final ChannelOp op) {
        return map(pixels, width, height, 1, new PixelOp() {
            @Override
            public int apply(int[] around) {
                int argb = around[4] & 0xff000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    argb |= clamp(op.apply(around, shift), 0, 255) << shift;
                }
                return argb;
            }
        });
    }

    /** The kernel-weighted sum of one channel of a neighbourhood. */
    public static int weigh(int[] around, int[] kernel, int shift) {
        int sum = 0;
        for (int i = 0; i < kernel.length; i++) {
            sum += kernel[i] * ((around[i] >> shift) & 0xff);
        }
        return sum;
    }

    private static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }
}
