/*
 * Application subclass whose creation step only defers to the framework default.
 */
package com.mk.cpe;

import android.app.Application;

public class CPEApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
