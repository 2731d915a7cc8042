/*
 * Sharpens a bitmap on the GPU, with the strength chosen once at construction and a new GPUImage
 * and sharpen filter created on each applyFilter call.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class GISharpenFilter extends CpeFilterBase {

	private Context mContext;
	private double mSharpen;
	
	public GISharpenFilter(Context context) {
		
		mContext = context;
		mSharpen = 0.0;
	}
	
	public GISharpenFilter(Context context, double intensity) {
		
		mContext = context;
		// The intensity is a percentage, so 50 becomes 0.5, and the one-argument constructor
		// leaves 0.0.
		mSharpen = intensity / 100.0;
	}	
	
	@Override
	public Bitmap applyFilter(Bitmap source) {

		GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        GPUImageSharpenFilter filter = new GPUImageSharpenFilter((float)mSharpen);
        mGPUImage.setFilter(filter);
		
		return mGPUImage.getBitmapWithFilterApplied(source);
	}
}
