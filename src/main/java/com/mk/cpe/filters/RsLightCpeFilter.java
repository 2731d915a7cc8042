/*
 * Runs the light RenderScript kernel with the image size taken from RsBaseFilter and a float
 * strength.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_light;

public class RsLightCpeFilter extends RsBaseFilter {
    
    /**
     * The default is 150, and the two-argument constructor stores its value as given, so passing
     * 150 reproduces the default and 1.5 does not.
     */
    private float mStrength = 1.5f * 100.0f;

	public RsLightCpeFilter(Context context) {
        super(context);
    }
    
    public RsLightCpeFilter(Context context, float strength) {
        super(context);
        
        mStrength = strength;
    }
    
    @Override
    protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptC_light mScript = new ScriptC_light(rs);
        mScript.set_width(width);
        mScript.set_height(height);
        mScript.set_strength(mStrength);
        
        mScript.forEach_root(input, output);
        return output;
    }
}
