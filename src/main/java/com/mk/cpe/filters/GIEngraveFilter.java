/*
 * Renders a bitmap through GPUImageEngraveFilter on the GPU with one strength value fixed at
 * construction. Each applyFilter call sets up its own GPUImage and returns the filtered bitmap.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImageEngraveFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GIEngraveFilter extends CpeFilterBase {

    private Context mContext;
    private double mIntensity;

    /**
     * Constructor
     *
     * @param context Application context
     */
    public GIEngraveFilter(Context context) {
        mContext = context;
        // The one-argument constructor gives the filter a strength of 0.
        mIntensity = 0;

    }

    public GIEngraveFilter(Context context, double intensity) {
        mContext = context;
        // The intensity is taken as a percentage and stored as a fraction, so 80 becomes 0.8.
        mIntensity = intensity / 100;

    }

    /**
     * Apply Filter
     *
     * @param sourceBitmap Copy of Source bitmap
     * @return destBitmap
     */
    @Override
    public Bitmap applyFilter(Bitmap sourceBitmap) {
        GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        GPUImageEngraveFilter mFilter = new GPUImageEngraveFilter((float)mIntensity);
        mGPUImage.setFilter(mFilter);

        return mGPUImage.getBitmapWithFilterApplied(sourceBitmap);
    }
}
