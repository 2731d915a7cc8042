/*
 * Applies the LoMo look by handing the image to ScriptC_lomo together with the image size and a
 * strength percentage. A new script object is created on every call, so nothing carries over
 * between images.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_lomo;

/**
 * A LoMo look: raised contrast and saturation, with corners darkened by a vignette whose strength
 * is a percentage, so 50 halves the corners and 100 turns them black.
 */
public class RsLoMoCpeFilter extends RsBaseFilter {

    private int mStrength;

    public RsLoMoCpeFilter(Context context, int strength) {
        super(context);

        mStrength = strength;
    }

    @Override
    protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptC_lomo mScript = new ScriptC_lomo(rs);
        // The width and height come from RsBaseFilter, which sets them before this call.
        mScript.set_width(width);
        mScript.set_height(height);
        // With 50, a corner pixel is multiplied by 0.5. Above 100 the corner factor drops below
        // zero and those pixels clamp to black.
        mScript.set_strength(mStrength);

        mScript.forEach_root(input, output);
        return output;
    }
}
