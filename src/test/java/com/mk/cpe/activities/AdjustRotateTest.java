/*
 * Robolectric tests of the adjust and rotate tools and of touch gestures on the editor view. Each
 * test opens a generated gradient photo through AppDriver and drives buttons, seek bars and the
 * action mode as a user would. It then checks private state of the view and editor by reflection
 * (current filter, preview bitmap, flip/rotate queue, scale, translation, fling momentum) and the
 * pixels of the saved files. The touch helpers share one clock so that successive events have
 * increasing times.
 */
package com.mk.cpe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.mk.cpe.R;
import com.mk.cpe.editorcpe.CpeEditorView;
import com.mk.cpe.filters.CmAdjustCpeFilter;
import com.mk.cpe.filters.CmFlipCpeFilter;
import com.mk.cpe.filters.CmRotateCpeFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Adjust, Rotate and flip, zoom and pan on the editor view. */
@RunWith(RobolectricTestRunner.class)
public class AdjustRotateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * A new driver per test instance resets the editor singleton and the first-launch flag, so no
	 * test sees another's history.
	 */
	private final AppDriver app = new AppDriver();
	/**
	 * Event time in ms, advanced by 10 per touch so gestures have a rising clock and measurable
	 * speeds.
	 */
	private long time;

	/**
	 * The path current right after opening is the first history entry, which the tests compare
	 * against later.
	 */
	private CpeEditorView open(int width, int height) throws Exception {
		app.launch();
		app.openImage(AppDriver.photo(tmp.newFile("a.png"), width, height));
		return (CpeEditorView) app.view(R.id.eiv_editor);
	}

	private static Object f(Object o, String name) throws ReflectiveOperationException {
		return AppDriver.field(o, name);
	}

	private String path() {
		return app.editor().getHandler().getCurrentImagePath();
	}

	private SeekBar bar(int id) {
		return (SeekBar) app.view(id);
	}

	/** The flip/rotate queue as [direction or angle, ...]; flips negative. */
	private String queue() {
		StringBuilder s = new StringBuilder();
		// A vertical flip then a 90 degree turn reads "-1 90"; the list shows the queue's order,
		// oldest first.
		for (Object f : app.editor().flipRotateFilters)
			s.append(f instanceof CmFlipCpeFilter ? -((CmFlipCpeFilter) f).getDirection() : ((CmRotateCpeFilter) f).getRotationAngle()).append(' ');
		return s.toString().trim();
	}

	/** Sliders preview the scaled values; accept saves a new image; a later cancel restores. */
	@Test
	public void adjustPreviewsAcceptsAndCancels() throws Exception {
		CpeEditorView view = open(120, 80);
		String first = path();
		app.tap(R.id.btnAdjust);
		// Progress 500, 250 and 0 must come out as brightness 1, contrast 2 and saturation 0 in
		// the filter's fields.
		app.slide(bar(R.id.skBrightness), 500);
		app.slide(bar(R.id.skContrast), 250);
		app.slide(bar(R.id.skColor), 0);
		CmAdjustCpeFilter filter = (CmAdjustCpeFilter) view.getCurrentFilter();
		assertEquals(1f, f(filter, "mBrightness"));
		assertEquals(2f, f(filter, "mContrast"));
		assertEquals(0f, f(filter, "mSaturation"));
		Bitmap shown = AppDriver.draw(view);
		// The view's centre pixel must equal the preview bitmap's centre (60, 40 of 120x80), which
		// shows that the view draws the filtered preview.
		assertEquals(((Bitmap) f(view, "previewFilteredBitmap")).getPixel(60, 40), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		app.accept();
		String saved = path();
		// Accept writes a new history file and adds an undo step, so the current path changes.
		assertNotEquals(first, saved);
		assertTrue(app.editor().hasUndo());
		app.tap(R.id.btnAdjust);
		app.slide(bar(R.id.skContrast), 400);
		assertNotNull(view.getCurrentFilter());
		// Cancel after a further change drops the filter and preview and keeps the last saved
		// path.
		app.cancel();
		assertEquals(saved, path());
		assertNull(view.getCurrentFilter());
		assertNull(f(view, "previewFilteredBitmap"));
		// The contrast bar returns to 125, neither the 250 accepted earlier nor the 400 just set.
		assertEquals(125, bar(R.id.skContrast).getProgress());
	}

	@Test
	public void flipsAndRotationsSaveOneImage() throws Exception {
		CpeEditorView view = open(120, 80);
		Bitmap before = app.currentImage();
		app.tap(R.id.btnRotate);
		for (int id : new int[] {R.id.btnFlipVert, R.id.btnRotateCW, R.id.btnFlipHoriz, R.id.btnRotateCCW, R.id.btnRotateCCW})
			app.tap(id);
		// The taps were V, CW, H, CCW, CCW; the two CCW turns merge into one 180 entry, which
		// leaves four entries.
		assertEquals("-1 90 -2 180", queue());
		// The net turn swaps the sides, so the 120x80 image previews 80 wide.
		assertEquals(80, ((Bitmap) f(view, "previewFilteredBitmap")).getWidth());
		app.accept();
		// All queued steps are saved as one image: the history holds the original plus a single
		// new entry.
		assertEquals(2, ((List<?>) f(app.editor().getHandler(), "images")).size());
		Bitmap after = app.currentImage();
		assertEquals(80, after.getWidth());
		assertEquals(120, after.getHeight());
		// These pixels pin the combined mapping: the original's top-right (119, 0) lands at the
		// new top-left, and the original's top-left lands at the bottom-left (0, 119).
		assertEquals(before.getPixel(119, 0), after.getPixel(0, 0));
		assertEquals(before.getPixel(0, 0), after.getPixel(0, 119));
		assertEquals(before.getPixel(119, 79), after.getPixel(79, 0));
	}

	/** Equal flips in a row cancel, opposite rotations cancel, equal rotations add up. */
	@Test
	public void queuedStepsMerge() throws Exception {
		open(120, 80);
		String first = path();
		Bitmap before = app.currentImage();
		app.tap(R.id.btnRotate);
		// The pairs cancel in turn: two horizontal flips, CW then CCW, CCW then CW; only the final
		// vertical and horizontal flips remain.
		for (int id : new int[] {R.id.btnFlipHoriz, R.id.btnFlipHoriz, R.id.btnRotateCW, R.id.btnRotateCCW, R.id.btnRotateCCW, R.id.btnRotateCW, R.id.btnFlipVert, R.id.btnFlipHoriz})
			app.tap(id);
		assertEquals("-1 -2", queue());
		app.tap(R.id.btnFlipHoriz);
		app.tap(R.id.btnFlipVert);
		// The horizontal tap cancels the last entry, which leaves the vertical flip last for the
		// next tap to cancel.
		assertEquals("", queue());
		app.accept();
		// Accepting an empty queue saves nothing: the path stays the same and there is no undo.
		assertEquals(first, path());
		assertFalse(app.editor().hasUndo());
		app.tap(R.id.btnRotate);
		app.tap(R.id.btnRotateCW);
		app.tap(R.id.btnRotateCW);
		// Two clockwise turns merge into one 180 entry.
		assertEquals("180", queue());
		app.accept();
		// After 180 degrees the top-left pixel sits at the bottom-right (119, 79), and the height
		// stays 80.
		assertEquals(before.getPixel(0, 0), app.currentImage().getPixel(119, 79));
		assertEquals(80, app.currentImage().getHeight());
	}

	private void touch(View view, int action, float... xy) {
		AppDriver.touch(view, time += 10, action, xy);
	}

	/**
	 * Two fingers symmetric about (160, 179) spread from plus or minus from to plus or minus to;
	 * the ratio to/from is the zoom factor, so 20 to 60 triples the scale.
	 */
	private void pinch(View view, float from, float to) {
		touch(view, MotionEvent.ACTION_DOWN, 160 - from, 179);
		// 1 << 8 places pointer index 1 in the action's index bits, so the second finger goes down
		// and up.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 160 - from, 179, 160 + from, 179);
		touch(view, MotionEvent.ACTION_MOVE, 160 - to, 179, 160 + to, 179);
		touch(view, MotionEvent.ACTION_POINTER_UP | 1 << 8, 160 - to, 179, 160 + to, 179);
		touch(view, MotionEvent.ACTION_UP, 160 - to, 179);
	}

	/**
	 * Returns a copy of vTranslate, because the view may keep changing the object it holds.
	 */
	private PointF drag(View view, float dx, float dy) throws Exception {
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2);
		touch(view, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
		touch(view, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
		PointF at = (PointF) f(view, "vTranslate");
		return new PointF(at.x, at.y);
	}

	/** Pinch zooms between the fit scale and 3x; drags pan within bounds; a fast swipe flings. */
	@Test
	public void pinchZoomsDragPansFlingFlings() throws Exception {
		CpeEditorView view = open(640, 400);
		// A 640x400 photo starts at the fit scale 0.5, which is also the smallest zoom.
		assertEquals(.5f, f(view, "scale"));
		pinch(view, 20, 60);
		assertEquals(1.5f, (float) f(view, "scale"), 1e-4);
		// A 7.5x pinch from 1.5 would give 11.25, but the scale is held at the 3x maximum.
		pinch(view, 20, 150);
		assertEquals(3f, f(view, "scale"));
		// A zero drag only records the current translation as the baseline.
		PointF start = drag(view, 0, 0);
		PointF moved = drag(view, -50, -40);
		assertEquals(start.x - 50, moved.x, 1e-3);
		assertEquals(start.y - 40, moved.y, 1e-3);
		// Dragging far right and down stops with the image's top-left corner at the view's
		// top-left corner.
		PointF corner = drag(view, 5000, 5000);
		assertEquals(0, corner.x, 0);
		assertEquals(0, corner.y, 0);
		corner = drag(view, -5000, -5000);
		// Dragging far left and up stops when the 3x image (1920x1200) has its right and bottom
		// edges on the view's edges.
		assertEquals(view.getWidth() - 3 * 640, corner.x, 1e-3);
		assertEquals(view.getHeight() - 3 * 400, corner.y, 1e-3);
		// A pinch in by a factor of 15 is held at the fit scale 0.5.
		pinch(view, 150, 10);
		assertEquals(.5f, f(view, "scale"));
		drag(view, 0, 0);
		// A touch that does not move leaves no fling momentum, while 200 px over two 10 ms moves
		// leaves momentum with positive x.
		assertNull(f(view, "flingMomentum"));
		drag(view, 200, 0);
		assertTrue(((PointF) f(view, "flingMomentum")).x > 0);
	}
}
