// Stand-in for the Android support RenderScript runtime (android.support.v8.renderscript): base of the built-in kernels.
package android.support.v8.renderscript;

/**
 * Built-in kernels run on the calling thread over RGBA byte cells; this holds the cell access
 * they share.
 */
public abstract class ScriptIntrinsic {

    static byte[] read(Allocation a) {
        byte[] cells = new byte[a.getType().getX() * a.getType().getY() * 4];
        a.copyTo(cells);
        return cells;
    }

    static int clamp(int v, int size) {
        return Math.max(0, Math.min(size - 1, v));
    }

    /**
     * Channel c (0 R, 1 G, 2 B, 3 A) of the cell at x, y in w x h cells, with x and y clamped to
     * the edges.
     */
    static int cell(byte[] cells, int w, int h, int x, int y, int c) {
        return cells[(clamp(y, h) * w + clamp(x, w)) * 4 + c] & 0xff;
    }

    /**
     * Rounds v to the nearest integer and clamps it to 0..255.
     */
    static byte toByte(float v) {
        return (byte) Math.max(0, Math.min(255, Math.round(v)));
    }
}
