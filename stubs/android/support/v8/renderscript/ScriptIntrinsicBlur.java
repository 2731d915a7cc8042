// Stand-in for the Android support RenderScript runtime (android.support.v8.renderscript): the Gaussian blur intrinsic.
package android.support.v8.renderscript;

/**
 * Gaussian blur of all four channels, with sigma = 0.4 * radius + 0.6 and taps out to
 * ceil(radius) on each side, run as a horizontal then a vertical pass. Edges are clamped.
 */
public final class ScriptIntrinsicBlur extends ScriptIntrinsic {

    private Allocation mInput;
    private float mRadius = 5f;

    private ScriptIntrinsicBlur() {
    }

    /**
     * e is ignored and U8_4 is assumed, whereas the library throws RSIllegalArgumentException for
     * an element that is neither U8_4 nor U8.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation ain) {
        mInput = ain;
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        mRadius = radius;
    }

    /**
     * Both passes finish on the calling thread before this returns, whereas the library queues the
     * kernel and returns at once.
     */
    public void forEach(Allocation aout) {
        int w = mInput.getType().getX();
        int h = mInput.getType().getY();
        byte[] in = read(mInput);
        float[] weights = weights();
        int r = weights.length / 2;

        float[] rows = new float[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int c = 0; c < 4; c++) {
                    float sum = 0;
                    for (int k = -r; k <= r; k++) {
                        sum += weights[k + r] * cell(in, w, h, x + k, y, c);
                    }
                    rows[(y * w + x) * 4 + c] = sum;
                }
            }
        }

        byte[] out = new byte[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int c = 0; c < 4; c++) {
                    float sum = 0;
                    for (int k = -r; k <= r; k++) {
                        sum += weights[k + r] * rows[(clamp(y + k, h) * w + x) * 4 + c];
                    }
                    out[(y * w + x) * 4 + c] = toByte(sum);
                }
            }
        }
        aout.copyFrom(out);
    }

    /**
     * The Gaussian weights for offsets -ceil(radius)..ceil(radius), adding up to 1.
     */
    private float[] weights() {
        int r = (int) Math.ceil(mRadius);
        double sigma = 0.4 * mRadius + 0.6;
        float[] weights = new float[2 * r + 1];
        float total = 0;
        for (int k = -r; k <= r; k++) {
            weights[k + r] = (float) Math.exp(-(k * k) / (2 * sigma * sigma));
            total += weights[k + r];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= total;
        }
        return weights;
    }
}
