/*
 * Adds a radial brightening centred on the image. Width, height and strength must be set first,
 * and strength is added in 0..255 units.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * A light in the middle of the image: colours gain strength at the centre, fading linearly to
 * nothing at a distance of half the shorter side.
 */
public class ScriptC_light extends RsKernel {

    private int width, height;
    private float strength;

    public ScriptC_light(RenderScript rs) {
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
        float reach = Math.min(width, height) / 2f;
        // In a 200 x 100 image the reach is 50: the centre gains the full strength, a pixel 25
        // away gains half of it, and anything 50 or more away is untouched.
        float fade = 1 - distanceFromCentre(x, y, width, height) / reach;
        if (fade > 0) {
            for (int c = R; c <= B; c++) {
                px[c] += strength * fade;
            }
        }
    }
}
