/*
 * Runs the oil RenderScript kernel: a fresh script is built on every call and given inAlloc as its
 * gIn global, the fixed values 256 and 3 for levels and range, and the width and height inherited
 * from RsBaseFilter, then run per element from inAlloc into outAlloc.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_oil;

public class RsOilCpeFilter extends RsBaseFilter {

    public RsOilCpeFilter(Context context) {
        super(context);
    }

    @Override
    protected Allocation executeScript(RenderScript rs, Allocation inAlloc, Allocation outAlloc) {
        ScriptC_oil script = new ScriptC_oil(rs);
        script.set_gIn(inAlloc);
        script.set_levels(256);
        script.set_range(3);
        script.set_width(width);
        script.set_height(height);
        script.forEach_root(inAlloc, outAlloc);
        return outAlloc;
    }
}
