/*
 * Blurs through RsBaseFilter's allocation path with the ScriptIntrinsicBlur intrinsic, using a
 * radius of 15 unless the two-argument constructor sets another.
 */
package com.mk.cpe.filters.old;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.mk.cpe.filters.RsBaseFilter;

public class RsBlur1CpeFilter extends RsBaseFilter {

    Context context;
    int radius = 15;

    public RsBlur1CpeFilter(Context context) {
        super(context);
    }

    public RsBlur1CpeFilter(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Allocation executeScript(RenderScript rs, Allocation inAlloc, Allocation outAlloc) {
        // U8_4 is four unsigned bytes per pixel, the RGBA layout expected of the allocations.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // setInput must come before forEach, which reads inAlloc and writes the blurred pixels
        // into outAlloc.
        script.setInput(inAlloc);
        script.setRadius(radius);
        script.forEach(outAlloc);
        return outAlloc;
    }
}
