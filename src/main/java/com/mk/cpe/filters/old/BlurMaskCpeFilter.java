/*
 * Blurs an image by drawing it through a Paint that carries a BlurMaskFilter in INNER style onto a
 * new RGB_565 bitmap of the same width and height.
 */
package com.mk.cpe.filters.old;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.mk.cpe.editor.CpeFilterBase;

public class BlurMaskCpeFilter extends CpeFilterBase {
    /**
     * 1500 is used when the no-argument constructor is called; the int constructor replaces it,
     * and the value is passed unchanged as the blur mask radius.
     */
    int radius = 1500;

    public BlurMaskCpeFilter() {
    }

    public BlurMaskCpeFilter(int rad) {
        radius = rad;
    }

    @Override
    public Bitmap applyFilter(Bitmap sourceBitmap) {
        final int height = sourceBitmap.getHeight();
        final int width = sourceBitmap.getWidth();

        // RGB_565 holds no alpha channel, so any transparency in the source is lost in the result.
        Bitmap bmpBlurred = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        //set the bitmap as a canvas
        Canvas c = new Canvas(bmpBlurred);

        Paint paint = new Paint();
        BlurMaskFilter.Blur blurStyle = BlurMaskFilter.Blur.INNER;
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(radius, blurStyle);
        // The mask filter works through the paint, so it takes effect only because this paint is
        // passed to drawBitmap below.
        paint.setMaskFilter(blurMaskFilter);
        //draw the blurred image on the canvas
        c.drawBitmap(sourceBitmap, 0, 0, paint);

        return bmpBlurred;
    }
}
