/*
 * Decodes the image file at the first given path into a Bitmap on a background thread and passes
 * it to the optional listener on the UI thread. onStarted fires before decoding, and the recorded
 * start time is used only in the log line.
 */
package com.mk.cpe.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

public class ImageLoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
	private ImageTaskListener<Bitmap> mListener;
	long startTime;
	
	@Override
	protected Bitmap doInBackground(String... params) {
		// Stays null when no path is given or decoding throws, and BitmapFactory.decodeFile also
		// returns null for a file it cannot decode.
		Bitmap result = null;
		if (params.length > 0) {
			try {
				result = BitmapFactory.decodeFile(params[0]);
				Log.d("CPE", "Loaded image file in "
						+ (System.currentTimeMillis() - startTime) + " ms -> "
						+ params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected void onPreExecute() {
		startTime = System.currentTimeMillis();
		if (mListener != null)
			mListener.onStarted();
	}
	
	protected void onPostExecute(Bitmap result) {
		if (mListener != null)
			mListener.onFinished(result);
	}

	public void setListener(ImageTaskListener<Bitmap> listener) {
		mListener = listener;
	}
}
