/*
 * Decodes two image files, blends them through a subclass and writes the result as a PNG, logging
 * each stage's time under "CPE". The path-based applyBlend hands both decoded bitmaps to
 * applyBlendToImage, which calls the abstract bitmap overload, then saves and frees every bitmap.
 */
package com.mk.cpe.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class CpeBlendBase implements ICpeBlend {
	/**
	 * Subclass hook that does the pixel work; applyBlendToImage logs a null return as no
	 * intersection.
	 */
	protected abstract Bitmap applyBlend(Bitmap sourceBottomImage, Bitmap sourceTopImage, int blendMode, int opacity);

	@Override
	public void applyBlend(String inputBottomImage, String inputTopImage, int blendMode, int opacity, String outputBlendImage) throws IOException {
        long start = System.currentTimeMillis();

		Bitmap mOrigBottomBitmap = BitmapFactory.decodeFile(inputBottomImage);

		Log.d("CPE", "Bitmap Bottom decoded in " + (System.currentTimeMillis() - start) + "ms");
        start = System.currentTimeMillis();
		Bitmap mOrigTopBitmap = BitmapFactory.decodeFile(inputTopImage);

		Log.d("CPE", "Bitmap Top decoded in " + (System.currentTimeMillis() - start) + "ms");

        // start is reset here and not again, so the final "saved" time covers the blend, the PNG
        // write and the recycling.
        start = System.currentTimeMillis();
        Bitmap destBlendBitmap = applyBlendToImage(mOrigBottomBitmap, mOrigTopBitmap, blendMode, opacity);

        Log.d("CPE", "Blend applied in " + (System.currentTimeMillis() - start) + "ms");

        File outFile = new File(outputBlendImage);
        outFile.createNewFile();

        // try-with-resources closes the stream even when compress throws; the IOException then
        // reaches the caller and the recycle steps are skipped.
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            destBlendBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The isRecycled checks keep a bitmap from being freed twice when the result is the same
        // object as an input.
        if(!destBlendBitmap.isRecycled()) destBlendBitmap.recycle();
        if(!mOrigBottomBitmap.isRecycled()) mOrigBottomBitmap.recycle();
        if(!mOrigTopBitmap.isRecycled()) mOrigTopBitmap.recycle();

        Log.d("CPE", "Bitmap saved in " + (System.currentTimeMillis() - start) + "ms");
	}

	@Override
	public Bitmap applyBlendToImage(Bitmap inputBottomImage, Bitmap inputTopImage, int blendMode, int opacity) {
		long start = System.currentTimeMillis();
		Bitmap destBlendBitmap = applyBlend(inputBottomImage, inputTopImage, blendMode, opacity);
		if (destBlendBitmap != null) {
			Log.d("CPE", "BlendToImage applied in " + (System.currentTimeMillis() - start) + "ms");
		} else {
			Log.d("CPE", "BlendToImage -> NO INTERSECTION;");
		}
		return destBlendBitmap;
	}
}
