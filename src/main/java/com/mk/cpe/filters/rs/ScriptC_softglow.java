/*
 * Brightens each pixel by combining it in screen mode with a 7 x 7 box mean of gIn; alpha is kept.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Soft glow: the pixel screened with the mean of the 7 x 7 pixels around it,
 * 255 - (255 - value) * (255 - mean) / 255 per colour channel.
 */
public class ScriptC_softglow extends RsSourceKernel {

    private static final int RADIUS = 3;

    public ScriptC_softglow(RenderScript rs) {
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
            float glow = boxMean(x, y, RADIUS, c);
            // Screen never darkens: a value of 100 with a mean of 100 becomes 255 - 155 * 155 /
            // 255, about 160.8.
            px[c] = 255 - (255 - px[c]) * (255 - glow) / 255;
        }
    }
}
