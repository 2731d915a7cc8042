/*
 * Reads the max-megapixel setting: the list preference's string comes from the default shared
 * preferences, falls back to DEFAULT_MAX_MEGAPIXELS when nothing is stored, and is parsed to a
 * float.
 */
package com.mk.cpe.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the values the settings screen (res/xml/settings.xml) stores in the default shared
 * preferences.
 */
public class SettingsPreferences {

    /** Key of the max megapixels list; the same literal is used in res/xml/settings.xml. */
    public static final String KEY_MAX_MEGAPIXELS = "pref_max_megapixels";

    /** Used until the user picks a value; matches the defaultValue in res/xml/settings.xml. */
    public static final String DEFAULT_MAX_MEGAPIXELS = "2";

    /**
     * Opened images are scaled down to this many megapixels. The list preference stores the
     * value as a string, for example "2".
     */
    public static float getMaxMegapixels(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_MAX_MEGAPIXELS, DEFAULT_MAX_MEGAPIXELS);
        // Float.parseFloat throws NumberFormatException for a stored value that is not a number,
        // so the list entries must be numeric strings such as "2".
        return Float.parseFloat(value);
    }
}
