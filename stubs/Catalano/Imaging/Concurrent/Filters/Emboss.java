// Stand-in for the Catalano Framework's concurrent Emboss filter (single-threaded here).
package Catalano.Imaging.Concurrent.Filters;

import Catalano.Imaging.FastBitmap;
import standin.imaging.Pixels;

/** Embosses with a 3x3 kernel whose weights add up to 1, so flat areas keep their colour. */
public class Emboss {
    private static final int[] KERNEL = {
            -2, -1, 0,
            -1, 1, 1,
            0, 1, 2 };

    public void applyInPlace(FastBitmap fastBitmap) {
        int[] pixels = fastBitmap.getRGBData();
        int[] embossed = Pixels.map3x3Channels(pixels, fastBitmap.getWidth(), fastBitmap.getHeight(),
                new Pixels.ChannelOp() {
                    @Override
                    public int apply(int[] around, int shift) {
                        return Pixels.weigh(around, KERNEL, shift);
                    }
                });
        System.arraycopy(embossed, 0, pixels, 0, pixels.length);
    }
}
