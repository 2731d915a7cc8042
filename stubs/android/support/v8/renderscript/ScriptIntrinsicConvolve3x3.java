// Stand-in for the Android support RenderScript runtime (android.support.v8.renderscript): the 3x3 convolution intrinsic.
package android.support.v8.renderscript;

/**
 * Convolves all four channels, alpha included, with nine weights in row-major order (the first
 * weight is for the pixel above left). Edges are clamped; sums are rounded and clamped to 0..255.
 */
public final class ScriptIntrinsicConvolve3x3 extends ScriptIntrinsic {

    private Allocation mInput;
    private float[] mCoefficients = {0, 0, 0, 0, 1, 0, 0, 0, 0};

    private ScriptIntrinsicConvolve3x3() {
    }

    public static ScriptIntrinsicConvolve3x3 create(RenderScript rs, Element e) {
        return new ScriptIntrinsicConvolve3x3();
    }

    public void setInput(Allocation ain) {
        mInput = ain;
    }

    public void setCoefficients(float[] v) {
        mCoefficients = v.clone();
    }

    /**
     * Finishes on the calling thread before returning, whereas the library queues the kernel and
     * returns at once.
     */
    public void forEach(Allocation aout) {
        int w = mInput.getType().getX();
        int h = mInput.getType().getY();
        byte[] in = read(mInput);
        byte[] out = new byte[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int c = 0; c < 4; c++) {
                    float sum = 0;
                    for (int i = 0; i < 9; i++) {
                        sum += mCoefficients[i] * cell(in, w, h, x + i % 3 - 1, y + i / 3 - 1, c);
                    }
                    out[(y * w + x) * 4 + c] = toByte(sum);
                }
            }
        }
        aout.copyFrom(out);
    }
}
