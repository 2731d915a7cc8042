/*
 * Shared save, cancel and start-edit hooks that each control's Callbacks interface inherits.
 */
package com.mk.cpe.activities.controls;

public interface ImageEditor {
	public void onSave();

	public void onCancel();

	public void onStartEdit();
}
