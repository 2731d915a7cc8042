/*
 * File naming and copying for the editor. newImageFile builds unused names from the clock plus a
 * random number in a given folder; it serves both the cache history files and the copies in the
 * public pictures folder. The capture file, by contrast, always has the same name. saveToSd copies
 * bytes without decoding, so the saved copy has the cached file's exact content and format.
 */
package com.mk.cpe.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * Where the editor's image files live: numbered PNGs in the cache folder for the undo history,
 * one fixed file for camera captures, and copies saved to the public pictures folder.
 */
public class ImageFileUtils {

    private static final String IMAGE_PREFIX = "cpe_";
    private static final String IMAGE_EXTENSION = ".png";
    private static final String CAPTURED_IMAGE_NAME = "cpe_capture.jpg";

    /**
     * Shared by every call to newImageFile; because names combine its draw with the clock, two
     * files made in the same millisecond differ unless both draws match.
     */
    private static final Random RANDOM = new Random();

    /**
     * A file in the app's cache folder that does not exist yet. The caller creates and fills it.
     */
    public static File getRandomTimeCacheImageFile(Context context) {
        return newImageFile(context.getCacheDir());
    }

    /**
     * The one file the camera app writes its picture to. It is outside the app's private cache,
     * so the camera app can write there; without external storage the cache folder is used.
     */
    public static File getCapturedImageFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The fixed name means each new capture overwrites the previous one.
        return new File(dir, CAPTURED_IMAGE_NAME);
    }

    /**
     * Copies the image at path into the public pictures folder under a new name. Returns the
     * copy's absolute path, or null when the copy fails.
     */
    public static String saveToSd(String path) {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // When the folder cannot be made, opening the output stream throws, and the method returns
        // null.
        picturesDir.mkdirs();
        File target = newImageFile(picturesDir);

        // try-with-resources closes both streams, the output first, even when the copy throws part
        // way.
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of file, and write uses the count actually read, so a
            // short last chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return target.getAbsolutePath();
    }

    /**
     * Names are built from the current time and a random number, for example
     * cpe_1400000000000_123456.png, and drawn again in the rare case that one is taken.
     */
    private static File newImageFile(File dir) {
        File file;
        do {
            // nextInt(1000000) gives 0 to 999999; the loop stops at the first name not found on
            // disk.
            file = new File(dir, IMAGE_PREFIX + System.currentTimeMillis() + "_"
                    + RANDOM.nextInt(1000000) + IMAGE_EXTENSION);
        } while (file.exists());
        return file;
    }
}
