/*
 * Shifts the red and blue channels one pixel apart and darkens rows at regular intervals.
 * Neighbours are read from gIn and the band size from gOut's height, so set_gIn and set_gOut must
 * both come before the pass.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * A TV monitor: red is taken from the pixel on the left and blue from the pixel on the right, and
 * the last row of every band of max(2, gOut height / 240) rows is darkened to half, about 240
 * scanlines whatever the size.
 */
public class ScriptC_monitor extends RsSourceKernel {

    private Allocation gOut;

    public ScriptC_monitor(RenderScript rs) {
        super(rs);
    }

    public void set_gOut(Allocation v) {
        gOut = v;
    }

    @Override
    protected void root(float[] px, int x, int y) {
        // Red and blue come from gIn, while green stays as it was in the input pixel; at the edges
        // src repeats the border column.
        px[R] = src(x - 1, y, R);
        px[B] = src(x + 1, y, B);
        // A gOut of 1080 rows gives a pitch of 4, so rows 3, 7, 11 and so on are halved. Under 720
        // rows the pitch stays 2 and every odd row darkens.
        int pitch = Math.max(2, gOut.getType().getY() / 240);
        if (y % pitch == pitch - 1) {
            for (int c = R; c <= B; c++) {
                px[c] *= 0.5f;
            }
        }
    }
}
