/*
 * Runs a bitmap through the project's GPUImageVibrateFilter at a strength fixed at construction,
 * building a new GPUImage and filter on each call.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImageVibrateFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GIVibrantFilter extends CpeFilterBase {

	private Context mContext;
	private double mIntensity;
	
	public GIVibrantFilter(Context context) {
		
		mContext = context;
		mIntensity = 0.0;
	}
	
	public GIVibrantFilter(Context context, double intensity) {
		
		mContext = context;
		// The input is a percentage, so 80 becomes 0.8, and the one-argument constructor keeps
		// 0.0; the double is cast to float only when the filter is built.
		mIntensity = intensity / 100.0;
	}	
	
	@Override
	public Bitmap applyFilter(Bitmap source) {

		GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        GPUImageVibrateFilter filter = new GPUImageVibrateFilter((float)mIntensity);
        mGPUImage.setFilter(filter);
		
		return mGPUImage.getBitmapWithFilterApplied(source);
	}
}
