/*
 * Runs the gray_blacked RenderScript kernel once over the image through RsBaseFilter, passing the
 * image width that the base class set just before this call.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_gray_blacked;

public class RsGrayBlackedCpeFilter extends RsBaseFilter {

	public RsGrayBlackedCpeFilter(Context context) {
        super(context);
    }
		
	@Override
	protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptC_gray_blacked mScript = new ScriptC_gray_blacked(rs);
        mScript.set_width(width);
        mScript.forEach_root(input, output);
        
        return output;
	}
}
