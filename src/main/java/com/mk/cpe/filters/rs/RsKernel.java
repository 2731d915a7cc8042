/*
 * Runs per-pixel image kernels in plain Java. A subclass supplies root. forEach_root copies the
 * input allocation into bytes, hands each pixel to root as four floats, rounds and clamps the
 * results, and copies them into the output allocation. The static helpers give subclasses
 * luminance, clamping and distance from the centre.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * What the classes built from the app's scripts share: forEach_root runs root once per pixel, and
 * the pixel arithmetic the scripts use. Pixels are R, G, B, A from 0 to 255.
 */
abstract class RsKernel {

    static final int R = 0, G = 1, B = 2, A = 3;

    /**
     * The scripts run on the calling thread, so they keep nothing of the context.
     */
    RsKernel(RenderScript rs) {
    }

    /**
     * Runs root for every pixel of ain and stores the results in aout, which has the same size.
     */
    public void forEach_root(Allocation ain, Allocation aout) {
        Pixels in = new Pixels(ain);
        // Results go to a separate array, so root always sees the original input pixel, even once
        // earlier pixels have been processed.
        byte[] out = new byte[in.cells.length];
        float[] px = new float[4];
        for (int y = 0; y < in.height; y++) {
            for (int x = 0; x < in.width; x++) {
                // Row-major order with four bytes per pixel: pixel (2, 1) of a 10-wide image
                // starts at (1 * 10 + 2) * 4 = 48.
                int i = (y * in.width + x) * 4;
                for (int c = 0; c < 4; c++) {
                    // & 0xff turns Java's signed byte back into 0..255; without it, a stored 200
                    // would read as -56.
                    px[c] = in.cells[i + c] & 0xff;
                }
                root(px, x, y);
                for (int c = 0; c < 4; c++) {
                    // Rounds, then clamps: 255.6 becomes 256 and then 255, and -3.2 becomes 0.
                    out[i + c] = (byte) clamp(Math.round(px[c]), 0, 255);
                }
            }
        }
        aout.copyFrom(out);
    }

    /**
     * Turns px, the input pixel at x, y, into the output pixel in place. The values are rounded and
     * clamped to 0..255 afterwards.
     */
    protected abstract void root(float[] px, int x, int y);

    static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    static float luminance(float r, float g, float b) {
        // The weights sum to 1, so a grey pixel keeps its value and white stays 255.
        return 0.299f * r + 0.587f * g + 0.114f * b;
    }

    static float luminance(float[] px) {
        return luminance(px[R], px[G], px[B]);
    }

    /**
     * Distance of x, y from the image centre (width / 2, height / 2).
     */
    static float distanceFromCentre(int x, int y, int width, int height) {
        // Uses float halves: in a 5 x 3 image the centre is (2.5, 1.5), and pixel (0, 0) lies
        // hypot(2.5, 1.5), about 2.92, away from it.
        return (float) Math.hypot(x - width / 2f, y - height / 2f);
    }

    /**
     * A copy of an allocation's pixels.
     */
    static final class Pixels {
        final byte[] cells;
        final int width, height;

        Pixels(Allocation allocation) {
            width = allocation.getType().getX();
            height = allocation.getType().getY();
            // Sized at four bytes per pixel, to match the RGBA layout that forEach_root indexes.
            cells = new byte[width * height * 4];
            allocation.copyTo(cells);
        }

        /**
         * Channel c of the pixel at x, y, which must lie inside.
         */
        float get(int x, int y, int c) {
            return cells[(y * width + x) * 4 + c] & 0xff;
        }
    }
}
