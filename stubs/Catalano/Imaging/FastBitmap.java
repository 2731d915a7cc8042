// Stand-in for the Catalano Framework's FastBitmap: an image held as an array of ARGB pixels.
package Catalano.Imaging;

import android.graphics.Bitmap;

import standin.imaging.Pixels;

public class FastBitmap {
    private final int mWidth;
    private final int mHeight;
    private final int[] mRgb;

    public FastBitmap(Bitmap bitmap) {
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        mRgb = Pixels.of(bitmap);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** The pixels themselves, row by row: filters working in place change them here. */
    public int[] getRGBData() {
        return mRgb;
    }

    public Bitmap toBitmap() {
        return Bitmap.createBitmap(mRgb, mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }
}
