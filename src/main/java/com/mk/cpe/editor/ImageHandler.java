/*
 * Keeps a linear undo/redo history of image file paths, with an index marking the current entry
 * and a copy of that entry's path. addNewImage appends a path and moves the index to it, while
 * undo and redo step the index through the list and return the new current path, or null at either
 * end. Top and bottom paths are stored alongside but take no part in the history.
 */
package com.mk.cpe.editor;

import android.util.Log;

import com.mk.cpe.utils.ImageFileUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageHandler {
	private static final String TAG = "IH";
	private List<String> images = new ArrayList<String>();
	private int mCurrentImageIndex;
	private String mCurrentImageFilePath;
	private String mTopImagePath;
	private String mBottomImagePath;

	public boolean hasImage() {
		return mCurrentImageFilePath != null;
	}

	public String getCurrentImagePath() {
		return mCurrentImageFilePath;
	}

	/**
	 * Returns null when no image has been added yet; otherwise returns whatever
	 * ImageFileUtils.saveToSd gives back for the current path.
	 */
	public String saveCurrentImageToGallery() {
		if (mCurrentImageFilePath == null)
			return null;
		return ImageFileUtils.saveToSd(mCurrentImageFilePath);
	}

	public void addNewImage(String imagePath, boolean isInitialImage) {
		// A failed save or open reports no path and leaves the history as it is.
		if (imagePath == null)
			return;
		if (isInitialImage)
			images.clear();
		// Entries after the current index are redo steps, and adding an image discards them.
		// Example: with 4 entries and index 1, entries 0 and 1 are kept, the new path is appended,
		// and the index becomes 2.
		if (mCurrentImageIndex < images.size() - 1) {
			ArrayList<String> auxList = new ArrayList<String>();
			auxList.addAll(images.subList(0, mCurrentImageIndex + 1));
			images = auxList;
		}
		images.add(imagePath);
		mCurrentImageFilePath = imagePath;
		mCurrentImageIndex = images.size() - 1;
	}

	public String redo() {
		if (mCurrentImageIndex < images.size() - 1) {
			mCurrentImageIndex++;
			mCurrentImageFilePath = images.get(mCurrentImageIndex);
			Log.d(TAG, "Redo to " + mCurrentImageFilePath);
			return mCurrentImageFilePath;
		}
		return null;
	}

	public boolean hasRedo() {
		return mCurrentImageIndex < images.size() - 1;
	}

	/**
	 * Index 0 is the floor, so the first image in the history cannot be undone; hasUndo uses the
	 * same check.
	 */
	public String undo() {
		if (mCurrentImageIndex > 0) {
			Log.d("CPE", "Undo ...");
			mCurrentImageIndex--;
			mCurrentImageFilePath = images.get(mCurrentImageIndex);
			return mCurrentImageFilePath;
		}
		return null;
	}

	public boolean hasUndo() {
		return mCurrentImageIndex > 0;
	}

	public String getTopImagePath() {
		return mTopImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.mTopImagePath = topImagePath;
	}

	public String getBottomImagePath() {
		return mBottomImagePath;
	}

	public void setBottomImagePath(String bottomImagePath) {
		this.mBottomImagePath = bottomImagePath;
	}
}
