/*
 * Compound view of three seek bars for brightness, contrast and saturation, which turns slider
 * positions into float factors and reports them once a drag ends. The float fields do double duty:
 * setValues writes raw slider positions into them, while the touch listener overwrites them with
 * scaled values. So they hold raw integers until the first drag.
 */
package com.mk.cpe.activities.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.mk.cpe.R;

public class AdjustControl extends RelativeLayout {

	public interface Callbacks extends ImageEditor {
		public void onValueChanged(float contrast, float brightness, float color);
	}
	Callbacks mCallbacks;

	/**
	 * Ranges and defaults are non-final statics shared by every instance; init reads them each
	 * time a control is built.
	 */
	public static int RANGE_CONTRAST = 500;
	public static int RANGE_BRIGHTNESS = 500;
	public static int RANGE_SATURATION = 500;
	public static int DEFAULT_CONTRAST = 125;
	public static int DEFAULT_BRIGHTNESS = 250;
	public static int DEFAULT_SATURATION = 250;
	float mContrastValue;
	float mBrightnessValue;
	float mColorValue;
	SeekBar mSkBrightness;
	SeekBar mSkContrast;
	SeekBar mSkColor;

	public AdjustControl(Context context) {
		super(context);
		init(context);
	}

	public AdjustControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdjustControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.control_adjust, null);

		mSkBrightness = (SeekBar) view.findViewById(R.id.skBrightness);
		mSkContrast = (SeekBar) view.findViewById(R.id.skContrast);
		mSkColor = (SeekBar) view.findViewById(R.id.skColor);
		mSkBrightness.setOnSeekBarChangeListener(mSeekBarListener);
		mSkContrast.setOnSeekBarChangeListener(mSeekBarListener);
		mSkColor.setOnSeekBarChangeListener(mSeekBarListener);

		mSkBrightness.setMax(RANGE_BRIGHTNESS);
		mSkContrast.setMax(RANGE_CONTRAST);
		mSkColor.setMax(RANGE_SATURATION);
		// resetValues must run after the seek bars are looked up, since setValues writes their
		// progress.
		resetValues();
		addView(view);
	}

	public void resetValues() {
		setValues(DEFAULT_BRIGHTNESS, DEFAULT_CONTRAST, DEFAULT_SATURATION);
	}

	public void setValues(int brigtness, int contrast, int color) {
		mBrightnessValue = brigtness;
		mContrastValue = contrast;
		mColorValue = color;
		mSkBrightness.setProgress((int) mBrightnessValue);
		mSkContrast.setProgress((int) mContrastValue);
		mSkColor.setProgress((int) mColorValue);
	}

	private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// compute real values
			mBrightnessValue = (mSkBrightness.getProgress() - DEFAULT_BRIGHTNESS) / 250.0f;
			// Worked numbers: brightness position 250 gives 0.0, 500 gives 1.0 and 0 gives -1.0;
			// contrast default 125 gives 1.0 and max 500 gives 4.0; saturation default 250 gives
			// 1.0 and max 500 gives 2.0.
			mContrastValue = mSkContrast.getProgress() / 125.0f;
			mColorValue = mSkColor.getProgress() / 250.0f;
			// Callback arguments come in the order contrast, brightness, color, unlike setValues,
			// which takes brightness, contrast, color.
			if (mCallbacks != null)
				mCallbacks.onValueChanged(mContrastValue, mBrightnessValue, mColorValue);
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
