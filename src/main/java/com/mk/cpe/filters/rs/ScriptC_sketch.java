/*
 * Finds luminance edges in gIn with a 3 x 3 Sobel operator and draws them dark on white.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Pencil sketch: dark lines on white, grey 255 minus the Sobel gradient magnitude of the
 * luminance of gIn.
 */
public class ScriptC_sketch extends RsSourceKernel {

    public ScriptC_sketch(RenderScript rs) {
        super(rs);
    }

    @Override
    protected void root(float[] px, int x, int y) {
        float gx = 0, gy = 0;
        for (int d = -1; d <= 1; d++) {
            // The middle row and column count twice, as in the standard Sobel weights.
            float weight = d == 0 ? 2 : 1;
            gx += weight * (srcLuminance(x + 1, y + d) - srcLuminance(x - 1, y + d));
            gy += weight * (srcLuminance(x + d, y + 1) - srcLuminance(x + d, y - 1));
        }
        // Flat regions give 255, and a gradient magnitude of 255 or more draws black after
        // clamping.
        float v = 255 - (float) Math.sqrt(gx * gx + gy * gy);
        px[R] = v;
        px[G] = v;
        px[B] = v;
    }
}
