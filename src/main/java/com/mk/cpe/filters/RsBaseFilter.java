package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.editor.CpeFilterBase;

/**
 * Runs one RenderScript pass per call and copies the output into a new copy of the source.
 */
public abstract class RsBaseFilter extends CpeFilterBase {
    
    protected int width, height;
    private Context context;
    
    public RsBaseFilter(Context context) {
        this.context = context;
    }
    
    @Override
    public Bitmap applyFilter(Bitmap source) {
        // Width and height are stored before executeScript runs, so subclasses can read them. They
        // are overwritten on every call.
        width = source.getWidth();
        height = source.getHeight();
        
        Bitmap result = source.copy(source.getConfig(), true);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, source,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SCRIPT);
        // The output has the same type as the input, so it matches in size and element.
        Allocation output = Allocation.createTyped(rs, input.getType());
        
        // The result must be copied out before rs.destroy(), because the allocations belong to
        // that context.
        try {
            executeScript(rs, input, output).copyTo(result);
        } finally {
            rs.destroy();
        }
        
        return result;        
    }
    
    /**
     * Sub class that extend from this class need only to 
     * set the actual rs script to use by implementing this function.
     * (The width and height is just available.)
     */
    protected abstract Allocation executeScript(RenderScript rs, Allocation input, Allocation output);
}
