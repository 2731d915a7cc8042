/*
 * Decodes the image file at the first given path through BitmapUtils.decodeScaledImage with
 * maxSize, writes the result as a PNG to a new file from
 * ImageFileUtils.getRandomTimeCacheImageFile, and reports the new absolute path to the optional
 * listener on the UI thread. The listener gets onStarted before the background work and onFinished
 * afterwards, with null on any failure.
 */
package com.mk.cpe.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.mk.cpe.utils.BitmapUtils;
import com.mk.cpe.utils.ImageFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageNewFileTask extends AsyncTask<String, Void, String> {
	private Context mContext;
	/**
	 * Passed unchanged to BitmapUtils.decodeScaledImage; the constructor always overwrites this
	 * default.
	 */
	private float mMaxSize = 1.0f;
	private ImageTaskListener<String> mListener;
	long startTime;
	
	public ImageNewFileTask(Context context, float maxSize) {
		mMaxSize = maxSize;
		mContext = context;
	}
	
	@Override
	protected String doInBackground(String... params) {
		// An empty path or a file that does not exist skips all work, so the listener receives
		// null.
		if (params.length > 0 && params[0].length() > 0) {
			File oldFile = new File(params[0]);
			
			if (oldFile.exists()) {
				try {
					Bitmap newImage = BitmapUtils
							.decodeScaledImage(params[0], mMaxSize, mContext);
					File newFile = ImageFileUtils
							.getRandomTimeCacheImageFile(mContext);
					// If a file already exists at the new path, createNewFile returns false,
					// nothing is written, and null is reported.
					if (newFile.createNewFile()) {
						try (FileOutputStream out = new FileOutputStream(newFile)) {
							newImage.compress(Bitmap.CompressFormat.PNG, 100, out);
						}
						// Recycled only after the PNG has been written, since the bitmap is not
						// needed again.
						newImage.recycle();
						Log.d("CPE", "New image from file in "
								+ (System.currentTimeMillis() - startTime) + " ms -> "
								+ newFile.getAbsolutePath());
						return newFile.getAbsolutePath();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public void setListener(ImageTaskListener<String> listener) {
		mListener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();
		if(mListener != null)
			mListener.onStarted();
	}
	
	@Override
	protected void onPostExecute(String result) {
		if (mListener != null)
			mListener.onFinished(result);
	}
}
