/*
 * Runs the neon RenderScript kernel with the whole input bound as gIn, the image size, and an
 * outline case clamped to the range 1 to 3.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_neon;

public class RsNeonCpeFilter extends RsBaseFilter {
    
    int outline = 1;
    
    public RsNeonCpeFilter(Context context) {
        super(context);
    }
    
    public RsNeonCpeFilter(Context context, int executionCase) {
        super(context);
        
        // Out-of-range cases are clamped, not rejected: 5 becomes 3, 0 or -2 become 1, and 2 stays
        // 2.
        outline = executionCase;
        
        if(executionCase > 3) {
        	outline = 3;
        }
        
        if(executionCase < 1) {
        	outline = 1;
        }
        
    }
    
    @Override
    protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptC_neon mScript = new ScriptC_neon(rs);
        mScript.set_gIn(input);
        mScript.set_outlineCase(outline);
        mScript.set_height(height);
        mScript.set_width(width);
        
        mScript.forEach_root(input, output);
        return output;
    }
}
