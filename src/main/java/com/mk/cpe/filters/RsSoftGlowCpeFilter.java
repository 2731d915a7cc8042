/*
 * Runs the softglow RenderScript kernel from inAlloc into outAlloc with a fresh script per call,
 * and returns outAlloc.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_softglow;

public class RsSoftGlowCpeFilter extends RsBaseFilter {

    public RsSoftGlowCpeFilter(Context context) {
        super(context);
    }


    @Override
    protected Allocation executeScript(RenderScript rs, Allocation inAlloc, Allocation outAlloc) {
        ScriptC_softglow script = new ScriptC_softglow(rs);
        // gIn, height and width must all be set before forEach_root, because the kernel runs
        // during that call; width and height are fields inherited from RsBaseFilter.
        script.set_gIn(inAlloc);
        script.set_height(height);
        script.set_width(width);
        script.forEach_root(inAlloc, outAlloc);
        return outAlloc;
    }


}
