/*
 * Applies contrast, saturation and a radial darkening in one pass per pixel; width, height and
 * strength must be set first.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * LoMo: contrast raised by 1.3 around 128, then saturation by 1.3 around the luminance, then a
 * vignette multiplying colours by 1 - strength / 100 * d * d, where d is the distance from the
 * centre over the half diagonal (0 at the centre, 1 in the corners).
 */
public class ScriptC_lomo extends RsKernel {

    private static final float CONTRAST = 1.3f, SATURATION = 1.3f;

    private int width, height;
    private float strength;

    public ScriptC_lomo(RenderScript rs) {
        super(rs);
    }

    public void set_width(int v) {
        width = v;
    }

    public void set_height(int v) {
        height = v;
    }

    public void set_strength(float v) {
        strength = v;
    }

    @Override
    protected void root(float[] px, int x, int y) {
        for (int c = R; c <= B; c++) {
            // Stretches contrast around mid-grey: 200 becomes 221.6 and 50 becomes 26.6, before
            // clamping.
            px[c] = (px[c] - 128) * CONTRAST + 128;
        }
        // The luminance is taken after the contrast step, so saturation works on the stretched
        // colours.
        float grey = luminance(px);
        // d is 0 at the centre and 1 at pixel (0, 0). With strength 50, a pixel halfway out is
        // multiplied by 1 - 0.5 * 0.25 = 0.875.
        float d = distanceFromCentre(x, y, width, height) / distanceFromCentre(0, 0, width, height);
        float vignette = 1 - strength / 100f * d * d;
        for (int c = R; c <= B; c++) {
            px[c] = (grey + (px[c] - grey) * SATURATION) * vignette;
        }
    }
}
