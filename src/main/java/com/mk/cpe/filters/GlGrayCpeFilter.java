/*
 * Converts a bitmap to grayscale with the stock GPUImage grayscale filter, building a new GPUImage
 * and filter on each call.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

public class GlGrayCpeFilter extends CpeFilterBase {

	private Context mContext;
	
	public GlGrayCpeFilter(Context context) {
		mContext = context;
	}
	
	@Override
	public Bitmap applyFilter(Bitmap source) {
		
        // Only the context is kept, so one instance can be reused for any number of bitmaps.
        GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
		
        GPUImageGrayscaleFilter mFilter = new GPUImageGrayscaleFilter();
        mGPUImage.setFilter(mFilter);
		
		return mGPUImage.getBitmapWithFilterApplied(source);
	}

}
