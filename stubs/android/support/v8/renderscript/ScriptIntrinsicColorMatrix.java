// Stand-in for the Android support RenderScript runtime (android.support.v8.renderscript): the colour matrix intrinsic.
package android.support.v8.renderscript;

/**
 * Multiplies each RGBA cell by a 4x4 matrix, the identity until a setter changes it. Results are
 * rounded and clamped to 0..255.
 */
public final class ScriptIntrinsicColorMatrix extends ScriptIntrinsic {

    /**
     * mMatrix[i * 4 + o] is the weight of input channel i in output channel o.
     */
    private final float[] mMatrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private ScriptIntrinsicColorMatrix() {
    }

    public static ScriptIntrinsicColorMatrix create(RenderScript rs, Element e) {
        return new ScriptIntrinsicColorMatrix();
    }

    /**
     * R, G and B all become 0.299 R + 0.587 G + 0.114 B; alpha is kept.
     */
    public void setGreyscale() {
        float[] luma = {0.299f, 0.587f, 0.114f};
        for (int i = 0; i < 4; i++) {
            for (int o = 0; o < 4; o++) {
                mMatrix[i * 4 + o] = i < 3 && o < 3 ? luma[i] : (i == o ? 1 : 0);
            }
        }
    }

    /**
     * Finishes on the calling thread before returning, whereas the library queues the kernel and
     * returns at once.
     */
    public void forEach(Allocation ain, Allocation aout) {
        byte[] in = read(ain);
        byte[] out = new byte[in.length];
        for (int p = 0; p < in.length; p += 4) {
            for (int o = 0; o < 4; o++) {
                float sum = 0;
                for (int i = 0; i < 4; i++) {
                    sum += mMatrix[i * 4 + o] * (in[p + i] & 0xff);
                }
                out[p + o] = toByte(sum);
            }
        }
        aout.copyFrom(out);
    }
}
