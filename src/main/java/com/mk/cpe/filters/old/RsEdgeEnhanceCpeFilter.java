/*
 * Filters an image with a 3x3 convolution through RsBaseFilter's allocation path, using a kernel
 * whose only nonzero weights are in the middle row.
 */
package com.mk.cpe.filters.old;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicConvolve3x3;

import com.mk.cpe.filters.RsBaseFilter;

public class RsEdgeEnhanceCpeFilter extends RsBaseFilter {

    public RsEdgeEnhanceCpeFilter(Context context) {
        super(context);
    }

    @Override
    protected Allocation executeScript(RenderScript rs, Allocation inAlloc, Allocation outAlloc) {
        ScriptIntrinsicConvolve3x3 script = ScriptIntrinsicConvolve3x3.create(rs, Element.U8_4(rs));
        script.setInput(inAlloc);
        // The weights sum to zero, so a pixel whose left and right neighbours equal it gives zero
        // (a flat 120 gives -120+240-120 = 0), while left 100, center 150, right 100 gives
        // -100+300-100 = 100; only horizontal changes keep a value.
        script.setCoefficients(new float[]{
                0, 0, 0,
                -1, 2, -1,
                0, 0, 0});
        script.forEach(outAlloc);
        return outAlloc;
    }


}
