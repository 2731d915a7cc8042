// Stand-in for the Android port of the JH Labs filters' AndroidUtils: bitmap to pixel array.
package com.jabistudio.androidjhlabs.filter.util;

import android.graphics.Bitmap;

import standin.imaging.Pixels;

public class AndroidUtils {

    /** The bitmap's ARGB pixels, row by row. */
    public static int[] bitmapToIntArray(Bitmap bitmap) {
        return Pixels.of(bitmap);
    }
}
