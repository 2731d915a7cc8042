/*
 * Runs the invert RenderScript kernel once over every pixel through RsBaseFilter, and sets no
 * values from Java beyond the input and output allocations.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_invert;

public class RsInvertCpeFilter extends RsBaseFilter {

	public RsInvertCpeFilter(Context context) {
        super(context);
    }
		
	@Override
	protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptC_invert mScript = new ScriptC_invert(rs);
        
        mScript.forEach_root(input, output);
        
        return output;
	}
}
