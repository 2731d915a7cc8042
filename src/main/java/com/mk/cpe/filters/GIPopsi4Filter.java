/*
 * Applies GPUImagePopsiFilter with this class's six fixed arguments and then contrast, both
 * chained in one GPUImage group per call. Among the Popsi classes here, only this one passes 0.0
 * as the first argument. The intensity is taken as a percentage and divided by 100 into the
 * contrast factor.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImagePopsiFilter;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class GIPopsi4Filter extends CpeFilterBase {


    private Context mContext;
    private double mIntensity;

    public GIPopsi4Filter(Context context)
    {
        mContext = context;
        // Same factor 1.0 that intensity 100 yields in the other constructor.
        mIntensity = 1.0;
    }

    public GIPopsi4Filter(Context context,double intensity)
    {
        mContext = context;
        // For example 90 gives 0.9.
        mIntensity = intensity/100;

    }


    @Override
    public  Bitmap applyFilter(Bitmap origBmp)
    {

        GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        filters.add(new GPUImagePopsiFilter(0.0,1.0 ,1.0,0.0,0.0,1.0));
        // Second in the list, so the group applies it after the Popsi step.
        filters.add(new GPUImageContrastFilter((float) mIntensity));

        GPUImageFilterGroup blendEffect = new GPUImageFilterGroup(filters);
        mGPUImage.setFilter(blendEffect);
        return mGPUImage.getBitmapWithFilterApplied(origBmp);
    }

}
