/*
 * Runs the old RenderScript kernel over each element of inAlloc, writing into outAlloc, and
 * returns outAlloc.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_old;

public class RsOldCpeFilter extends RsBaseFilter {

    public RsOldCpeFilter(Context context) {
        super(context);
    }


    @Override
    protected Allocation executeScript(RenderScript rs, Allocation inAlloc, Allocation outAlloc) {
        //do filterning
        ScriptC_old script = new ScriptC_old(rs);
        // Unlike the other script filters, no global such as gIn, width or height is set before
        // the run, so the kernel gets only the per-element input.
        script.forEach_root(inAlloc, outAlloc);
        return outAlloc;
    }


}
