/*
 * Applies the list of ICpeFilter objects given to the constructor to the image at the first given
 * path through CpeFilterBase.applyFilters in the background. The result is written to a new path
 * from ImageFileUtils.getRandomTimeCacheImageFile, and that path is reported to the optional
 * listener on the UI thread.
 */
package com.mk.cpe.editor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mk.cpe.utils.ImageFileUtils;

import java.util.List;

public class ImageSaveRotateTask extends AsyncTask<String, Void, String> {
	private Context mContext;
	private List<ICpeFilter> mFlipRotateFilters;
	private ImageTaskListener<String> mListener;
	long startTime;

	public ImageSaveRotateTask(Context context,
			List<ICpeFilter> flipRotateFilters) {
		// The list is kept by reference, so changes the caller makes before the background work
		// runs are applied.
		mFlipRotateFilters = flipRotateFilters;
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// A missing or empty path reports null without creating an output file name. A failure
		// while filtering also reports null.
		if (params.length > 0 && params[0].length() > 0) {
			String outputFile = ImageFileUtils
					.getRandomTimeCacheImageFile(mContext)
					.getAbsolutePath();
			try {
				// The whole list goes through a single applyFilters call from input to output, and
				// the output path is reported only when that call returns without throwing.
				CpeFilterBase.applyFilters(params[0], outputFile,
						mFlipRotateFilters);
				Log.d("CPE", "Saved rotate filters in "
						+ (System.currentTimeMillis() - startTime) + " ms -> "
						+ outputFile);
				result = outputFile;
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

	protected void onPostExecute(String result) {
		if (mListener != null)
			mListener.onFinished(result);
	}

	public void setListener(ImageTaskListener<String> listener) {
		mListener = listener;
	}
}
