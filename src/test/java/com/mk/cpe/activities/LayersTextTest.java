/*
 * Drives the editor through AppDriver under Robolectric to check the layers tool and the text tool
 * end to end, then checks LayersInfo, TextControl.TextInfo and UIUtils directly. Layer images are
 * fed in as solid-colour PNGs written to a per-test temporary folder. Results are read back as
 * pixels from the editor view, its layers bitmap, the thumbnails and the image that accept saves.
 * Each end-to-end test must launch, open an image and tap a tool button before it touches that
 * tool's views. Accept is what turns the overlay into a new history entry with a new current image
 * path.
 */
package com.mk.cpe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.mk.cpe.R;
import com.mk.cpe.activities.controls.LayersInfo;
import com.mk.cpe.activities.controls.TextControl;
import com.mk.cpe.editorcpe.CpeEditorView;
import com.mk.cpe.utils.UIUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Layers and text, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LayersTextTest {
	/**
	 * Holds the opened photo and every image written by solid; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Fills for the bottom and top layer images; the half-transparent pixels expected below are
	 * written with BASE's channels (200, 100, 50).
	 */
	private static final int BASE = Color.rgb(200, 100, 50), TOP = Color.rgb(100, 150, 250);

	@Test
	public void layersPickBlendDragTurnAndSave() throws Exception {
		AppDriver app = new AppDriver();
		app.launch();
		app.openImage(AppDriver.photo(tmp.newFile("p.png"), 80, 60));
		app.tap(R.id.btnLayers);
		// Before any pick, the top thumbnail shows the opened image itself, so its pixel (5,5)
		// matches the image's.
		assertEquals(app.currentImage().getPixel(5, 5), thumb(app, R.id.imgTopLayer));

		// The returned request codes tell the picks apart: gallery for the top thumbnail gives 3,
		// gallery for the bottom gives 5 and camera for the top gives 4. The camera pick replaces
		// the green top image with TOP.
		assertEquals(3, pick(app, R.id.imgTopLayer, false, solid(40, 30, Color.GREEN)));
		assertEquals(Color.GREEN, thumb(app, R.id.imgTopLayer));
		assertEquals(5, pick(app, R.id.imgBottomLayer, false, solid(80, 60, BASE)));
		assertEquals(BASE, thumb(app, R.id.imgBottomLayer));
		assertEquals(4, pick(app, R.id.imgTopLayer, true, solid(40, 30, TOP)));
		assertEquals(TOP, thumb(app, R.id.imgTopLayer));

		// The opacity slider acts on whichever toggle was tapped last, so the bottom layer goes to
		// 128 (half) and the top stays fully opaque at 255.
		SeekBar opacity = (SeekBar) app.view(R.id.skOpacity);
		app.tap(R.id.tgBottom);
		app.slide(opacity, 128);
		app.tap(R.id.tgTop);
		app.slide(opacity, 255);
		Spinner modes = (Spinner) app.view(R.id.spBlendMode);
		// Twelve entries come before the sixteen PorterDuff names that
		// layersInfoBoundsAndPorterDuffModes counts in R.array.porterduff_modes.
		assertEquals(12 + 16, modes.getCount());
		CpeEditorView view = (CpeEditorView) app.view(R.id.eiv_editor);
		modes.setSelection(16);
		app.settle();
		// The view is drawn before its layers bitmap is read, here and after every later change.
		AppDriver.draw(view);
		// Under entry 16, source pixel (20,15) keeps BASE's colour channels and takes alpha 128,
		// so the bottom layer's half opacity shows up in the alpha channel.
		assertColor(Color.argb(128, 200, 100, 50), view.getLayersBitmap().getPixel(20, 15));
		// Each row is {spinner position, red, green, blue}: the colour that the drawn view must
		// show at source pixel (20,15) for that entry.
		int[][] expected = {{1, 78, 59, 49}, {2, 222, 191, 251}, {10, 100, 50, 200}};
		for (int[] e : expected) {
			modes.setSelection(e[0]);
			app.settle();
			Bitmap shown = AppDriver.draw(view);
			// The drawn bitmap is in view pixels, so the source point goes through
			// sourceToViewCoord before it is sampled.
			PointF at = view.sourceToViewCoord(20, 15);
			assertColor(Color.rgb(e[1], e[2], e[3]), shown.getPixel((int) at.x, (int) at.y));
			// Source pixel (60,45) stays half-opaque BASE under every entry, so the blend mode
			// never changes that pixel.
			assertColor(Color.argb(128, 200, 100, 50), view.getLayersBitmap().getPixel(60, 45));
		}

		// A one-finger drag of (+30, +20) view pixels moves the top layer. Entry 10 is still
		// selected from the loop, so afterwards its colour (100, 50, 200) sits opaque at source
		// (50,35), and (20,15) is back to plain half-opaque BASE.
		AppDriver.touch(view, 0, MotionEvent.ACTION_DOWN, 100, 100);
		AppDriver.touch(view, 100, MotionEvent.ACTION_MOVE, 115, 110);
		AppDriver.touch(view, 200, MotionEvent.ACTION_MOVE, 130, 120);
		AppDriver.touch(view, 300, MotionEvent.ACTION_UP, 130, 120);
		AppDriver.draw(view);
		assertColor(Color.argb(128, 200, 100, 50), view.getLayersBitmap().getPixel(20, 15));
		assertColor(Color.rgb(100, 50, 200), view.getLayersBitmap().getPixel(50, 35));
		// Accept must commit a new history entry, so the path changes. The saved image keeps the
		// bottom layer's 80-pixel width, the blended colour and the alpha of the half-opaque
		// areas.
		String before = app.editor().getHandler().getCurrentImagePath();
		app.accept();
		assertNotEquals(before, app.editor().getHandler().getCurrentImagePath());
		Bitmap saved = app.currentImage();
		assertEquals(80, saved.getWidth());
		assertColor(Color.rgb(100, 50, 200), saved.getPixel(50, 35));
		assertColor(Color.argb(128, 200, 100, 50), saved.getPixel(10, 10));

		// Layers mode has to be entered again after accept. The loop moves two fingers
		// symmetrically about (160, 200), turning the line between them through 40, 50, 60 and 70
		// degrees while the half-distance grows from 40 to 60. The top layer must therefore turn
		// by 30 degrees and scale by 60 / 40 = 1.5.
		app.tap(R.id.btnLayers);
		float[] xy = null;
		for (int i = 0; i <= 3; i++) {
			double a = Math.toRadians(40 + 10 * i);
			float dx = (float) ((40 + 20 * i / 3f) * Math.cos(a)), dy = (float) ((40 + 20 * i / 3f) * Math.sin(a));
			xy = new float[] {160 - dx, 200 - dy, 160 + dx, 200 + dy};
			if (i == 0) {
				AppDriver.touch(view, 400, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
				// The second finger's down event carries pointer index 1 in the index bits of the
				// action.
				AppDriver.touch(view, 450, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, xy);
			} else {
				AppDriver.touch(view, 450 + 50 * i, MotionEvent.ACTION_MOVE, xy);
			}
		}
		AppDriver.touch(view, 700, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, xy);
		AppDriver.touch(view, 750, MotionEvent.ACTION_UP, xy[0], xy[1]);
		assertEquals(30, view.getLayers().getRotationTop(), 1);
		assertEquals(1.5, view.getLayers().getScaleTop(), 0.01);

		// A cancelled two-finger touch, then one finger moving.
		AppDriver.touch(view, 800, MotionEvent.ACTION_DOWN, 100, 100);
		AppDriver.touch(view, 850, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 150, 150);
		AppDriver.touch(view, 900, MotionEvent.ACTION_CANCEL, 100, 100, 150, 150);
		// After the cancel, a fresh one-finger move of 10 px must leave the rotation at 30, so no
		// two-finger state may outlive ACTION_CANCEL.
		AppDriver.touch(view, 950, MotionEvent.ACTION_DOWN, 100, 100);
		AppDriver.touch(view, 1000, MotionEvent.ACTION_MOVE, 110, 100);
		assertEquals(30, view.getLayers().getRotationTop(), 1);
	}

	@Test
	public void textTypedStyledColouredDraggedAndSaved() throws Exception {
		AppDriver app = new AppDriver();
		app.launch();
		app.openImage(solid(120, 80, Color.WHITE));
		app.tap(R.id.btnText);
		((EditText) app.view(R.id.etText)).setText("Ab");
		app.slide((SeekBar) app.view(R.id.skFontsize), 16);
		Spinner fonts = (Spinner) app.view(R.id.spFont);
		assertEquals(18, fonts.getCount());
		fonts.setSelection(5);
		app.tap(R.id.tgBold);
		app.tap(R.id.tgItalic);
		app.tap(R.id.btnColor);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// Touching the top-right corner of the saturation/brightness square picks full saturation
		// and brightness at the picker's hue, which comes out as pure red here.
		AppDriver.touch(square, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0);
		AppDriver.touch(square, 10, MotionEvent.ACTION_UP, square.getWidth(), 0);
		// The colour reaches the text only after the dialog's positive button and a settle.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();

		CpeEditorView view = (CpeEditorView) app.view(R.id.eiv_editor);
		AppDriver.draw(view);
		TextControl.TextInfo text = view.getTextOverlay();
		assertEquals("Ab", text.getText());
		assertEquals(Color.RED, text.getColor());
		// Slider progress 16 gives text size 20.
		assertEquals(20, text.getSize());
		assertEquals(5, text.getFont());
		assertTrue(text.isBold() && text.isItalic());
		PointF start = new PointF(text.getPosition().x, text.getPosition().y);
		// A one-finger drag of (+20, +10) view pixels must move the text by exactly that much,
		// because its position is kept in view coordinates.
		AppDriver.touch(view, 0, MotionEvent.ACTION_DOWN, 100, 100);
		AppDriver.touch(view, 100, MotionEvent.ACTION_MOVE, 110, 105);
		AppDriver.touch(view, 200, MotionEvent.ACTION_MOVE, 120, 110);
		AppDriver.touch(view, 300, MotionEvent.ACTION_UP, 120, 110);
		assertEquals(start.x + 20, text.getPosition().x, 0.01);
		assertEquals(start.y + 10, text.getPosition().y, 0.01);
		// The box is taken after the drag, in view coordinates, and the drawn view may show red
		// only around it.
		RectF box = text.getPositionalTextBounds(text.getPaint(false));
		assertRedOnlyIn(AppDriver.draw(view), box);

		// The saved image is in source coordinates, so the box is shifted by the difference
		// between the text's source and view positions before the saved pixels are checked.
		PointF at = view.viewToSourceCoord(text.getPosition());
		box.offset(at.x - text.getPosition().x, at.y - text.getPosition().y);
		String before = app.editor().getHandler().getCurrentImagePath();
		app.accept();
		assertNotEquals(before, app.editor().getHandler().getCurrentImagePath());
		assertRedOnlyIn(app.currentImage(), box);
	}

	@Test
	public void layersInfoBoundsAndPorterDuffModes() {
		LayersInfo info = new LayersInfo();
		Rect preview = new Rect(10, 20, 110, 100);
		// Each row is {start x, start y, expected x, expected y} for a 50 x 40 image over the
		// preview (10,20)-(110,100). The values fit a range of left - width + 10 to right - 10 on
		// each axis, so at least 10 px stay over the preview. For x, 500 gives 110 - 10 = 100 and
		// -500 gives 10 - 50 + 10 = -30; (50,50) already lies inside and is kept.
		float[][] cases = {{500, 500, 100, 90}, {-500, -500, -30, -10}, {50, 50, 50, 50}};
		for (float[] c : cases) {
			info.setPosition(c[0], c[1]);
			info.checkImageInBounds(preview, 50, 40);
			assertEquals(c[2], info.getPosition().x, 0);
			assertEquals(c[3], info.getPosition().y, 0);
		}

		// Codes 0x0c to 0x1b must map in order onto the sixteen names, turned into PorterDuff.Mode
		// constants by upper-casing them, shortening DESTINATION and SOURCE to DST and SRC, and
		// replacing spaces with underscores. Every code outside that range, including -1 and 0x1c,
		// must give SCREEN.
		String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.porterduff_modes);
		assertEquals(16, names.length);
		for (int code = -1; code <= 0x1c; code++) {
			info.setBlendMode(code);
			PorterDuff.Mode mode = code < 0x0c || code > 0x1b ? PorterDuff.Mode.SCREEN : PorterDuff.Mode.valueOf(
					names[code - 0x0c].toUpperCase().replace("DESTINATION", "DST").replace("SOURCE", "SRC").replace(' ', '_'));
			assertEquals("code " + code, blendOf(new PorterDuffXfermode(mode)), blendOf(info.getPorterDuffBlendMode()));
		}
	}

	@Test
	public void textBoundsAndFonts() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Every font index 0 to 17 must give a typeface for all four combinations (odd style is
		// bold, style above 1 is italic); index 18, one past the font spinner's 18 entries, gives
		// null.
		for (int font = 0; font < 18; font++)
			for (int style = 0; style < 4; style++)
				assertNotNull("font " + font, UIUtils.getTypeface(context, font, style % 2 == 1, style > 1));
		assertNull(UIUtils.getTypeface(context, 18, false, false));

		// TextInfo is an inner class, so it is created through a TextControl instance.
		TextControl.TextInfo text = new TextControl(context).new TextInfo("Ab", 20, 0, Color.BLACK, false, false);
		Rect preview = new Rect(10, 20, 310, 220);
		// Pushed far out, the text's bounds are brought back until they touch the right and
		// bottom, or the left and top, edges of the preview; a position already inside stays as it
		// is.
		text.setPosition(1000, 1000);
		text.checkTextInBounds(preview);
		RectF box = text.getPositionalTextBounds(text.getPaint(false));
		assertEquals(310, box.right, 0.01);
		assertEquals(220, box.bottom, 0.01);
		text.setPosition(-1000, -1000);
		text.checkTextInBounds(preview);
		box = text.getPositionalTextBounds(text.getPaint(false));
		assertEquals(10, box.left, 0.01);
		assertEquals(20, box.top, 0.01);
		text.setPosition(100, 100);
		text.checkTextInBounds(preview);
		assertEquals(new PointF(100, 100), text.getPosition());
		// When the text is bigger than a 5 x 5 preview, it ends with its left and top at 0
		// whichever side it starts from, so the left and top edges win.
		for (float start : new float[] {-1000, 1000}) {
			text.setPosition(start, start);
			text.checkTextInBounds(new Rect(0, 0, 5, 5));
			box = text.getPositionalTextBounds(text.getPaint(false));
			assertEquals("from " + start, 0, box.left, 0.01);
			assertEquals("from " + start, 0, box.top, 0.01);
		}
	}

	/**
	 * Xfermodes are compared through the BlendMode that a Paint reports for them, so two
	 * separately built modes compare by value.
	 */
	private static Object blendOf(android.graphics.Xfermode mode) {
		Paint paint = new Paint();
		paint.setXfermode(mode);
		return paint.getBlendMode();
	}

	/**
	 * PNG is lossless, so thumbnails and layer pixels can be compared with the exact fill colour.
	 */
	private File solid(int w, int h, int color) throws IOException {
		Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		image.eraseColor(color);
		File file = tmp.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Taps a layer thumbnail, picks Gallery or Camera, answers the request; returns its code. */
	private static int pick(AppDriver app, int thumbnail, boolean camera, File image) throws IOException {
		// In the layer dialog the positive button chooses the gallery and the negative button the
		// camera.
		app.tap(thumbnail);
		ShadowAlertDialog.getLatestAlertDialog()
				.getButton(camera ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		ShadowActivity.IntentForResult request = shadowOf(app.activity).getNextStartedActivityForResult();
		Intent data = null;
		// For the camera, the app supplies the output Uri and gets no data back, so the image is
		// copied to that file; for the gallery, the file's Uri is returned as the result data.
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
			Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			java.nio.file.Files.copy(image.toPath(), new File(out.getPath()).toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} else {
			assertEquals(Intent.ACTION_PICK, request.intent.getAction());
			data = new Intent().setData(Uri.fromFile(image));
		}
		shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, data);
		app.settle();
		return request.requestCode;
	}

	private static int thumb(AppDriver app, int id) {
		return ((BitmapDrawable) ((ImageView) app.view(id)).getDrawable()).getBitmap().getPixel(5, 5);
	}

	/**
	 * Compares all four channels, alpha included, and lets each differ by up to 3 for rounding in
	 * blending and compression; for example 0x80c86432 against 0x7fc96532 passes.
	 */
	private static void assertColor(int expected, int actual) {
		String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(msg, (expected >>> shift) & 0xff, (actual >>> shift) & 0xff, 3);
	}

	/** Reddish pixels appear inside the box (grown by 3 px) and nowhere else. */
	private static void assertRedOnlyIn(Bitmap image, RectF box) {
		// Red means a red channel above 200 with green and blue below 100. The 3 px margin allows
		// for anti-aliased edges, and more than 20 red pixels must exist, so an image without text
		// cannot pass.
		int inside = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				int p = image.getPixel(x, y);
				if (Color.red(p) > 200 && Color.green(p) < 100 && Color.blue(p) < 100) {
					assertTrue("red at " + x + "," + y + " outside " + box,
							x >= box.left - 3 && x <= box.right + 3 && y >= box.top - 3 && y <= box.bottom + 3);
					inside++;
				}
			}
		assertTrue("no red text", inside > 20);
	}
}
