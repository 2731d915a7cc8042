/*
 * Callbacks through which EditorManager reports task start and end, a new current image path, and
 * new top, bottom and current thumbnails.
 */
package com.mk.cpe.editor;

import android.graphics.drawable.BitmapDrawable;

public interface IEditorManagerListener {
    void onImageChanged(String imagePath);

    void onTopDrawableChanged(BitmapDrawable drawable);

    void onBottomDrawableChanged(BitmapDrawable drawable);

    void onCurrentDrawableChanged(BitmapDrawable drawable);

    void onExecutingStart(String message);

    void onExecutingEnd(String message);
}
