/*
 * Compound view for combining two image layers. It shows thumbnails of the top and bottom layers,
 * a blend-mode spinner, an opacity slider and a pair of toggles choosing which layer the slider
 * edits. Every change is gathered in the one LayersInfo held in mCurrentValue and pushed to the
 * callbacks, but only once the view has been measured. Tapping a thumbnail only asks the callbacks
 * for an image; drawables arrive through setTopLayer, setBottomLayer or resetValues.
 */
package com.mk.cpe.activities.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.mk.cpe.R;
import com.mk.cpe.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;

import yuku.ambilwarna.AmbilWarnaDialog;

public class LayersControl extends RelativeLayout {

	public interface Callbacks extends ImageEditor {
		public void requestTopImage();

		public void requestBaseImage();

		public void onValueChanged(LayersInfo info);
	}

	// defaults
	public static int MIN_OPACITY = 0;
	/**
	 * MAX_OPACITY doubles as the seek bar maximum, so slider progress is the stored opacity with
	 * no scaling.
	 */
	public static int MAX_OPACITY = 255;
	public static int DEFAULT_OPACITY = 200;

	// UI
	Callbacks mCallbacks;

	AmbilWarnaDialog mColorPickerDialog = null;

	ToggleButton mTgTop;
	ToggleButton mTgBottom;

	SeekBar mSkOpacity;
	ImageView mImgTop;
	ImageView mImgBottom;
	Spinner mSpBlendMode;

	LayersInfo mCurrentValue;

	// state
	private ArrayList<String> BLEND_MODES = null;

	public LayersControl(Context context) {
		super(context);
		init(context);
	}

	public LayersControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LayersControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.control_layers, null);
		mImgTop = (ImageView) view.findViewById(R.id.imgTopLayer);
		mImgBottom = (ImageView) view.findViewById(R.id.imgBottomLayer);
		mSkOpacity = (SeekBar) view.findViewById(R.id.skOpacity);
		mSkOpacity.setOnSeekBarChangeListener(mSeekBarListener);
		mSkOpacity.setMax(MAX_OPACITY);
		mSkOpacity.setProgress(DEFAULT_OPACITY);

		// create blend modes spinner
		ArrayList<String> rsblendModes = new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(R.array.blend_modes)));
		ArrayList<String> pdeblendModes = new ArrayList<String>(Arrays.asList(getResources().getStringArray(
				R.array.porterduff_modes)));
		// Concatenating the two arrays makes spinner positions past the end of blend_modes index
		// into the porter-duff list.
		BLEND_MODES = new ArrayList<String>(rsblendModes);
		BLEND_MODES.addAll(pdeblendModes);

		mSpBlendMode = (Spinner) view.findViewById(R.id.spBlendMode);
		ArrayAdapter<String> blendModesAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, BLEND_MODES);
		mSpBlendMode.setAdapter(blendModesAdapter);

		mTgTop = (ToggleButton) view.findViewById(R.id.tgTop);
		mTgBottom = (ToggleButton) view.findViewById(R.id.tgBottom);

		// resetValues must come after the spinner and toggles are looked up, since setValues
		// drives them. Their listeners are attached only afterwards, so this first setValues does
		// not fire them.
		resetValues(null, null);

		// listeners
		mSpBlendMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The blend mode is stored as the spinner position, so its meaning follows the
				// order of R.array.blend_modes, then R.array.porterduff_modes from code 0x0c.
				mCurrentValue.setBlendMode(position);
				updateListener();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		mImgTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallbacks != null)
					mCallbacks.requestTopImage();
			}
		});

		mImgBottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallbacks != null)
					mCallbacks.requestBaseImage();

			}
		});

		mTgTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The slider is switched to the stored opacity of the newly active layer, read
				// from the value kept for that layer.
				if (mTgTop.isChecked())
					mSkOpacity.setProgress(mCurrentValue.getOpacityValueTop());
				else
					mSkOpacity.setProgress(mCurrentValue.getOpacityValueBottom());
				mCurrentValue.setBlendTop(mTgTop.isChecked());
				// toggle other one
				mTgBottom.setChecked(!mTgTop.isChecked());
				updateListener();
			}
		});

		mTgBottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the blend flag is set here; the slider update happens in the top toggle's
				// listener, which the next line triggers whenever the state differs.
				mCurrentValue.setBlendTop(!mTgBottom.isChecked());
				// toggle other one
				mTgTop.setChecked(!mTgBottom.isChecked());
				updateListener();
			}
		});

		addView(view);
	}

	private void updateListener() {
		// getMeasuredHeight is 0 before the first layout, which keeps setup calls such as
		// resetValues in init from reaching the callbacks.
		if (mCallbacks != null && getMeasuredHeight() > 0)
			mCallbacks.onValueChanged(mCurrentValue);
	}

	public void setTopLayer(Drawable topLayer) {
		mCurrentValue.setLayerTop(topLayer);
		mImgTop.setImageDrawable(topLayer);
	}

	public void setBottomLayer(Drawable bottomLayer) {
		mCurrentValue.setLayerBottom(bottomLayer);
		mImgBottom.setImageDrawable(bottomLayer);
	}

	public void resetValues(Drawable baseLayer, Drawable topLayer) {
		// Top is passed before base, the reverse of this method's own parameter order.
		mCurrentValue = new LayersInfo(topLayer, baseLayer, true, UIUtils.BLEND_MODE_NORMAL, DEFAULT_OPACITY, DEFAULT_OPACITY);
		// A fresh LayersInfo discards the stored opacities and blend mode; null layers leave the
		// thumbnails showing their previous images, since setValues skips null drawables.
		setValues();
	}

	public LayersInfo getLayersInfo() {
		return mCurrentValue;
	}

	public void setValues() {
		if (mCurrentValue.getLayerTop() != null)
			mImgTop.setImageDrawable(mCurrentValue.getLayerTop());
		if (mCurrentValue.getLayerBottom() != null)
			mImgBottom.setImageDrawable(mCurrentValue.getLayerBottom());
		if (mCurrentValue.isBlendTop()) {
			mSkOpacity.setProgress(mCurrentValue.getOpacityValueTop());
		} else {
			mSkOpacity.setProgress(mCurrentValue.getOpacityValueBottom());
		}
		mSpBlendMode.setSelection(mCurrentValue.getBlendMode());
		mTgTop.setChecked(mCurrentValue.isBlendTop());
		mTgBottom.setChecked(!mCurrentValue.isBlendTop());
	}

	private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// store opacity for the active layer
			if (mCurrentValue.isBlendTop()) {
				// Released values from 0 to 255 are stored unchanged; for example, a slider at 128
				// stores opacity 128 for whichever layer is active.
				mCurrentValue.setOpacityValueTop(mSkOpacity.getProgress());
			} else {
				mCurrentValue.setOpacityValueBottom(mSkOpacity.getProgress());
			}
			updateListener();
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
