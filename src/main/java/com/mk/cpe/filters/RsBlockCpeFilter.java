/*
 * Runs the block RenderScript kernel once over the image through RsBaseFilter, with an integer
 * threshold that defaults to 100 and that the two-argument constructor replaces unscaled.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_block;

public class RsBlockCpeFilter extends RsBaseFilter {
    
    private int mThreshold = 100;

	public RsBlockCpeFilter(Context context) {
        super(context);
    }
    
    public RsBlockCpeFilter(Context context, int threshold) {
        super(context);
        
        mThreshold = threshold;
    }
    
    @Override
    protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptC_block mScript = new ScriptC_block(rs);
        // A new script object is created on each call, so the threshold is sent again each time.
        mScript.set_threshold(mThreshold);
        
        mScript.forEach_root(input, output);
        return output;
    }
}
