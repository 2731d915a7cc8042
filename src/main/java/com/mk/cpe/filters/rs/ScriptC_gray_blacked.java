/*
 * Turns each pixel grey and darkens it according to its column; set_width must be called first.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Grey that fades to black from left to right: the luminance times 1 - x / width.
 */
public class ScriptC_gray_blacked extends RsKernel {

    private int width;

    public ScriptC_gray_blacked(RenderScript rs) {
        super(rs);
    }

    public void set_width(int v) {
        width = v;
    }

    @Override
    protected void root(float[] px, int x, int y) {
        // The left column keeps its full grey, and at x = width / 2 the grey is halved, so 200
        // becomes 100.
        float v = luminance(px) * (1 - x / (float) width);
        px[R] = v;
        px[G] = v;
        px[B] = v;
    }
}
