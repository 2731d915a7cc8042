/*
 * Applies GPUImageLavaFilter on the GPU, followed by a contrast pass whose strength is the stored
 * intensity. Every applyFilter call sets up its own GPUImage and filter group and returns the
 * rendered bitmap.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImageLavaFilter;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class GILavaFilter extends CpeFilterBase {

    private Context mContext;
    private double mIntensity;


    /**
     * Constructor
     *
     * @param context Application context
     */
    public GILavaFilter(Context context) {
        mContext = context;
        // Contrast 1.0 leaves the effect output unchanged.
        mIntensity = 1.0;

    }

    public GILavaFilter(Context context, double intensity) {
        mContext = context;
        // The intensity is read as a percentage: 100 gives neutral contrast 1.0, and 120 gives
        // 1.2.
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
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        filters.add(new GPUImageLavaFilter());
        // It comes second in the list, so the group raises or lowers the contrast of the lava
        // effect's output.
        filters.add(new GPUImageContrastFilter((float)mIntensity));
        GPUImageFilterGroup filter = new GPUImageFilterGroup(filters);
        mGPUImage.setFilter(filter);

        return mGPUImage.getBitmapWithFilterApplied(sourceBitmap);
    }
}
