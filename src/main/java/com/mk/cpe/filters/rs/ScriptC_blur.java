/*
 * Box-blurs the colour channels from neighbours read in gIn, repeated at the edges; alpha passes
 * through unchanged.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Box blur: each colour channel is the sum over a square of sqrt(div) x sqrt(div) pixels (5 x 5
 * for 25) divided by div.
 */
public class ScriptC_blur extends RsSourceKernel {

    private int div;

    public ScriptC_blur(RenderScript rs) {
        super(rs);
    }

    public void set_div(int v) {
        div = v;
    }

    public void set_width(int v) {
        width = v;
    }

    public void set_height(int v) {
        height = v;
    }

    @Override
    protected void root(float[] px, int x, int y) {
        // The integer square root, halved: div 25 gives 5 / 2 = 2, a 5 x 5 window, and div 9 gives
        // r = 1.
        int r = (int) Math.sqrt(div) / 2;
        for (int c = R; c <= B; c++) {
            px[c] = boxSum(x, y, r, c) / div;
        }
    }
}
