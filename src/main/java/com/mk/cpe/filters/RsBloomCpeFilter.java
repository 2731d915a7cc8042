/*
 * Runs the bloom RenderScript kernel once per image through RsBaseFilter, with nothing
 * configurable from Java.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_bloom;

public class RsBloomCpeFilter extends RsBaseFilter {
	
    public RsBloomCpeFilter(Context context) {
        super(context);
    }
    
    @Override
    protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptC_bloom mScript = new ScriptC_bloom(rs);
        
        // The bright-pass threshold is fixed at 0.20 on every call, whatever the image.
        mScript.set_brightPassThreshold(0.20f);    
        
        mScript.forEach_root(input, output);
        return output;
    }
}
