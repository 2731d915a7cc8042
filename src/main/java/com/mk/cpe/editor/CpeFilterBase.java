/*
 * Decodes an image file, runs one filter or a chain of filters over the bitmap and writes the
 * result as a PNG, logging each stage's time. The instance applyFilter goes through
 * applyFilterToImage to the abstract bitmap overload, while the static applyFilters feeds each
 * filter's output into the next.
 */
package com.mk.cpe.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public abstract class CpeFilterBase implements ICpeFilter {

	/**
	 * An inSampleSize of 1 decodes at full resolution; a value of 2 would halve each dimension and
	 * quarter the pixel count.
	 */
	private static int SAMPLE_SIZE = 1;

    protected abstract Bitmap applyFilter(Bitmap inputImage);

    @Override
    public void applyFilter(String inputImage, String outputImage) throws IOException {
        long start = System.currentTimeMillis();

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = SAMPLE_SIZE;
        Bitmap mOrigBitmap = BitmapFactory.decodeFile(inputImage, opt);
        
        
        Log.d("CPE", "Bitmap decoded in " + (System.currentTimeMillis() - start) + "ms");

        start = System.currentTimeMillis();
        Bitmap destBitmap = applyFilterToImage(mOrigBitmap);
        
        Log.d("CPE", "Filter applied in " + (System.currentTimeMillis() - start) + "ms");

        File outFile = new File(outputImage);
        // The boolean result is ignored; the stream below truncates an existing file, and PNG is
        // lossless, so the quality of 100 has no effect.
        outFile.createNewFile();
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            destBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        if(!destBitmap.isRecycled()) destBitmap.recycle();
        if(!mOrigBitmap.isRecycled()) mOrigBitmap.recycle();
        
        Log.d("CPE", "Bitmap saved in " + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    public Bitmap applyFilterToImage(Bitmap sourceBitmap) {
        long start = System.currentTimeMillis();
        Bitmap destBitmap = applyFilter(sourceBitmap);
        Log.d("CPE", "FilterToImage applied in " + (System.currentTimeMillis() - start) + "ms");

        return destBitmap;
    }

    /**
     * Each filter receives the previous filter's bitmap, so list order is application order; the
     * file is decoded once and written once.
     */
    public static void applyFilters(String inputImage, String outputImage, List<ICpeFilter> filters) throws IOException {
        long start = System.currentTimeMillis();

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = SAMPLE_SIZE;
        Bitmap mOrigBitmap = BitmapFactory.decodeFile(inputImage, opt);


        Log.d("CPE", "Bitmap decoded in " + (System.currentTimeMillis() - start) + "ms");

        start = System.currentTimeMillis();
        // With an empty list the decoded bitmap is written unchanged, and destBitmap and
        // mOrigBitmap are then the same object, which the isRecycled check before the second
        // recycle allows for.
        Bitmap destBitmap = mOrigBitmap;
        for(ICpeFilter filter: filters)
            destBitmap = filter.applyFilterToImage(destBitmap);

        Log.d("CPE", "Filter applied in " + (System.currentTimeMillis() - start) + "ms");

        File outFile = new File(outputImage);
        outFile.createNewFile();
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            destBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        if(!destBitmap.isRecycled()) destBitmap.recycle();
        if(!mOrigBitmap.isRecycled()) mOrigBitmap.recycle();

        Log.d("CPE", "Bitmap saved in " + (System.currentTimeMillis() - start) + "ms");
    }

}
