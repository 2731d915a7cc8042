/*
 * Robolectric tests of the Filters pane. The first checks that the pane lists UIUtils' 75 entries
 * in order and that icon taps, the value bar and accept preview and save correctly. The second
 * builds every entry's filter directly, checks its class, and checks that it keeps the image size.
 * The third opens a JPEG and compares each RenderScript icon's preview and saved pixels with a
 * Java reference. The references read the current image through ch, which clamps coordinates, and
 * through the fields src, w and h, which are reset for each icon.
 */
package com.mk.cpe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.mk.cpe.R;
import com.mk.cpe.activities.controls.FilterInfo;
import com.mk.cpe.editor.ICpeFilter;
import com.mk.cpe.editorcpe.CpeEditorView;
import com.mk.cpe.filters.RsBlurCpeFilter;
import com.mk.cpe.filters.RsLightCpeFilter;
import com.mk.cpe.utils.UIUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The Filters pane, its 75 entries and the RenderScript filters it runs. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final AppDriver app = new AppDriver();
	private Bitmap src;
	private int w, h;

	/**
	 * One output channel c (0 red, 1 green, 2 blue) at (x, y), before rounding and clamping to
	 * 0..255.
	 */
	interface Kernel {
		double at(int x, int y, int c);
	}

	private Bitmap preview() throws ReflectiveOperationException {
		return (Bitmap) AppDriver.field(app.view(R.id.eiv_editor), "previewFilteredBitmap");
	}

	/** The pane's top-most row, the one a user touches (each Filters tap inflates one more). */
	private View pane(int id) {
		ViewGroup pane = (ViewGroup) app.view(R.id.pane_filters);
		// Older rows stay in the pane, so the last child is the current one.
		return pane.getChildAt(pane.getChildCount() - 1).findViewById(id);
	}

	private void tapIcon(String label) {
		ViewGroup row = (ViewGroup) pane(R.id.svFilters);
		// Clicks every child whose tag label matches, then settles once so the preview is built.
		for (int i = 0; i < row.getChildCount(); i++)
			if (((FilterInfo) row.getChildAt(i).getTag()).getLabel().equals(label))
				row.getChildAt(i).performClick();
		app.settle();
	}

	@Test
	public void iconPreviewsValueBarRebuildsAndAcceptSaves() throws Exception {
		app.launch();
		app.openImage(AppDriver.photo(tmp.newFile("a.png"), 120, 80));
		String first = app.editor().getHandler().getCurrentImagePath();
		app.tap(R.id.btnFilters);
		ViewGroup row = (ViewGroup) pane(R.id.svFilters);
		List<FilterInfo> infos = UIUtils.getFilterInfos(app.activity);
		assertEquals(75, row.getChildCount());
		// The pane's icons carry the very FilterInfo objects of the list, in the same order.
		for (int i = 0; i < 75; i++)
			assertSame(infos.get(i), row.getChildAt(i).getTag());
		SeekBar bar = (SeekBar) pane(R.id.skFilterValue);
		CpeEditorView view = (CpeEditorView) app.view(R.id.eiv_editor);
		tapIcon("Blur");
		assertTrue(view.getCurrentFilter() instanceof RsBlurCpeFilter);
		// Blur takes no value, so its bar is hidden; Light shows the bar with max 253 and progress
		// 149.
		assertEquals(View.INVISIBLE, bar.getVisibility());
		tapIcon("Light");
		assertTrue(view.getCurrentFilter() instanceof RsLightCpeFilter);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(253, bar.getMax());
		assertEquals(149, bar.getProgress());
		// At the centre (60, 40) the default light pushes red to 255.
		assertEquals(255, Color.red(preview().getPixel(60, 40)));
		app.slide(bar, 0);
		// At progress 0 the light still adds one level to the centre's red of 127.
		assertEquals(127 + 1, Color.red(preview().getPixel(60, 40)));
		app.accept();
		assertNotEquals(first, app.editor().getHandler().getCurrentImagePath());
		assertEquals(127 + 1, Color.red(app.currentImage().getPixel(60, 40)));

		String last = app.editor().getHandler().getCurrentImagePath();
		int before = app.currentImage().getPixel(7, 5);
		app.tap(R.id.btnFilters);
		tapIcon("Pixelate");
		// Pixelate at 0 must leave pixel (7, 5) unchanged while still saving a new history file.
		app.slide((SeekBar) pane(R.id.skFilterValue), 0);
		app.accept();
		assertNotEquals(last, app.editor().getHandler().getCurrentImagePath());
		assertEquals(before, app.currentImage().getPixel(7, 5));
	}

	/** Each entry's id follows colorF (TVMONITOR has none), builds the filter its label names, and runs. */
	@Test
	public void everyEntryBuildsTheFilterItsLabelNamesAndRuns() throws Exception {
		app.launch();
		// Pairs of a label and the class name its filter has instead of one built from the label.
		String[] alias = {"black & white", "glgraycpe", "vintage", "givignette", "vibrate", "givibrant", "pixelate", "blockcpe"};
		Bitmap small = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		small.eraseColor(Color.rgb(200, 90, 30));
		List<FilterInfo> infos = UIUtils.getFilterInfos(app.activity);
		for (int i = 0; i < 75; i++) {
			FilterInfo info = infos.get(i);
			// Ids follow the list index but skip TVMONITOR's ordinal, so entries from that point
			// on are one ahead.
			assertEquals(i < UIUtils.colorF.TVMONITOR.ordinal() ? i : i + 1, info.getId());
			ICpeFilter filter = UIUtils.buildFilter(app.activity, info, info.getDefaultValue());
			String label = info.getLabel().toLowerCase(Locale.ROOT);
			// Default pattern: a gi, gl or rs prefix, then the label without spaces, or only its
			// first word for popsi, lookup and swap labels. Example: "soft glow" must build a
			// class whose lower-case name starts with gisoftglow, glsoftglow or rssoftglow.
			String re = "(gi|gl|rs)" + (label.matches("(popsi|lookup|swap) .*") ? label.split(" ")[0] : label.replace(" ", "")) + ".*";
			for (int a = 0; a < alias.length; a += 2)
				re = alias[a].equals(label) ? alias[a + 1] + "filter" : re;
			String name = filter.getClass().getSimpleName().toLowerCase(Locale.ROOT);
			assertTrue(label + " built " + name, name.matches(re));
			Bitmap out = filter.applyFilterToImage(small.copy(Bitmap.Config.ARGB_8888, true));
			assertEquals(label, 40, out.getWidth());
			assertEquals(label, 30, out.getHeight());
			// The same filter runs on an immutable copy, and that copy's pixel (3, 3) must stay as
			// it was.
			Bitmap decoded = small.copy(Bitmap.Config.ARGB_8888, false);
			filter.applyFilterToImage(decoded);
			assertEquals(label, small.getPixel(3, 3), decoded.getPixel(3, 3));
		}
	}

	private double ch(int x, int y, int c) {
		// Channel c of the source, with x and y clamped into the image so references repeat edge
		// pixels; the shift selects red for c 0, green for 1 and blue for 2.
		return (src.getPixel(Math.max(0, Math.min(w - 1, x)), Math.max(0, Math.min(h - 1, y))) >> (16 - 8 * c)) & 255;
	}

	private double lum(int x, int y) {
		// Luminance with the same 0.299/0.587/0.114 weights the shaders use.
		return .299 * ch(x, y, 0) + .587 * ch(x, y, 1) + .114 * ch(x, y, 2);
	}

	/**
	 * Mean of channel c over a (2r+1) square, so r 2 averages 25 pixels.
	 */
	private double box(int x, int y, int r, int c) {
		double sum = 0;
		for (int dy = -r; dy <= r; dy++)
			for (int dx = -r; dx <= r; dx++)
				sum += ch(x + dx, y + dy, c);
		return sum / ((2 * r + 1) * (2 * r + 1));
	}

	/**
	 * Oil reference: over a 7x7 window, pixels are grouped by their mean intensity level 0..255,
	 * and the result is the average of channel c within the most common level.
	 */
	private double oil(int x, int y, int c) {
		int[] count = new int[256];
		double[] sum = new double[256];
		int best = 0;
		for (int dy = -3; dy <= 3; dy++)
			for (int dx = -3; dx <= 3; dx++) {
				int level = (int) ((ch(x + dx, y + dy, 0) + ch(x + dx, y + dy, 1) + ch(x + dx, y + dy, 2)) / 3);
				count[level]++;
				sum[level] += ch(x + dx, y + dy, c);
			}
		// Only a strictly larger count replaces best, so a tie keeps the lowest level.
		for (int l = 0; l < 256; l++)
			if (count[l] > count[best])
				best = l;
		return sum[best] / count[best];
	}

	/**
	 * Lomo reference: contrast 1.3 about 128, then saturation 1.3 about the adjusted grey, then a
	 * vignette.
	 */
	private double lomo(int x, int y, int c) {
		double[] p = new double[3];
		for (int i = 0; i < 3; i++)
			p[i] = (ch(x, y, i) - 128) * 1.3 + 128;
		double grey = .299 * p[0] + .587 * p[1] + .114 * p[2];
		// d is 0 at the centre and 1 at the corners, so the vignette factor 1 - 0.5 d squared runs
		// from 1 down to 0.5.
		double d = Math.hypot(x - w / 2.0, y - h / 2.0) / Math.hypot(w / 2.0, h / 2.0);
		return (grey + (p[c] - grey) * 1.3) * (1 - .5 * d * d);
	}

	/**
	 * Each RenderScript icon's preview and saved image follow its kernel on a varied photo opened
	 * from a JPEG, as a camera gives it. Edge's convolution runs over alpha too, which its zero-sum
	 * weights clear; the image is opaque, so only its colour counts.
	 */
	@Test
	public void renderScriptIconsPreviewAndSaveTheirKernels() throws Exception {
		// Each reference returns an unclamped value; the loop below rounds it and clamps it to
		// 0..255.
		Map<String, Kernel> kernels = new LinkedHashMap<>();
		kernels.put("Blur", (x, y, c) -> box(x, y, 2, c));
		// Neon: the horizontal and vertical differences two pixels apart, summed and doubled.
		kernels.put("Neon", (x, y, c) -> 2 * (Math.abs(ch(x + 2, y, c) - ch(x - 2, y, c)) + Math.abs(ch(x, y + 2, c) - ch(x, y - 2, c))));
		kernels.put("Sketch", (x, y, c) -> {
			double gx = 0, gy = 0;
			for (int d = -1; d <= 1; d++) {
				// Sobel gradients on luminance, with the centre row or column weighted 2; the
				// result is white minus the gradient's magnitude.
				gx += (d == 0 ? 2 : 1) * (lum(x + 1, y + d) - lum(x - 1, y + d));
				gy += (d == 0 ? 2 : 1) * (lum(x + d, y + 1) - lum(x + d, y - 1));
			}
			return 255 - Math.hypot(gx, gy);
		});
		// Laplacian: four neighbours minus four times the centre; the weights sum to 0, so flat
		// areas go to 0.
		kernels.put("Edge", (x, y, c) -> ch(x + 1, y, c) + ch(x - 1, y, c) + ch(x, y + 1, c) + ch(x, y - 1, c) - 4 * ch(x, y, c));
		// Bloom raises channels once luminance passes 20%, up to double at luminance 255.
		kernels.put("Bloom", (x, y, c) -> ch(x, y, c) * (1 + Math.max(0, lum(x, y) / 255 - .2) / .8));
		// Gray Light applies a square-root curve to grey: grey 64 gives about 128.
		kernels.put("Gray Light", (x, y, c) -> 255 * Math.sqrt(lum(x, y) / 255));
		// Gray Blacked fades grey to black from left to right.
		kernels.put("Gray Blacked", (x, y, c) -> lum(x, y) * (1 - x / (double) w));
		// Gray Colored fades from grey at the left edge toward the original colour on the right.
		kernels.put("Gray Colored", (x, y, c) -> lum(x, y) + (ch(x, y, c) - lum(x, y)) * x / w);
		kernels.put("Oil", this::oil);
		// Block sets pure white at luminance 120 or more and black below.
		kernels.put("Block", (x, y, c) -> lum(x, y) >= 120 ? 255 : 0);
		// HDR: twice the pixel minus its 7x7 mean.
		kernels.put("HDR", (x, y, c) -> 2 * ch(x, y, c) - box(x, y, 3, c));
		// Light adds 150 at the centre, falling to 0 at half the shorter side, which is 15 pixels
		// in a 40x30 image.
		kernels.put("Light", (x, y, c) -> ch(x, y, c) + 150 * Math.max(0, 1 - Math.hypot(x - w / 2.0, y - h / 2.0) / (Math.min(w, h) / 2.0)));
		kernels.put("Lomo", this::lomo);
		// Soft Glow: a screen blend of the pixel with its 7x7 mean.
		kernels.put("Soft Glow", (x, y, c) -> 255 - (255 - ch(x, y, c)) * (255 - box(x, y, 3, c)) / 255);
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The channels vary non-linearly with x and y, so neighbours differ and the blur, edge and
		// oil references give distinct values.
		for (int y = 0; y < 30; y++)
			for (int x = 0; x < 40; x++)
				photo.setPixel(x, y, Color.rgb((x * 53 + y * 29) % 256, (x * x * 7 + y * 61 + 90) % 256, (x * y * 13 + 40) % 256));
		File file = tmp.newFile("v.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Saved as JPEG, so the decoded pixels differ from photo; the references read src from
			// the opened file instead.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		app.launch();
		for (Map.Entry<String, Kernel> kernel : kernels.entrySet()) {
			String label = kernel.getKey();
			// Reopened for each icon, so every filter starts from the decoded original and not
			// from the previous icon's result.
			app.openImage(file);
			src = app.currentImage();
			w = src.getWidth();
			h = src.getHeight();
			app.tap(R.id.btnFilters);
			tapIcon(label);
			// The points cover the top-left corner, a spot near it, the centre and a spot near the
			// bottom-right, which exercises edge clamping.
			int[][] points = {{0, 0}, {2, 3}, {20, 15}, {37, 28}};
			int[] shown = new int[points.length];
			for (int i = 0; i < points.length; i++) {
				int px = preview().getPixel(points[i][0], points[i][1]);
				// Edge is skipped here because its zero-sum weights over alpha clear it.
				if (!label.equals("Edge"))
					assertEquals(label, 255, Color.alpha(px));
				for (int c = 0; c < 3; c++) {
					// The expected value is rounded and clamped like a channel, and a difference
					// of 1 level is allowed.
					double expected = Math.max(0, Math.min(255, Math.round(kernel.getValue().at(points[i][0], points[i][1], c))));
					assertEquals(label + " at " + points[i][0] + "," + points[i][1] + " channel " + c, expected, (px >> (16 - 8 * c)) & 255, 1);
				}
				// Only rgb is kept; the saved image must match the preview exactly at the same
				// points.
				shown[i] = px & 0xffffff;
			}
			app.accept();
			Bitmap saved = app.currentImage();
			for (int i = 0; i < points.length; i++)
				assertEquals(label, shown[i], saved.getPixel(points[i][0], points[i][1]) & 0xffffff);
		}
	}
}
