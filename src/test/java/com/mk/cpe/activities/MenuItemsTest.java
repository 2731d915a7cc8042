/*
 * Drives MainActivity under Robolectric through AppDriver to check the menu actions and the
 * screens they start, and checks ImageHandler's history rules directly. Edits are made with the
 * rotate tool and committed with accept, and each one adds a history entry whose image path the
 * checks compare. Undo and redo move along those entries and enable or disable their menu items.
 * Save, share and the About buttons are checked through the intents, toasts, dialogs and scanner
 * calls that Robolectric records. The megapixel cap is checked through the size of images opened
 * after the setting changes, and premium through a preferences flag and IabHelper's owned item.
 */
package com.mk.cpe.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;

import com.mk.cpe.R;
import com.mk.cpe.editor.ImageHandler;
import com.mk.cpe.utils.ImageFileUtils;
import com.mk.cpe.utils.SettingsPreferences;
import com.mk.cpe.utils.billing.IabHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

/** The menu items: undo/redo, save, share, settings, about, premium purchase. */
@RunWith(RobolectricTestRunner.class)
public class MenuItemsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static AppDriver opened(File image) {
		AppDriver app = new AppDriver();
		app.launch();
		app.openImage(image);
		return app;
	}

	/**
	 * Rotate tool, one clockwise turn, accept: exactly one new history entry.
	 */
	private static void rotateClockwise(AppDriver app) throws Exception {
		app.tap(R.id.btnRotate);
		app.tap(R.id.btnRotateCW);
		app.accept();
	}

	/** Undo walks back to the opened image and stops there, redo walks forward; menu items follow. */
	@Test
	public void undoRedoWalkHistory() throws Exception {
		AppDriver app = opened(AppDriver.photo(tmp.newFile(), 40, 30));
		Bitmap a = app.currentImage();
		Bitmap shown = AppDriver.draw(app.view(R.id.eiv_editor));
		String first = app.editor().getHandler().getCurrentImagePath();
		rotateClockwise(app);
		rotateClockwise(app);
		// Two clockwise turns make 180 degrees, so the new top-left pixel is the old bottom-right
		// (39,29) of the 40 x 30 image.
		assertEquals(a.getPixel(39, 29), app.currentImage().getPixel(0, 0));
		assertTrue(app.activity.mUndoMenuItem.isEnabled());
		assertFalse(app.activity.mRedoMenuItem.isEnabled());

		app.menu(R.id.action_undo);
		// One undo leaves a single clockwise turn, which puts the old bottom-left (0,29) at the
		// top-left.
		assertEquals(a.getPixel(0, 29), app.currentImage().getPixel(0, 0));
		assertTrue(app.activity.mRedoMenuItem.isEnabled());
		// The second undo reaches the opened image and the third finds nothing before it. The path
		// is then the first one, undo is disabled and the view draws exactly as it did before any
		// edit.
		app.menu(R.id.action_undo);
		app.menu(R.id.action_undo);
		assertEquals(first, app.editor().getHandler().getCurrentImagePath());
		assertFalse(app.activity.mUndoMenuItem.isEnabled());
		assertTrue(shown.sameAs(AppDriver.draw(app.view(R.id.eiv_editor))));

		app.menu(R.id.action_redo);
		app.menu(R.id.action_redo);
		assertEquals(a.getPixel(39, 29), app.currentImage().getPixel(0, 0));
		assertTrue(app.activity.mUndoMenuItem.isEnabled());
		assertFalse(app.activity.mRedoMenuItem.isEnabled());
	}

	/** A new edit after undo drops the redo entries; a newly opened image clears the history. */
	@Test
	public void historyNewEditDropsRedo() {
		ImageHandler history = new ImageHandler();
		// True starts a fresh history with that image, as the final undo returning null shows;
		// false appends after the current entry.
		history.addNewImage("a", true);
		history.addNewImage("b", false);
		history.addNewImage("c", false);
		// Two undos take the current entry back to a, and adding d there drops b and c.
		history.undo();
		history.undo();
		history.addNewImage("d", false);
		assertFalse(history.hasRedo());
		assertNull(history.redo());
		assertEquals("d", history.getCurrentImagePath());
		// undo returns the path that becomes current.
		assertEquals("a", history.undo());
		history.addNewImage("e", true);
		assertNull(history.undo());
	}

	/** Save copies the image to Pictures, tells the scanner, toasts, then offers to mail the app. */
	@Test
	public void saveToGallery() throws Exception {
		AppDriver app = opened(AppDriver.photo(tmp.newFile(), 40, 30));
		// Pictures must hold nothing before the save, since exactly one file is expected there
		// afterwards.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		app.menu(R.id.action_save_image);
		assertEquals("Saved ...", ShadowToast.getTextOfLatestToast());
		File[] saved = pictures.listFiles();
		assertEquals(1, saved.length);
		// The saved file must be a byte-for-byte copy of the current image file.
		assertArrayEquals(Files.readAllBytes(new File(app.editor().getHandler().getCurrentImagePath()).toPath()),
				Files.readAllBytes(saved[0].toPath()));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));

		// After saving, a dialog offers to mail the app; its positive button starts a send intent
		// whose text holds the app's store id.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		Intent mail = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.mk.cpe"));
	}

	/** The share intent carries the current image's Uri and follows each new image. */
	@Test
	public void shareIntentFollowsCurrentImage() throws Exception {
		AppDriver app = opened(AppDriver.photo(tmp.newFile(), 40, 30));
		Uri before = (Uri) shareIntent(app).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.fromFile(new File(app.editor().getHandler().getCurrentImagePath())), before);
		rotateClockwise(app);
		Intent after = shareIntent(app);
		assertEquals(Intent.ACTION_SEND, after.getAction());
		assertEquals(Uri.fromFile(new File(app.editor().getHandler().getCurrentImagePath())), after.getParcelableExtra(Intent.EXTRA_STREAM));
		assertNotEquals(before, after.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Reads the intent that ShareActionProvider handed to the support library's
	 * ActivityChooserModel for the default share history file. The methods are reached by
	 * reflection with setAccessible, and the static get is called with a null receiver.
	 */
	private static Intent shareIntent(AppDriver app) throws Exception {
		Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
		Method get = model.getMethod("get", Context.class, String.class), intent = model.getMethod("getIntent");
		get.setAccessible(true);
		intent.setAccessible(true);
		return (Intent) intent.invoke(get.invoke(null, app.activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
	}

	/** A smaller megapixel cap set in Settings scales the next opened image (gallery, camera), aspect kept. */
	@Test
	public void megapixelSettingCapsOpenedImages() throws Exception {
		// 1600 x 1000 is 1.6 megapixels, which the default cap leaves at full size.
		AppDriver app = opened(plain(tmp.newFile(), 1600, 1000));
		assertEquals(1600, app.currentImage().getWidth());
		app.menu(R.id.action_settings);
		// The Settings item only starts SettingsActivity. The test builds its own instance and
		// sets the cap through the ListPreference, and MainActivity applies the cap to the images
		// opened after that.
		assertEquals(SettingsActivity.class.getName(), shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListPreference cap = (ListPreference) settings.findPreference(SettingsPreferences.KEY_MAX_MEGAPIXELS);
		cap.setValue(cap.getEntryValues()[0].toString());
		// The preference value is in megapixels, so it is multiplied by 1e6 to give a pixel limit.
		double limit = Double.parseDouble(cap.getValue()) * 1e6;

		app.openImage(plain(tmp.newFile(), 1600, 1000));
		assertCapped(app.currentImage(), limit, 1.6);

		// Camera path: the image is written to the file where the app expects a capture, then
		// request code 2 with RESULT_OK and no data makes the activity load it, capped like a
		// gallery image. 2400 x 1700 gives aspect 24/17.
		plain(ImageFileUtils.getCapturedImageFile(app.activity), 2400, 1700);
		app.activity.onActivityResult(2, Activity.RESULT_OK, null);
		app.settle();
		assertCapped(app.currentImage(), limit, 24 / 17.0);
	}

	/**
	 * The capped image must hold at most limit pixels but more than 99% of them, and keep the
	 * source aspect within 0.01, for example 1.6 for 1600 x 1000.
	 */
	private static void assertCapped(Bitmap image, double limit, double aspect) {
		int pixels = image.getWidth() * image.getHeight();
		assertTrue(pixels + " pixels", pixels <= limit && pixels > 0.99 * limit);
		assertEquals(aspect, image.getWidth() / (double) image.getHeight(), 0.01);
	}

	/**
	 * A solid blue JPEG is enough here, since only size and aspect are checked and lossy encoding
	 * changes neither.
	 */
	private static File plain(File file, int width, int height) throws Exception {
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** About: Feedback mails device and API level, Rate opens the store, Upgrade (not premium) starts UPGRADE. */
	@Test
	public void aboutScreen() throws Exception {
		AppDriver app = new AppDriver();
		app.launch();
		app.menu(R.id.action_about);
		assertEquals(OrbitActivity.class.getName(), shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.activity);
		// With the premium flag set, a freshly built About screen hides Upgrade. The flag is then
		// cleared so that click finds the button visible.
		prefs.edit().putBoolean(MainActivity.KEY_PREMIUM_LOCAL_STATE, true).commit();
		assertEquals(View.GONE, Robolectric.buildActivity(OrbitActivity.class).setup().get().findViewById(R.id.btnUpgrade).getVisibility());
		prefs.edit().putBoolean(MainActivity.KEY_PREMIUM_LOCAL_STATE, false).commit();

		Intent feedback = click(R.id.btnFeedback);
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		String text = feedback.getStringExtra(Intent.EXTRA_TEXT);
		// The feedback text must contain the device model and the API level.
		assertTrue(text, text.contains(Build.MODEL) && text.contains(String.valueOf(Build.VERSION.SDK_INT)));
		Intent rate = click(R.id.btnReview);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.mk.cpe", rate.getDataString());
		Intent upgrade = click(R.id.btnUpgrade);
		assertEquals(MainActivity.INTENT_UPGRADE, upgrade.getAction());
		// The UPGRADE action must resolve through the package manager to MainActivity.
		assertEquals(MainActivity.class.getName(), app.activity.getPackageManager().resolveActivity(upgrade, 0).activityInfo.name);
	}

	/**
	 * Each button finishes its About screen, so every click builds a new OrbitActivity and returns
	 * the one intent it started.
	 */
	private static Intent click(int id) {
		OrbitActivity orbit = Robolectric.buildActivity(OrbitActivity.class).setup().get();
		View button = orbit.findViewById(id);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertTrue(orbit.isFinishing());
		return shadowOf(orbit).getNextStartedActivity();
	}

	/** UPGRADE start: unpaid leaves MainActivity as is; an owned item makes it restart itself. */
	@Test
	public void premiumPurchase() {
		// An explicit UPGRADE intent aimed at MainActivity, like the one the About screen's
		// Upgrade button starts.
		Intent upgrade = new Intent(MainActivity.INTENT_UPGRADE).setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		AppDriver app = new AppDriver();
		app.launch(upgrade);
		assertNull(shadowOf(app.activity).getNextStartedActivity());
		assertFalse(app.activity.isFinishing());

		app = new AppDriver();
		// The item is marked owned before the second launch, and the new activity then starts the
		// UPGRADE action again and finishes.
		IabHelper.setOwnedSkuForTest("de_orbitsoftware_cpe");
		app.launch(upgrade);
		assertEquals(MainActivity.INTENT_UPGRADE, shadowOf(app.activity).getNextStartedActivity().getAction());
		assertTrue(app.activity.isFinishing());
	}
}
