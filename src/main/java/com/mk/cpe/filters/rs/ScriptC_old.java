/*
 * Remaps each pixel's colour through a fixed 3 x 3 matrix and keeps alpha.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.RenderScript;

/**
 * Sepia tones of an old photo.
 */
public class ScriptC_old extends RsKernel {

    public ScriptC_old(RenderScript rs) {
        super(rs);
    }

    @Override
    protected void root(float[] px, int x, int y) {
        float r = px[R], g = px[G], b = px[B];
        // White gives about 344, 307 and 239, which clamp to 255, 255 and 239, a warm cream.
        px[R] = 0.393f * r + 0.769f * g + 0.189f * b;
        px[G] = 0.349f * r + 0.686f * g + 0.168f * b;
        px[B] = 0.272f * r + 0.534f * g + 0.131f * b;
    }
}
