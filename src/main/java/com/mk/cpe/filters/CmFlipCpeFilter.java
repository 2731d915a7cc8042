package com.mk.cpe.filters;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.mk.cpe.editor.CpeFilterBase;

/**
 * @ingroup Filters
 * Flips the image in the horizontal or the vertical direction
 */
public class CmFlipCpeFilter extends CpeFilterBase {

    /**
     * Only FLIP_VERTICAL or FLIP_HORIZONTAL changes the matrix; any other value yields an
     * unflipped copy.
     */
    private int type;
    public static final int FLIP_VERTICAL = 1;
    public static final int FLIP_HORIZONTAL = 2;

    public CmFlipCpeFilter (int flipType){
        type=flipType;
    }

    public int getDirection (){
        return type;
    }

    /**
     * Main implementation
     * @param sourceBitmap:Copy of source bitmap
     */
    @Override
    public Bitmap applyFilter(Bitmap sourceBitmap) {
        Matrix m = new  Matrix ();
        if(type==FLIP_VERTICAL) {
            // A y scale of -1 mirrors the image top to bottom.
            m.preScale(1, -1);
        }
        if(type==FLIP_HORIZONTAL){
            m.preScale(-1, 1);
        }
        // The flip keeps the width and height of the source.
        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
    }
}
