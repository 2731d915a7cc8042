package com.mk.cpe.activities.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of R.layout.splash_screen, shown on first launch.
 */
public class SplashControl extends LinearLayout {

	public SplashControl(Context context) {
		super(context);
	}

	public SplashControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
