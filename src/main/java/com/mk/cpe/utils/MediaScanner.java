/*
 * Wraps MediaScannerConnection.scanFile: the constructor keeps the application context, and each
 * startScan call hands over one path.
 */
package com.mk.cpe.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands saved images to the system media scanner so they show up in the gallery.
 */
public class MediaScanner {

    private Context mContext;

    public MediaScanner(Context context) {
        // The application context outlives the activity while the scan runs in the background.
        mContext = context.getApplicationContext();
    }

    public void startScan(String path) {
        // Passes no MIME type and no listener, so the caller is never told when the scan ends.
        MediaScannerConnection.scanFile(mContext, new String[] { path }, null, null);
    }
}
