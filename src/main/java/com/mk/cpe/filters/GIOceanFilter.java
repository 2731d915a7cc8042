/*
 * Applies the project's ocean shader and then a contrast adjustment to a bitmap on the GPU,
 * building a new GPUImage and filter group on every call. The intensity is taken as a percentage
 * and divided by 100 into the contrast factor, where 1.0 keeps contrast as the ocean shader left
 * it.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImageOceanFilter;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class GIOceanFilter extends CpeFilterBase
{

    private Context mContext;
    private double mIntensity;

    public GIOceanFilter(Context context)
    {
        mContext = context;
        // Matches intensity 100 from the other constructor.
        mIntensity = 1.0;
    }

    public GIOceanFilter(Context context,double intensity)
    {
        mContext = context;
        // For example 120 becomes 1.2, which raises contrast.
        mIntensity = intensity/100;

    }


    @Override
    public  Bitmap applyFilter(Bitmap origBmp)
    {

        GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        // Listed first so contrast is applied after the ocean effect.
        filters.add(new GPUImageOceanFilter());
        filters.add(new GPUImageContrastFilter((float)mIntensity));

        GPUImageFilterGroup blendEffect = new GPUImageFilterGroup(filters);
        mGPUImage.setFilter(blendEffect);
        return mGPUImage.getBitmapWithFilterApplied(origBmp);
    }


}
