package com.mk.cpe.filters;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.mk.cpe.editor.CpeFilterBase;

/**
 * @ingroup Filters
 * Rotates the bitmap by specified amount of degrees
 */

public class CmRotateCpeFilter extends CpeFilterBase {
    /**
     * Degrees, with positive values turning clockwise on screen.
     */
    private int mAngle;
    public static final int ROTATE_CLOCKWISE = 3;
    public static final int ROTATE_COUNTERCLOCKWISE = 4;

    /**
     *
     * @param angle : int (degrees)
     */
    public CmRotateCpeFilter (int angle){
        mAngle=angle;
    }

    public int getRotationAngle(){
        return  mAngle;
    }

    public void  setRotationAngle(int angle){
        mAngle=angle;
    }

    /**
     * Main Implementation
     * @param sourceBitmap:Copy of source bitmap
     */
    @Override
    public Bitmap applyFilter(Bitmap sourceBitmap) {
        Matrix m = new  Matrix ();
        m.preRotate(mAngle);
        // The output is sized to the rotated bounds: 100x50 at 90 degrees becomes 50x100, and
        // other angles enlarge it.
        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
    }
}
