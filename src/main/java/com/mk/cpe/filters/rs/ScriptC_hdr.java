/*
 * Raises local contrast per colour channel against a 7 x 7 box mean of gIn; alpha is kept.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Local contrast for an HDR look: each colour channel moves away from the mean of the 7 x 7
 * pixels around it by as much as it differs from it, 2 * value - mean.
 */
public class ScriptC_hdr extends RsSourceKernel {

    private static final int RADIUS = 3;

    public ScriptC_hdr(RenderScript rs) {
        super(rs);
    }

    public void set_width(int v) {
        width = v;
    }

    public void set_height(int v) {
        height = v;
    }

    @Override
    protected void root(float[] px, int x, int y) {
        for (int c = R; c <= B; c++) {
            // A channel of 150 among neighbours averaging 120 becomes 180, and flat areas, where
            // the value equals the mean, stay unchanged.
            px[c] = 2 * px[c] - boxMean(x, y, RADIUS, c);
        }
    }
}
