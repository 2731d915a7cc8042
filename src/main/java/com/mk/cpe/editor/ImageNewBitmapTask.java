/*
 * Rescales the first given Bitmap with BitmapUtils.getScaledImage, writes it as a PNG to a new
 * file from ImageFileUtils.getRandomTimeCacheImageFile, and reports that file's absolute path to
 * the optional listener on the UI thread. onStarted fires before the background work. onFinished
 * receives null when no bitmap is passed, the file cannot be created, or writing throws.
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

public class ImageNewBitmapTask extends AsyncTask<Bitmap, Void, String> {
	private Context mContext;
	/**
	 * Passed unchanged to BitmapUtils.getScaledImage; the constructor always overwrites this
	 * default.
	 */
	private float mMaxSize = 1.0f;
	private ImageTaskListener<String> mListener;
	long startTime;

	public ImageNewBitmapTask(Context context, float maxSize) {
		mMaxSize = maxSize;
		mContext = context;
	}

	@Override
	protected String doInBackground(Bitmap... params) {
		if (params.length > 0) {
			try {
				File newImageFile = ImageFileUtils
						.getRandomTimeCacheImageFile(mContext);
				Bitmap newImage = BitmapUtils.getScaledImage(params[0],
						mMaxSize, mContext);
				// createNewFile returns false when a file already exists at that path, and in that
				// case nothing is written and the task reports null.
				if (newImageFile.createNewFile()) {
					try (FileOutputStream out = new FileOutputStream(newImageFile)) {
						newImage.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
					// The scaled bitmap is recycled only after compress has finished writing it
					// out.
					newImage.recycle();
					Log.d("CPE", "New image from bitmap in "
							+ (System.currentTimeMillis() - startTime)
							+ " ms -> " + newImageFile.getAbsolutePath());
					return newImageFile.getAbsolutePath();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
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
