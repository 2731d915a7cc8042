/*
 * Applies the GPUImageAtmosphereFilter effect on the GPU, followed by a contrast pass whose
 * strength comes from the stored intensity. Each applyFilter call builds its own GPUImage and
 * filter group and returns the rendered bitmap.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImageAtmosphereFilter;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class GIAtmosphereFilter extends CpeFilterBase {

    private Context mContext;
    private double mIntensity;

    /**
     * Constructor
     *
     * @param context Application context
     */
    public GIAtmosphereFilter(Context context) {
        mContext = context;
        // Contrast 1.0 leaves the effect output unchanged.
        mIntensity = 1.0;

    }

    public GIAtmosphereFilter(Context context, double intensity) {
        mContext = context;
        // The intensity is read as a percentage: 100 gives contrast 1.0, 50 gives 0.5, and 200
        // gives 2.0.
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
        filters.add(new GPUImageAtmosphereFilter());
        // Because it comes after the effect in the list, this pass changes the contrast of the
        // effect's output rather than of the source bitmap.
        filters.add(new GPUImageContrastFilter((float)mIntensity));
        GPUImageFilterGroup filter = new GPUImageFilterGroup(filters);
        mGPUImage.setFilter(filter);

        return mGPUImage.getBitmapWithFilterApplied(sourceBitmap);
    }
}
