/*
 * Shifts the hue of a bitmap on the GPU with GPUImageHueFilter and returns the rendered copy. The
 * stored hue reaches the filter unscaled, with no division by 100.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;

public class GIColorFilter extends CpeFilterBase{
    
    private Context mContext;
    private double mHue;
    
    /**
     * Constructor
     * @param context Application context
     */
    public GIColorFilter(Context context) {
        mContext = context;
        // Without a hue argument, the filter is given 0.
        mHue=0;
    }
    
    public GIColorFilter(Context context, double hue) {
        mContext = context;
        mHue=hue;
        
    }
    
    /**
     * Apply Filter
     * @param sourceBitmap Copy of Source bitmap
     * @return destBitmap
     */
    @Override
    public Bitmap applyFilter(Bitmap sourceBitmap) {
        GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        // The stored double is narrowed to the float that GPUImageHueFilter takes.
        GPUImageHueFilter mFilter = new GPUImageHueFilter((float)mHue);
        mGPUImage.setFilter(mFilter);
        
        return mGPUImage.getBitmapWithFilterApplied(sourceBitmap);
    }
}
