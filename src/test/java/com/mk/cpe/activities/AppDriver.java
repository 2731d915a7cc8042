package com.mk.cpe.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.mk.cpe.editor.EditorManager;
import com.mk.cpe.utils.UIUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/** Drives MainActivity in its host, Robolectric, as the launcher and a user do. */
public class AppDriver {
	public final PausedExecutorService executor = new PausedExecutorService();
	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	/** A fresh app process: no editor history, and the next launch is the first one. */
	public AppDriver() {
		ShadowPausedAsyncTask.overrideExecutor(executor);
		try {
			Field instance = EditorManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		UIUtils.FIRST_TIME = true;
	}

	public static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
	}

	/** Starts MainActivity with the given intent and lets a first launch's splash pass. */
	public MainActivity launch(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		settle();
		return activity;
	}

	public MainActivity launch() {
		return launch(launcherIntent());
	}

	/** Runs the app's background tasks and the main looper until both are idle. */
	public void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}

	/** The gallery's answer to request 1 (open image), as MainActivity receives it. */
	public void openImage(File file) {
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		settle();
	}

	public void screenshot(File out) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream stream = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
	}
}
