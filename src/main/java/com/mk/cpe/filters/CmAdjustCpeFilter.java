/*
 * Runs a bitmap through brightness, contrast and saturation passes on the GPU with the GPUImage
 * library and returns the rendered bitmap. The constructor only stores the three values and the
 * context. applyFilter builds a fresh GPUImage and filter group on every call, so nothing carries
 * over between calls.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.mk.cpe.editor.CpeFilterBase;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * @ingroup Filters
 * Adjusts contrast, brightness, Saturation of the bitmap
 */
public class CmAdjustCpeFilter extends CpeFilterBase {

    /**
     * Passed as is to GPUImageContrastFilter, where 1.0 leaves contrast unchanged.
     */
    private float mContrast;
    /**
     * Passed as is to GPUImageBrightnessFilter, where 0.0 leaves brightness unchanged.
     */
    private float mBrightness;
    private Context mContext;
    /**
     * Passed as is to GPUImageSaturationFilter, where 1.0 leaves saturation unchanged.
     */
    private float mSaturation;


    /**
     *
     * @param contrast  : float
     * @param brightness    : float
     * @param saturation    : float
     * @param context   : Context
     */

    public CmAdjustCpeFilter(float contrast, float brightness, float saturation, Context context){
        mContrast = contrast;
        mBrightness = brightness;
        mSaturation = saturation;
        mContext = context;

    }

    /**
     * Main Implementation
     * @param sourceBitmap:Copy of source bitmap
     */
    @Override
    public Bitmap applyFilter(Bitmap sourceBitmap) {
        Log.d("CPE","Adjusting contrast"+mContrast + " brightness " +mBrightness +" saturation "+mSaturation);
        GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        filters.add(new GPUImageBrightnessFilter(mBrightness));
        filters.add(new GPUImageContrastFilter(mContrast));
        filters.add(new GPUImageSaturationFilter(mSaturation));
        // The group runs its filters in list order, so brightness is applied first, then contrast,
        // then saturation, each working on the previous pass's output.
        GPUImageFilterGroup filter = new GPUImageFilterGroup(filters);
        mGPUImage.setFilter(filter);
        return  mGPUImage.getBitmapWithFilterApplied(sourceBitmap);

    }
}
