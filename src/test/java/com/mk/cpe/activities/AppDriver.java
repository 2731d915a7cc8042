/*
 * Test harness shared by the activity tests. It drives Robolectric's paused main looper and swaps
 * the AsyncTask executor for a paused one, so background work runs only when settle drains it.
 * Methods mirror user actions (launch, tap, menu, slide, accept, cancel, openImage, touch), and
 * each ends by settling, so a caller can assert straight away. Static helpers build a gradient
 * test photo, render a view to a bitmap and read private fields by reflection.
 */
package com.mk.cpe.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.mk.cpe.R;
import com.mk.cpe.editor.EditorManager;
import com.mk.cpe.utils.UIUtils;
import com.mk.cpe.utils.billing.IabHelper;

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
	/**
	 * Paused, so AsyncTasks wait here until settle runs them on the test thread.
	 */
	public final PausedExecutorService executor = new PausedExecutorService();
	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	/** A fresh app process: no editor history, and the next launch is the first one. */
	public AppDriver() {
		// Routes every AsyncTask started from now on into the paused executor.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		try {
			Field instance = EditorManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			// Clears the static instance so that the next getInstance does not return the previous
			// test's manager and history.
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// The first-launch flag is on and no owned SKU is set, as on a fresh install.
		UIUtils.FIRST_TIME = true;
		IabHelper.setOwnedSkuForTest(null);
	}

	public static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
	}

	/** Starts MainActivity with the given intent and lets a first launch's splash pass. */
	public MainActivity launch(Intent intent) {
		// setup() takes the activity through create, start, post-create, resume and visible.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		// Advances the main looper's clock so delayed posts from launch run before settling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		settle();
		return activity;
	}

	public MainActivity launch() {
		return launch(launcherIntent());
	}

	/** Runs the app's background tasks, animations and the main looper until all are idle. */
	public void settle() {
		// This loops because a finished task may post to the main looper and a looper callback may
		// start another task; it ends after a pass that ran no executor task.
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		} while (executor.runAll() > 0);
	}

	public View view(int id) {
		return activity.findViewById(id);
	}

	public void tap(int id) {
		view(id).performClick();
		settle();
	}

	/** The options menu item, as a user picks it from the action bar. */
	public void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		settle();
	}

	/** A user lets go of the seek bar at this position. */
	public void slide(SeekBar bar, int progress) {
		bar.setProgress(progress);
		// setProgress alone does not end a touch, so the stop callback is called directly, as when
		// a finger lifts.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		settle();
	}

	public ActionMode actionMode() throws ReflectiveOperationException {
		return (ActionMode) field(activity, "mActionMode");
	}

	/** The check of the tool's action mode. */
	public void accept() throws ReflectiveOperationException {
		// Runs the accept item of the current action mode through its menu, as a tap would.
		actionMode().getMenu().performIdentifierAction(R.id.action_accept, 0);
		settle();
	}

	/** Back out of the tool's action mode. */
	public void cancel() throws ReflectiveOperationException {
		// Ending the action mode without the accept item is how the tests cancel a tool.
		actionMode().finish();
		settle();
	}

	public EditorManager editor() {
		return EditorManager.getInstance(activity);
	}

	public Bitmap currentImage() {
		// Decodes the file at the editor's current history path, so it shows what was saved rather
		// than the preview.
		return BitmapFactory.decodeFile(editor().getHandler().getCurrentImagePath());
	}

	/** What a view shows, drawn as it is on screen. */
	public static Bitmap draw(View view) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	/** A test photo: red grows to the right, green downwards, blue is 128. */
	public static File photo(File file, int width, int height) throws IOException {
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Example: in a 120x80 photo, pixel (60, 40) is rgb(127, 127, 128), since 60 x 255 / 120 =
		// 127 after integer division.
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				image.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, 128));
		try (FileOutputStream stream = new FileOutputStream(file)) {
			// PNG keeps the gradient exact, so tests can compare single pixels.
			image.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		return file;
	}

	/** The gallery's answer to request 1 (open image), as MainActivity receives it. */
	public void openImage(File file) {
		// Request code 1 with RESULT_OK and a file URI stands for the gallery's pick.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		settle();
	}

	public void screenshot(File out) throws IOException {
		try (FileOutputStream stream = new FileOutputStream(out)) {
			draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
	}

	public static Object field(Object o, String name) throws ReflectiveOperationException {
		// Only fields declared on the object's own class are found; an inherited field throws
		// NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** One touch event of a gesture: a pointer for each x, y pair. */
	public static void touch(View view, long time, int action, float... xy) {
		// xy holds x, y pairs, so n is the pointer count; an odd last value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their index, which matches the index 1 that pinch encodes in the
			// pointer actions.
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// Down time is 0 and the event time is the caller's; x and y precision are 1 and the other
		// fields are 0.
		MotionEvent event = MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		// Returned to the pool after dispatch, since obtain takes the event from it.
		event.recycle();
	}
}
