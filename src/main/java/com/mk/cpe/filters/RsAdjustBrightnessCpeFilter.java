/*
 * Sets an integer offset on the brightness RenderScript kernel and runs it once over the image
 * through the RsBaseFilter pipeline, which supplies the allocations and copies the output back.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.util.Log;

import com.mk.cpe.filters.rs.ScriptC_brightness;

public class RsAdjustBrightnessCpeFilter extends RsBaseFilter {
    
	Context context;
	int mBrightness = 0;
	
	public RsAdjustBrightnessCpeFilter(Context context) {
        super(context);
    }
	
    public RsAdjustBrightnessCpeFilter(Context context, int brightness) {
        super(context);
        // The input is centred on 255, so 255 gives 0, 300 gives 45 and 0 gives -255; the
        // one-argument constructor leaves 0.
        mBrightness = brightness - 255;
    }
    
    @Override
    protected Allocation executeScript(RenderScript rs, Allocation input, Allocation output) {
        ScriptC_brightness mScript = new ScriptC_brightness(rs);
        mScript.set_brightness(mBrightness);
        
        Log.d("CPE", "Applying Brightness with value " + mBrightness);
        
        mScript.forEach_root(input, output);
        return output;
    }
}
