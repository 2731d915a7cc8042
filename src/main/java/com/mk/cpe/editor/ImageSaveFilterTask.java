/*
 * Runs one ICpeFilter on the image at the first given path in the background and writes its output
 * to a new path from ImageFileUtils.getRandomTimeCacheImageFile. That path goes to the optional
 * listener on the UI thread after the filter returns.
 */
package com.mk.cpe.editor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mk.cpe.utils.ImageFileUtils;

public class ImageSaveFilterTask extends AsyncTask<String, Void, String> {
	private Context mContext;
	private ICpeFilter mFilter;
	private ImageTaskListener<String> mListener;
	long startTime;

	public ImageSaveFilterTask(Context context, ICpeFilter filter) {
		mFilter = filter;
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		// A missing or empty path reports null, and no cache file name is created. A failed filter
		// also reports null.
		if (params.length > 0 && params[0].length() > 0) {
			String outputFile = ImageFileUtils
					.getRandomTimeCacheImageFile(mContext)
					.getAbsolutePath();
			try {
				// The filter reads the input path and writes the output path itself, so this task
				// does no image I/O of its own.
				mFilter.applyFilter(params[0], outputFile);
				Log.d("CPE", "Saved filter in "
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
		// The start time feeds only the elapsed-time log message written after the filter
		// finishes.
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
