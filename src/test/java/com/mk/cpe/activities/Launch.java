/*
 * Launches the app through AppDriver, opens the image named by the image property if one is given,
 * and then writes a screenshot of the window, to cpe.png in the working directory when out is
 * unset.
 */
package com.mk.cpe.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: runs the app in its host, Robolectric, as the launcher does. Not part of the test run;
 * started by the README's command: -Dimage=FILE (optional) opens that image, -Dout=FILE gets a PNG
 * of the window.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		AppDriver app = new AppDriver();
		app.launch();
		String image = System.getProperty("image");
		// An empty image property counts as unset, so the window is captured with no image opened.
		if (image != null && !image.isEmpty()) {
			app.openImage(new File(image).getAbsoluteFile());
		}
		app.screenshot(new File(System.getProperty("out", "cpe.png")).getAbsoluteFile());
	}
}
