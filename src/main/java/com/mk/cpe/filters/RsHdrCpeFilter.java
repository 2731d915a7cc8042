/*
 * Runs the hdr RenderScript kernel with the whole input bound as gIn and with the image size that
 * RsBaseFilter recorded before calling this method.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_hdr;

public class RsHdrCpeFilter extends RsBaseFilter {

	public RsHdrCpeFilter(Context context) {
        super(context);
    }
		
	@Override
	protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptC_hdr mScript = new ScriptC_hdr(rs);
        mScript.set_gIn(input);

        mScript.set_width(width);
        mScript.set_height(height);

        mScript.forEach_root(input, output);
        
        return output;
	}
}
