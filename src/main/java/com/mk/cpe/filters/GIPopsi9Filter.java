/*
 * Renders a bitmap through a two-stage GPU filter group: first a popsi colour pass with fixed
 * parameters, then a contrast pass set by the stored intensity. Each applyFilter call builds its
 * own GPUImage, so only the context and the intensity are kept between calls.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;
import com.mk.cpe.gpuimage.GPUImagePopsiFilter;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class GIPopsi9Filter extends CpeFilterBase {

	private Context mContext;
	private double mIntensity;
	
	public GIPopsi9Filter(Context context) {
		
		mContext = context;
		mIntensity = 1.0;
	}

	public GIPopsi9Filter(Context context, double intensity) {
		
		mContext = context;
		// Intensity is taken as a percentage, so 100 gives a contrast of 1.0 and 50 gives 0.5. The
		// one-argument constructor sets 1.0.
		mIntensity = intensity / 100.0;
	}
	
	@Override
	public Bitmap applyFilter(Bitmap source) {

		GPUImage gpuImage = new GPUImage(mContext);
		gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

		// The group runs its filters in list order, so the contrast change works on the popsi
		// output and not on the source pixels.
		List<GPUImageFilter> filterList = new LinkedList<GPUImageFilter>();
		filterList.add(new GPUImagePopsiFilter(1.0, 0.5, 0.0, 1.0, 1.0, 0.0));
		filterList.add(new GPUImageContrastFilter((float)mIntensity));
		
		GPUImageFilterGroup filter = new GPUImageFilterGroup(filterList);
		
		gpuImage.setFilter(filter);
		
		return gpuImage.getBitmapWithFilterApplied(source);
	}

}
