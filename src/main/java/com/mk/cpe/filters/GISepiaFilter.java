/*
 * Gives a bitmap a sepia tone with the stock GPUImage sepia filter, using a new GPUImage with
 * CENTER_INSIDE scaling on each call.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class GISepiaFilter extends CpeFilterBase {

	private Context mContext;
	
	public GISepiaFilter(Context context) {
		mContext = context;
	}

	@Override
	public Bitmap applyFilter(Bitmap source) {
		
        GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        
        // A new filter is built on each call, so no state carries over from one image to the next.
        GPUImageSepiaFilter sepiaFilter = new GPUImageSepiaFilter();
        mGPUImage.setFilter(sepiaFilter);
		
		return mGPUImage.getBitmapWithFilterApplied(source);
	}
}
