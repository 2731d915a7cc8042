/*
 * Size limiting for opened images. getScale turns a pixel count and a megapixel limit into a
 * factor per side. getScaledImage applies that factor to a bitmap already in memory.
 * decodeScaledImage first reads only the file's bounds, then decodes with a power-of-two sample
 * size no smaller than the target, and finishes the exact reduction with getScaledImage.
 */
package com.mk.cpe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Limits images to a number of megapixels (millions of pixels), keeping the aspect ratio.
 * Images already within the limit keep their size.
 */
public class BitmapUtils {

    private static final float PIXELS_PER_MEGAPIXEL = 1000000f;

    /**
     * Returns the image scaled down to at most maxMegapixels, or the same bitmap when it already
     * fits. For example, 4000x3000 (12 MP) with a limit of 3 becomes 2000x1500.
     */
    public static Bitmap getScaledImage(Bitmap image, float maxMegapixels, Context context) {
        float scale = getScale(image.getWidth(), image.getHeight(), maxMegapixels);
        // When the image fits, the caller gets back the very same object; decodeScaledImage relies
        // on this to decide whether to recycle.
        if (scale >= 1f) {
            return image;
        }
        // Rounding each side down keeps width x height within the limit.
        int width = Math.max(1, (int) (image.getWidth() * scale));
        // Math.max(1, ...) keeps a very thin image from getting a side of 0, which
        // createScaledBitmap rejects.
        int height = Math.max(1, (int) (image.getHeight() * scale));
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Decodes the file at path already reduced by the largest power-of-two sample size that
     * stays at or above the limit, then scales the result exactly with getScaledImage.
     */
    public static Bitmap decodeScaledImage(String path, float maxMegapixels, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        float scale = getScale(options.outWidth, options.outHeight, maxMegapixels);
        int sampleSize = 1;
        // Doubles the sample size while the sampled image stays at or above the target. Example:
        // 4000x3000 with a limit of 3 gives scale 0.5; 1 x 2 x 0.5 = 1 passes, so the size becomes
        // 2, and 2 x 2 x 0.5 = 2 stops. The 2000x1500 decode is then already 3 MP.
        while (sampleSize * 2 * scale <= 1f) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        Bitmap scaled = getScaledImage(decoded, maxMegapixels, context);
        // When getScaledImage made a new bitmap, the decoded one is only an intermediate, so its
        // pixels are freed at once; when it already fit, it is the result and has to stay alive.
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /**
     * The factor for each side that brings width x height down to maxMegapixels, at most 1.
     */
    private static float getScale(int width, int height, float maxMegapixels) {
        // Multiplying in float keeps large sizes from overflowing int: 50000 x 50000 would exceed
        // Integer.MAX_VALUE.
        float pixels = (float) width * height;
        float maxPixels = maxMegapixels * PIXELS_PER_MEGAPIXEL;
        if (pixels <= maxPixels) {
            return 1f;
        }
        // Square root because the limit applies to area: scaling both sides by s scales the pixel
        // count by s squared, so 12 MP with a limit of 3 gives sqrt(0.25) = 0.5.
        return (float) Math.sqrt(maxPixels / pixels);
    }
}
