/*
 * Applies GPUImageHeatFilter on the GPU and returns the resulting bitmap. The filter's two
 * arguments are constants, so every instance renders the same way and the context is the only
 * setting.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImageHeatFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GIHeatFilter extends CpeFilterBase {

    private Context mContext;

    /**
     * Constructor
     *
     * @param context Application context
     */
    public GIHeatFilter(Context context) {
        // The context is used only in applyFilter, to create the GPUImage.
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
        // The arguments are constants rather than fields, so the output depends only on the source
        // bitmap.
        GPUImageHeatFilter mFilter = new GPUImageHeatFilter(20.0,10.0);
        mGPUImage.setFilter(mFilter);

        return mGPUImage.getBitmapWithFilterApplied(sourceBitmap);
    }
}
