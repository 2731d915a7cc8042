package com.mk.cpe.editor;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * A filter usable file to file or on bitmaps. CpeFilterBase.applyFilters chains filters through
 * the bitmap form, each taking the previous output.
 */
public interface ICpeFilter {

    /**
     * Apply filter to one image file input and "renders" a second file.
     * @param inputImage filepath for image to apply filter
     * @param outputImage filepath to new image
     * @throws IOException
     */
	void applyFilter(String inputImage, String outputImage) throws IOException;

    /**
     * Apply filter to one bitmap input and return a second bitmap.
     * @param sourceBitmap bitmap to apply the filter
     * @return new Bitmap with the applied filter
     */
	Bitmap applyFilterToImage(Bitmap sourceBitmap);

}
