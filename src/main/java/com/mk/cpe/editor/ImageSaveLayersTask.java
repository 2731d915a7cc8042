/*
 * Writes the blended Bitmap given to the constructor as a PNG to a new file from
 * ImageFileUtils.getRandomTimeCacheImageFile in the background. The file's absolute path is
 * reported to the optional listener on the UI thread, or null if writing throws.
 */
package com.mk.cpe.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mk.cpe.activities.controls.LayersInfo;
import com.mk.cpe.utils.ImageFileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaveLayersTask extends AsyncTask<Bitmap, Void, String> {
	private Context mContext;
	private LayersInfo mLayersInfo;
	private Bitmap mBlendedImage;
	private ImageTaskListener<String> mListener;
	long startTime;

	public ImageSaveLayersTask(Context context, Bitmap blendedImage,
			LayersInfo layersInfo) {
		mLayersInfo = layersInfo;
		mContext = context;
		mBlendedImage = blendedImage;
	}

	@Override
	protected String doInBackground(Bitmap... params) {
		String result = null;
		// At least one argument must be passed to execute for anything to be written, although
		// only the constructor's blended bitmap is saved.
		if (params.length > 0) {
			String outputFile = ImageFileUtils
					.getRandomTimeCacheImageFile(mContext)
					.getAbsolutePath();
			try {
				File out = new File(outputFile);
				// FileOutputStream creates or truncates the file whatever createNewFile returns.
				out.createNewFile();
				try (FileOutputStream stream = new FileOutputStream(out)) {
					mBlendedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
				}
				// The task recycles the blended bitmap once it is written, so the caller must not
				// use it afterwards. The check avoids recycling a bitmap that is already recycled.
				if (!mBlendedImage.isRecycled())
					mBlendedImage.recycle();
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
