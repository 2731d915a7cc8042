package com.mk.cpe.filters;

import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;

/**
 * Implements Block Filter, this works by scaling the image down by a factor of
 * sampleSize and re-scaling to the actual size of bitmap
 *
 */

public class BlockCpeFilter extends CpeFilterBase{

    int sampleSize = 2;
    public BlockCpeFilter(int SampleSize) {
        sampleSize=SampleSize;
    }
    @Override
    public Bitmap applyFilter(Bitmap sourceBitmap) {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();

        // Integer division: sampleSize 4 on 1000x750 gives 250x187. A sampleSize of 0 throws, and
        // a size that rounds to 0 makes scaling fail.
        int width = w/sampleSize;
        int height = h/sampleSize;

        // Filtering off gives nearest-neighbour scaling both ways, which is what leaves hard
        // square blocks.
        Bitmap smallBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
        Bitmap largeAgainBitmap = Bitmap.createScaledBitmap(smallBitmap, w, h, false);

        // The small bitmap is only an intermediate, so it is recycled here, unless a sample size
        // of 1 made both scalings hand back the same bitmap.
        if (smallBitmap != largeAgainBitmap)
            smallBitmap.recycle();
        return largeAgainBitmap;
    }
}
