/*
 * A preference screen whose only behaviour is inflating one XML preference hierarchy when it is
 * created.
 */
package com.mk.cpe.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.mk.cpe.R;

/**
 * Settings screen built from res/xml/settings.xml. Changes are written straight to the default
 * shared preferences, where SettingsPreferences reads them.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which sets up the list this call fills; this deprecated call
		// is what the annotation silences.
		addPreferencesFromResource(R.xml.settings);
	}
}
