/*
 * Runs a bitmap through the project's GPUImageUnfocusFilter at a strength fixed in the
 * constructor, creating a new GPUImage and filter on each call.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImageUnfocusFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GIUnfocusFilter extends CpeFilterBase {

	private Context mContext;
	private double mIntensity;
	
	public GIUnfocusFilter(Context context) {
		
		mContext = context;
		mIntensity = 0.0;
	}
	
	public GIUnfocusFilter(Context context, double intensity) {
		
		mContext = context;
		// The input is a percentage, so 30 gives 0.3, and without an intensity argument the value
		// stays 0.0 until it is cast to float at use.
		mIntensity = intensity / 100.0;
	}	
	
	@Override
	public Bitmap applyFilter(Bitmap source) {

		GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        GPUImageUnfocusFilter filter = new GPUImageUnfocusFilter((float) mIntensity);
        mGPUImage.setFilter(filter);
		
		return mGPUImage.getBitmapWithFilterApplied(source);
	}
}
