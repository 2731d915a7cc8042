/*
 * Shifts every colour channel by a signed integer and leaves alpha as it is.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Adds brightness to each colour channel.
 */
public class ScriptC_brightness extends RsKernel {

    private int brightness;

    public ScriptC_brightness(RenderScript rs) {
        super(rs);
    }

    public void set_brightness(int v) {
        brightness = v;
    }

    @Override
    protected void root(float[] px, int x, int y) {
        for (int c = R; c <= B; c++) {
            // Negative values darken; results outside 0..255 are clamped by RsKernel.
            px[c] += brightness;
        }
    }
}
