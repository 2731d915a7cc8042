/*
 * Compound view that lays out one tappable icon per filter in a strip. It shows the chosen
 * filter's label and, when that filter has a setting, a slider mapped onto the filter's value
 * range. Tapping an icon records the current filter and notifies the callbacks; releasing the
 * slider reports the value shifted back into the filter's own range. The filter list comes from
 * UIUtils during init, and the label and slider stay hidden until the first tap.
 */
package com.mk.cpe.activities.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mk.cpe.R;
import com.mk.cpe.utils.UIUtils;

import java.util.List;

public class FiltersEffectsControl extends RelativeLayout {

	public interface Callbacks extends ImageEditor {
		public void onFilterSelected(FilterInfo filter);

		public void onFilterSettingChanged(FilterInfo filter, int value);
	}

	Callbacks mCallbacks;

	// UI
	SeekBar mSkFilterValue;
	TextView mTxFilterValue;
	LinearLayout mSvFilters;

	// state
	List<ImageView> mImgFilters;
	List<FilterInfo> mFilters;
	FilterInfo mCurrentFilter = null;
	int mFilterValue;

	public FiltersEffectsControl(Context context) {
		super(context);
		init(context);
	}

	public FiltersEffectsControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FiltersEffectsControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.control_filters, null);
		mSkFilterValue = (SeekBar) view.findViewById(R.id.skFilterValue);
		mTxFilterValue = (TextView) view.findViewById(R.id.txFilterValue);
		mSvFilters = (LinearLayout) view.findViewById(R.id.svFilters);
		mSkFilterValue.setOnSeekBarChangeListener(mSeekBarListener);

		// setFilters appends icons without clearing mSvFilters, so calling it again after init
		// adds a second set of icons.
		setFilters(UIUtils.getFilterInfos(getContext()));
		mCurrentFilter = null;
		mTxFilterValue.setVisibility(View.INVISIBLE);
		mSkFilterValue.setVisibility(View.INVISIBLE);
		addView(view);
	}

	public void setFilters(List<FilterInfo> filters) {
		mFilters = filters;
		for (FilterInfo filter : filters) {
			ImageView img = new ImageView(getContext());
			img.setImageBitmap(filter.getIcon());
			// The FilterInfo is kept as the view tag, which is how the one shared click listener
			// knows which filter was tapped.
			img.setTag(filter);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.icon_size_filter),
					getResources().getDimensionPixelSize(R.dimen.icon_size_filter));
			int margin = getResources().getDimensionPixelSize(R.dimen.padding_small);
			params.setMargins(margin, margin, margin, margin);
			img.setLayoutParams(params);
			img.setOnClickListener(mImageFilterClickListener);
			mSvFilters.addView(img);
		}
	}

	private OnClickListener mImageFilterClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mCurrentFilter = (FilterInfo) v.getTag();
			if (mTxFilterValue.getVisibility() != View.VISIBLE)
				mTxFilterValue.setVisibility(View.VISIBLE);
			mTxFilterValue.setText(mCurrentFilter.getLabel());

			if (mCurrentFilter.hasValueSetting()) {
				mSkFilterValue.setVisibility(View.VISIBLE);
				// The seek bar always starts at 0, so the range is shifted: for min -50, max 50
				// and default 0, the max becomes 100 and the progress 50.
				mSkFilterValue.setMax(mCurrentFilter.getMaxValue() - mCurrentFilter.getMinValue());
				mSkFilterValue.setProgress(mCurrentFilter.getDefaultValue() - mCurrentFilter.getMinValue());

			} else {
				// INVISIBLE rather than GONE keeps the slider's space in the layout when a filter
				// has no setting.
				mSkFilterValue.setVisibility(View.INVISIBLE);
			}

			if (mCallbacks != null)
				mCallbacks.onFilterSelected(mCurrentFilter);
		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mFilterValue = seekBar.getProgress();
			// Before any icon is tapped mCurrentFilter is null, so slider releases report nothing;
			// adding the minimum back turns progress 50 with min -50 into value 0.
			if (mCallbacks != null && mCurrentFilter != null)
				mCallbacks.onFilterSettingChanged(mCurrentFilter, mFilterValue + mCurrentFilter.getMinValue());
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
		}

		@Override
		public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
		}
	};

	public Callbacks getCallbacks() {
		return mCallbacks;
	}

	public void setCallbacks(Callbacks callbacks) {
		this.mCallbacks = callbacks;
	}
}
