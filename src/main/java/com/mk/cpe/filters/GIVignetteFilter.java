/*
 * Darkens a bitmap toward black around a centred vignette with the GPUImage vignette filter; only
 * the end distance can be configured, and everything else is fixed on each call.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.mk.cpe.editor.CpeFilterBase;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class GIVignetteFilter extends CpeFilterBase {

	private Context mContext;
	private float mStop;
	
	public GIVignetteFilter(Context context) {
		
		mContext = context;
		mStop = 0.75f;
	}

	public GIVignetteFilter(Context context, double stop) {
		
		mContext = context;
		// The input is a percentage, so 75 gives 0.75, the same end value the one-argument
		// constructor sets.
		mStop = (float)stop / 100.0f;
	}	
	
	@Override
	public Bitmap applyFilter(Bitmap source) {
		
		GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        
		// The point (0.5, 0.5) is the middle of the image in normalised coordinates, and the
		// vignette runs from distance 0.0 to mStop.
		PointF centerPoint = new PointF();
		centerPoint.x = 0.5f;
		centerPoint.y = 0.5f;
		float[] vignetteColor = {0.0f, 0.0f, 0.0f};

		GPUImageVignetteFilter filter = new GPUImageVignetteFilter(centerPoint, vignetteColor, 0.0f, mStop);
		mGPUImage.setFilter(filter);
		
		return mGPUImage.getBitmapWithFilterApplied(source);
	}

}
