/*
 * Applies a bright-pass gain to each pixel from its own colour alone, with the threshold set as a
 * fraction from 0 to 1.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Brightens pixels whose luminance (0..1) passes brightPassThreshold, the more the brighter they
 * are: colours are multiplied by 1 + (luminance - threshold) / (1 - threshold).
 */
public class ScriptC_bloom extends RsKernel {

    private float brightPassThreshold;

    public ScriptC_bloom(RenderScript rs) {
        super(rs);
    }

    public void set_brightPassThreshold(float v) {
        brightPassThreshold = v;
    }

    @Override
    protected void root(float[] px, int x, int y) {
        float bright = luminance(px) / 255f - brightPassThreshold;
        if (bright > 0) {
            // The gain runs from 1 at the threshold to 2 at full white: threshold 0.5 and
            // luminance 0.75 give 1 + 0.25 / 0.5 = 1.5. Results above 255 are clamped.
            float gain = 1 + bright / (1 - brightPassThreshold);
            for (int c = R; c <= B; c++) {
                px[c] *= gain;
            }
        }
    }
}
