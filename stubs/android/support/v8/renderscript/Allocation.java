// Stand-in for the Android support RenderScript runtime (android.support.v8.renderscript): memory holding a bitmap's RGBA pixels.
package android.support.v8.renderscript;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

/**
 * Holds x * y cells of four bytes each, R, G, B, A, row by row: the pixels of an ARGB_8888 bitmap
 * as they are in its memory (premultiplied). Only ARGB_8888 bitmaps are supported.
 */
public class Allocation {

    public static final int USAGE_SCRIPT = 0x0001;

    public enum MipmapControl {
        MIPMAP_FULL
    }

    private final Type mType;
    private byte[] mData;

    private Allocation(RenderScript rs, Type type) {
        mType = type;
        mData = new byte[type.getX() * type.getY() * 4];
        rs.add(this);
    }

    /**
     * A new allocation of the given type, with every byte zero.
     */
    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(rs, type);
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        Allocation allocation = new Allocation(rs, new Type(b.getWidth(), b.getHeight()));
        b.copyPixelsToBuffer(ByteBuffer.wrap(allocation.mData));
        matchBitmapOrder(allocation.mData);
        return allocation;
    }

    /**
     * The copy holds only the full-size level, which is all that scripts read, so mips and usage
     * change nothing here.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap b, MipmapControl mips, int usage) {
        return createFromBitmap(rs, b);
    }

    public Type getType() {
        return mType;
    }

    /**
     * Writes the cells straight into the bitmap's memory, which works on immutable bitmaps too, as
     * the native runtime does.
     */
    public void copyTo(Bitmap b) {
        byte[] pixels = mData.clone();
        matchBitmapOrder(pixels);
        // No size check is made: a bitmap smaller than the allocation just takes its leading
        // bytes, unlike the support library, which throws when the sizes differ.
        b.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }

    /**
     * Copies all cells into d, four bytes per cell.
     */
    public void copyTo(byte[] d) {
        System.arraycopy(mData, 0, d, 0, mData.length);
    }

    /**
     * Replaces all cells with the bytes of d, four per cell.
     */
    public void copyFrom(byte[] d) {
        System.arraycopy(d, 0, mData, 0, mData.length);
    }

    /**
     * Bitmap memory holds R, G, B, A on devices but B, G, R, A where Skia is built for desktops, as
     * under Robolectric. When a probe pixel shows the latter, red and blue are swapped in place,
     * which converts either way.
     */
    private static void matchBitmapOrder(byte[] pixels) {
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        probe.eraseColor(Color.RED);
        ByteBuffer probePixel = ByteBuffer.allocate(4);
        probe.copyPixelsToBuffer(probePixel);
        if (probePixel.get(0) == 0) {
            for (int i = 0; i < pixels.length; i += 4) {
                byte red = pixels[i + 2];
                pixels[i + 2] = pixels[i];
                pixels[i] = red;
            }
        }
    }

    void release() {
        mData = null;
    }
}
