/*
 * Traces the edges of an image with the JH Labs EdgeFilter: the pixels are read into an int array,
 * filtered, and built into a new ARGB_8888 bitmap.
 */
package com.mk.cpe.filters.old;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.EdgeFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.mk.cpe.editor.CpeFilterBase;

public class JHContourCpeFilter extends CpeFilterBase {
    @Override
    public Bitmap applyFilter(Bitmap sourceBitmap) {
        EdgeFilter filter = new EdgeFilter();
        int[] src = AndroidUtils.bitmapToIntArray(sourceBitmap);
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // The filter needs width and height to read the flat array as rows; dest is taken to hold
        // width times height colors in the same order, which createBitmap below depends on.
        int[] dest = filter.filter(src, width, height);

        Bitmap bitmap = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }
}
