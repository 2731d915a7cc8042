/*
 * A compound control that inflates the control_rotate layout and turns taps on its four image
 * buttons into flip and rotate requests. Each tap goes to one matching method of the Callbacks set
 * through setCallbacks. Until a callback is set, taps are ignored. Callbacks can be set or
 * replaced at any time after construction.
 */
package com.mk.cpe.activities.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.cpe.R;

public class RotateControl extends LinearLayout {

	ImageView mBtnFlipVert;
	ImageView mBtnFlipHoriz;
	ImageView mBtnRotateCW;
	ImageView mBtnRotateCCW;

	Callbacks mCallbacks;

	public RotateControl(Context context) {
		super(context);
		init(context);
	}

	public RotateControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflating with a null root does not apply the layout's root parameters, so addView below
		// supplies the width and height.
		View v = LayoutInflater.from(context).inflate(R.layout.control_rotate, null);
		mBtnFlipVert = (ImageView) v.findViewById(R.id.btnFlipVert);
		mBtnFlipHoriz = (ImageView) v.findViewById(R.id.btnFlipHoriz);
		mBtnRotateCW = (ImageView) v.findViewById(R.id.btnRotateCW);
		mBtnRotateCCW = (ImageView) v.findViewById(R.id.btnRotateCCW);
		
		mBtnFlipVert.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null check on every tap allows the callbacks to be attached after the view is
				// built.
				if(mCallbacks != null)
					mCallbacks.onFlipVertically();
			}
		});
		mBtnFlipHoriz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCallbacks != null)
					mCallbacks.onFlipHorizontally();
			}
		});
		mBtnRotateCW.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCallbacks != null)
					mCallbacks.onRotateClockwise();
			}
		});
		mBtnRotateCCW.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCallbacks != null)
					mCallbacks.onRotateCounterClockwise();
			}
		});
		
		// The row height comes from the control_row_size dimension, and the row fills the full
		// width.
		int controlHeight = getResources().getDimensionPixelSize(R.dimen.control_row_size);
		addView(v, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, controlHeight));
	}
	
	public Callbacks getCallbacks() {
		return mCallbacks;
	}


	public void setCallbacks(Callbacks callbacks) {
		this.mCallbacks = callbacks;
	}

	/**
	 * The host implements these methods to perform each flip or rotation on its image.
	 */
	public static interface Callbacks extends ImageEditor {
		public void onFlipVertically();
		public void onFlipHorizontally();
		public void onRotateClockwise();
		public void onRotateCounterClockwise();
	}
}
