/*
 * Converts to grayscale with the built-in colour-matrix intrinsic, whose setGreyscale preset
 * writes one luminance value into the red, green and blue channels of each pixel.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicColorMatrix;

public class RsGrayScaleCpeFilter extends RsBaseFilter {

	public RsGrayScaleCpeFilter(Context context) {
        super(context);
    }
		
	@Override
	protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptIntrinsicColorMatrix mScript = ScriptIntrinsicColorMatrix.create(rs,Element.U8_4(rs));
        mScript.setGreyscale();

        mScript.forEach(input, output);
        
        return output;
	}
}
