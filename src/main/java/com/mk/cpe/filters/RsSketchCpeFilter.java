/*
 * Runs the sketch RenderScript kernel from inAlloc into outAlloc with a script built per call, and
 * returns outAlloc.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_sketch;

public class RsSketchCpeFilter extends RsBaseFilter {

    public RsSketchCpeFilter(Context context) {
        super(context);
    }


    @Override
    protected Allocation executeScript(RenderScript rs, Allocation inAlloc, Allocation outAlloc) {
        //do filterning
        ScriptC_sketch script = new ScriptC_sketch(rs);
        // inAlloc is bound as the gIn global as well as passed as the per-element input; no width
        // or height is set here.
        script.set_gIn(inAlloc);
        script.forEach_root(inAlloc, outAlloc);
        return outAlloc;
    }


}
