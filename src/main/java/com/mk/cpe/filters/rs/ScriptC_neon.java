/*
 * Turns edges into bright colour by comparing gIn pixels on opposite sides of the current one.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Glowing outlines on black: each colour channel becomes twice the sum of its absolute
 * differences across the pixel, horizontally and vertically, between pixels outlineCase apart on
 * each side. A larger case gives thicker outlines.
 */
public class ScriptC_neon extends RsSourceKernel {

    private int outlineCase;

    public ScriptC_neon(RenderScript rs) {
        super(rs);
    }

    public void set_outlineCase(int v) {
        outlineCase = v;
    }

    public void set_width(int v) {
        width = v;
    }

    public void set_height(int v) {
        height = v;
    }

    @Override
    protected void root(float[] px, int x, int y) {
        // outlineCase 0 compares each pixel with itself, which gives black everywhere.
        int k = outlineCase;
        for (int c = R; c <= B; c++) {
            float edge = Math.abs(src(x + k, y, c) - src(x - k, y, c))
                    + Math.abs(src(x, y + k, c) - src(x, y - k, c));
            // A total difference of 128 or more saturates after clamping: a sharp step from 0 to
            // 255 gives 510, stored as 255.
            px[c] = 2 * edge;
        }
    }
}
