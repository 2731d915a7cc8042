/*
 * Runs the gray_light RenderScript kernel once over the image through RsBaseFilter, and sets no
 * values from Java beyond the input and output allocations.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_gray_light;

public class RsGrayLightCpeFilter extends RsBaseFilter {

	public RsGrayLightCpeFilter(Context context) {
        super(context);
    }
		
	@Override
	protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptC_gray_light mScript = new ScriptC_gray_light(rs);
        mScript.forEach_root(input, output);
        
        return output;
	}
}
