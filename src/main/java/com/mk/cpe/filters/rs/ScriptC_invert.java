/*
 * Makes a colour negative, channel by channel, and keeps alpha.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Replaces each colour channel with 255 minus its value.
 */
public class ScriptC_invert extends RsKernel {

    public ScriptC_invert(RenderScript rs) {
        super(rs);
    }

    @Override
    protected void root(float[] px, int x, int y) {
        for (int c = R; c <= B; c++) {
            // A value of 100 becomes 155.
            px[c] = 255 - px[c];
        }
    }
}
