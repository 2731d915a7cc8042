/*
 * Blurs the image with the built-in Gaussian blur intrinsic at a radius that defaults to 15 and
 * can be set at construction, logging the radius on each call.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

public class RsGaussianBlurCpeFilter extends RsBaseFilter {
    
    Context context;
    int radius = 15;

    
    public RsGaussianBlurCpeFilter(Context context) {
        super(context);
    }
    
    public RsGaussianBlurCpeFilter(Context context, int radius) {
        super(context);
        this.radius = radius;
    }
    
    @Override
    protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        // Create a Gaussian blur Intrinsic Script
        ScriptIntrinsicBlur mGaussianBlur =
                ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        mGaussianBlur.setInput(input);
        // The intrinsic accepts only radii above 0 and up to 25, so a value such as 30 or 0 makes
        // setRadius throw.
        mGaussianBlur.setRadius(radius);
        
        Log.d("CPE", "Applying Gaussian Blur with radius " + radius);

        mGaussianBlur.forEach(output);
        return output;
    }
}
