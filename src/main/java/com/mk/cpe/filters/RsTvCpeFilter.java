/*
 * Runs the monitor RenderScript kernel from inAlloc into outAlloc with a fresh script per call,
 * and returns outAlloc.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_monitor;

public class RsTvCpeFilter extends RsBaseFilter {

    public RsTvCpeFilter(Context context) {
        super(context);
    }

    @Override
    protected Allocation executeScript(RenderScript rs, Allocation inAlloc, Allocation outAlloc) {
        ScriptC_monitor script = new ScriptC_monitor(rs);
        // Both allocations are bound as the globals gIn and gOut and are also passed to
        // forEach_root, so the kernel can reach them either way.
        script.set_gIn(inAlloc);
        script.set_gOut(outAlloc);
        script.forEach_root(inAlloc, outAlloc);
        return outAlloc;
    }
}
