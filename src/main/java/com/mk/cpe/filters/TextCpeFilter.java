/*
 * Draws one line of text over a copy of an image: the source is drawn at the origin of a new
 * ARGB_8888 bitmap of the same size, and the text comes from the TextInfo given to the
 * constructor.
 */
package com.mk.cpe.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.mk.cpe.activities.controls.TextControl;
import com.mk.cpe.editor.CpeFilterBase;

public class TextCpeFilter extends CpeFilterBase {

    private TextControl.TextInfo mTextInfo;


    public TextCpeFilter(TextControl.TextInfo textInfo) {
        mTextInfo = textInfo;
    }


    @Override
    public Bitmap applyFilter(Bitmap sourceBitmap) {
        Paint paint = new Paint();
        Bitmap destBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destBitmap);
        // Drawing at 0,0 with no scaling makes canvas coordinates equal source pixel coordinates,
        // so the text position below lands on the same pixels of the copy; the source bitmap
        // itself is not drawn on.
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        canvas.drawText(mTextInfo.getText(), mTextInfo.getPositionInImage().x, mTextInfo.getPositionInImage().y, mTextInfo.getPaint(true));
        return destBitmap;
    }



}
