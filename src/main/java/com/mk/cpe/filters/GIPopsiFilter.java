/*
 * Applies one popsi GPU filter whose instance lives as long as this object, so colour changes made
 * through the two setters carry into every later applyFilter call.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImagePopsiFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GIPopsiFilter extends CpeFilterBase {

	private GPUImagePopsiFilter mFilter;
	private Context mContext;
	
	public GIPopsiFilter(Context context) {
		
		mContext = context;
		mFilter = new GPUImagePopsiFilter();
	}
	
	@Override
	public Bitmap applyFilter(Bitmap source) {

		GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        
        mGPUImage.setFilter(mFilter);
		
		return mGPUImage.getBitmapWithFilterApplied(source);
	}

	/**
	 * Changes the shared filter in place, so call this before applyFilter for the new top colour
	 * to show in the result.
	 */
	public void setTopColors(float red, float green, float blue) {
		mFilter.setTopBlue(blue);
		mFilter.setTopGreen(green);
		mFilter.setTopRed(red);
	}

	/**
	 * Takes doubles and narrows each one to float.
	 */
	public void setBottomColors(double red, double green, double blue) {
		mFilter.setBottomBlue((float)blue);
		mFilter.setBottomGreen((float)green);
		mFilter.setBottomRed((float)red);
	}
}
