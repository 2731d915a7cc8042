/*
 * Callback pair used by the image tasks on the UI thread: onStarted before the work begins, and
 * onFinished with the result, or null on failure.
 */
package com.mk.cpe.editor;

public interface ImageTaskListener<T> {
	void onStarted();
	void onFinished(T result);
}
