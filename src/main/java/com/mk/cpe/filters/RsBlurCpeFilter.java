/*
 * Runs the blur RenderScript kernel once per image, giving it the whole input allocation, the
 * image size and an integer divisor that defaults to 25.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_blur;

public class RsBlurCpeFilter extends RsBaseFilter {
    
    private int mDiv = 25;

    public RsBlurCpeFilter(Context context) {
        super(context);
    }
    
    public RsBlurCpeFilter(Context context, int div) {
        super(context);
        
        mDiv = div;
    }
    
    @Override
    protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptC_blur mScript = new ScriptC_blur(rs);
        // RsBaseFilter.applyFilter sets width and height before this method runs, and the kernel
        // gets the whole input as gIn in addition to its per-pixel argument.
        mScript.set_gIn(input);
        mScript.set_div(mDiv);                
        mScript.set_width(width);
        mScript.set_height(height);
        mScript.forEach_root(input, output);
        return output;
    }
}
