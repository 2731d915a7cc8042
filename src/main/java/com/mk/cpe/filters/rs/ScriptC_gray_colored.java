/*
 * Desaturates by column, using the image width passed in through set_width.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Grey on the left that takes its colour back towards the right: each channel goes from the
 * luminance to its own value by x / width.
 */
public class ScriptC_gray_colored extends RsKernel {

    private int width;

    public ScriptC_gray_colored(RenderScript rs) {
        super(rs);
    }

    public void set_width(int v) {
        width = v;
    }

    @Override
    protected void root(float[] px, int x, int y) {
        float grey = luminance(px);
        // At x = 0 the pixel is pure grey. With width 100 and x = 50, a red of 200 over a grey of
        // 120 becomes 120 + 80 * 0.5 = 160.
        float t = x / (float) width;
        for (int c = R; c <= B; c++) {
            px[c] = grey + (px[c] - grey) * t;
        }
    }
}
