/*
 * Converts each pixel to grey and brightens the mid-tones, with no parameters.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * A light grey: the luminance lifted by a square-root curve, 255 * sqrt(luminance / 255).
 */
public class ScriptC_gray_light extends RsKernel {

    public ScriptC_gray_light(RenderScript rs) {
        super(rs);
    }

    @Override
    protected void root(float[] px, int x, int y) {
        // Black and white stay where they are; a luminance of 64 becomes about 255 * sqrt(0.25),
        // roughly 128.
        float v = 255f * (float) Math.sqrt(luminance(px) / 255f);
        px[R] = v;
        px[G] = v;
        px[B] = v;
    }
}
