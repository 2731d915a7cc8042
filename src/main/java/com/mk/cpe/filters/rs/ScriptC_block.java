/*
 * Thresholds each pixel's luminance against a 0..255 level to give pure black or white, leaving
 * alpha untouched.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Black and white: white where the luminance reaches threshold, black elsewhere.
 */
public class ScriptC_block extends RsKernel {

    private int threshold;

    public ScriptC_block(RenderScript rs) {
        super(rs);
    }

    public void set_threshold(int v) {
        threshold = v;
    }

    @Override
    protected void root(float[] px, int x, int y) {
        // A value equal to the threshold counts as white, so threshold 0 makes every pixel white.
        float v = luminance(px) >= threshold ? 255 : 0;
        px[R] = v;
        px[G] = v;
        px[B] = v;
    }
}
