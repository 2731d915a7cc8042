/*
 * Finds edges with the built-in 3x3 convolution intrinsic and a Laplacian kernel, writing into the
 * output allocation that RsBaseFilter copies back.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicConvolve3x3;

public class RsEdgeDetectCpeFilter extends RsBaseFilter {

	public RsEdgeDetectCpeFilter(Context context) {
        super(context);
    }

    @Override
    protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptIntrinsicConvolve3x3 mEdgeDec = ScriptIntrinsicConvolve3x3.create(rs, Element.U8_4(rs));
        
        mEdgeDec.setInput(input);
        // The weights sum to zero, so a flat area gives 0: a centre of 100 times -4 plus four
        // neighbours of 100 is 400 - 400.
        float[] values = {0, 1, 0, 1, -4, 1, 0, 1, 0};
        mEdgeDec.setCoefficients(values);
        
        mEdgeDec.forEach(output);
        return output;
    }
}
