/*
 * Runs a bitmap through GPUImageInverseFilter on the GPU and returns the result. The filter takes
 * no settings, so the class's only state is the context that each applyFilter call uses to build a
 * fresh GPUImage.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImageInverseFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GIInverseFilter extends CpeFilterBase {

    private Context mContext;

    /**
     * Constructor
     *
     * @param context Application context
     */
    public GIInverseFilter(Context context) {
        // The context is stored for applyFilter, which needs it to create the GPUImage.
        mContext = context;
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
        // The filter has no parameters, so repeated calls on the same source render the same
        // output.
        GPUImageInverseFilter mFilter = new GPUImageInverseFilter();
        mGPUImage.setFilter(mFilter);

        return mGPUImage.getBitmapWithFilterApplied(sourceBitmap);
    }
}
