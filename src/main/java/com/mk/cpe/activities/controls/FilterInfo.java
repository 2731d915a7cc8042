/*
 * Describes one filter choice and renders its preview icon on demand. Callers read the getters to
 * decide whether to show a value bar and what its bounds are. getIcon passes this object and the
 * default value to UIUtils.buildFilter, so the id must be one that buildFilter builds. The icon is
 * cached after its first build, and the Context is held for the object's whole lifetime.
 */
package com.mk.cpe.activities.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mk.cpe.R;
import com.mk.cpe.editor.ICpeFilter;
import com.mk.cpe.utils.UIUtils;

/**
 * One entry of the filters row: the colorF ordinal that UIUtils.buildFilter builds from, the
 * label shown under the row and, for adjustable filters, the value bar's range and start value.
 */
public class FilterInfo {

	/**
	 * Value passed to buildFilter for filters without a value bar. Most of them ignore it; LOMO
	 * takes it as its int vignette strength, and 50 sits mid-range like VINTAGE's 1..100 default.
	 */
	public static final int DEFAULT_VALUE = 50;

	private int mId;
	private String mLabel;
	private Context mContext;
	private boolean mHasValueSetting;
	private int mMinValue;
	private int mMaxValue;
	private int mDefaultValue;

	/** The default image run through this filter, built on the first getIcon call. */
	private Bitmap mIcon;

	/**
	 * Used for filters without a value bar: the minimum, maximum and default all become
	 * DEFAULT_VALUE, so each of those getters returns 50.
	 */
	public FilterInfo(int id, String label, Context context) {
		this(id, label, context, false, label, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE);
	}

	/**
	 * The control captions the value bar with the filter's label, and every caller passes the
	 * same name twice, so valueLabel is not kept.
	 */
	public FilterInfo(int id, String label, Context context, boolean hasValueSetting,
			String valueLabel, int minValue, int maxValue, int defaultValue) {
		mId = id;
		mLabel = label;
		mContext = context;
		mHasValueSetting = hasValueSetting;
		mMinValue = minValue;
		mMaxValue = maxValue;
		mDefaultValue = defaultValue;
	}

	public int getId() {
		return mId;
	}

	public String getLabel() {
		return mLabel;
	}

	public boolean hasValueSetting() {
		return mHasValueSetting;
	}

	public int getMinValue() {
		return mMinValue;
	}

	public int getMaxValue() {
		return mMaxValue;
	}

	public int getDefaultValue() {
		return mDefaultValue;
	}

	/**
	 * The default filter image, shrunk to the icon size and passed through this filter at its
	 * default value, so each icon previews its effect.
	 */
	public Bitmap getIcon() {
		if (mIcon == null) {
			Resources res = mContext.getResources();
			Bitmap source = BitmapFactory.decodeResource(res, R.drawable.ic_filter__default);
			int size = res.getDimensionPixelSize(R.dimen.icon_size_filter);
			// Fits the longer side to the icon size and keeps the aspect ratio: a 400 x 200 source
			// with a 100 px size gives a scale of 0.25 and a 100 x 50 icon.
			float scale = (float) size / Math.max(source.getWidth(), source.getHeight());
			// Math.max(1, ...) keeps a very thin source from rounding to a side of zero pixels,
			// which createScaledBitmap rejects.
			Bitmap small = Bitmap.createScaledBitmap(source,
					Math.max(1, Math.round(source.getWidth() * scale)),
					Math.max(1, Math.round(source.getHeight() * scale)), true);
			// createScaledBitmap can return the source itself when the size already matches.
			// Recycling it in that case would free the bitmap that is about to be filtered.
			if (small != source)
				source.recycle();

			ICpeFilter filter = UIUtils.buildFilter(mContext, this, getDefaultValue());
			mIcon = filter.applyFilterToImage(small);
		}
		return mIcon;
	}
}
