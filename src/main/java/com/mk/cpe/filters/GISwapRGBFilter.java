/*
 * Passes a bitmap through the project's swap-RGB GPU filter, with the integer mode fixed at
 * construction and a new GPUImage built for each call.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImageSwapRGBFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GISwapRGBFilter extends CpeFilterBase {

	private Context mContext;
	private int mSwapRGB;
	
	public GISwapRGBFilter(Context context) {
		
		mContext = context;
		mSwapRGB = 0;
	}
	
	public GISwapRGBFilter(Context context, int swapRGB) {
		
		mContext = context;
		mSwapRGB = swapRGB;
	}	
	
	@Override
	public Bitmap applyFilter(Bitmap source) {

		GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        // The mode goes to the filter unscaled, unlike the percentage-based filters here, and the
        // one-argument constructor uses 0.
        GPUImageSwapRGBFilter filter = new GPUImageSwapRGBFilter(mSwapRGB);
        mGPUImage.setFilter(filter);
		
		return mGPUImage.getBitmapWithFilterApplied(source);
	}
}
