// Stand-in for the Android support RenderScript runtime (android.support.v8.renderscript): the size of an allocation.
package android.support.v8.renderscript;

/**
 * A two-dimensional type of U8_4 cells.
 */
public class Type {

    private final int mX, mY;

    Type(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
