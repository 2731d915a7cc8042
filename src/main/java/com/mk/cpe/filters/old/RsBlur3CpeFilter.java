/*
 * Blurs an image with ScriptIntrinsicBlur, managing its own RenderScript context instead of using
 * RsBaseFilter: each call creates a context, wraps the source and a mutable copy in allocations,
 * blurs from one into the other, copies the result back into the copy and destroys the context.
 */
package com.mk.cpe.filters.old;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.mk.cpe.editor.CpeFilterBase;

public class RsBlur3CpeFilter extends CpeFilterBase {

    Context context;
    /**
     * 12 is used when the one-argument constructor is called; the int is passed to setRadius as a
     * float.
     */
    int radius = 12;

    public RsBlur3CpeFilter(Context context) {
        this.context = context;
    }

    public RsBlur3CpeFilter(Context context, int rad) {
        this.context = context;
        radius = rad;
    }

    @Override
    public Bitmap applyFilter(Bitmap i_skBitmap) {
        return gausianBlurr(i_skBitmap);
    }

    private Bitmap gausianBlurr(Bitmap i_skBitmap) {
        Bitmap blurredBitmap = null;

        RenderScript l_skRenderScript;
        // A new context is created on every call and destroyed before returning, so no
        // RenderScript state carries over between calls.
        l_skRenderScript = RenderScript.create(context);

        // The mutable copy with the same config gives an output allocation of matching size and
        // pixel layout, and it leaves the source bitmap untouched.
        blurredBitmap = i_skBitmap.copy(i_skBitmap.getConfig(), true);

        //alokacija memorije za RenderScript
        Allocation theInputAllocation = null;
        Allocation theOutputAllocation = null;
        ScriptIntrinsicBlur theIntrinsic = null;

        theIntrinsic = ScriptIntrinsicBlur.create(l_skRenderScript, Element.U8_4(l_skRenderScript));
        theInputAllocation = Allocation.createFromBitmap(l_skRenderScript, i_skBitmap);
        theOutputAllocation = Allocation.createFromBitmap(l_skRenderScript, blurredBitmap);

        //blur radius: a float value between 0.0f (no blur) and 25.0f
        theIntrinsic.setRadius(radius);

        //podesava ulazni i izlazni bafer za renderovanje
        theIntrinsic.setInput(theInputAllocation);
        // forEach fills theOutputAllocation; it must then be copied into blurredBitmap before the
        // context is destroyed, since the allocations belong to that context.
        theIntrinsic.forEach(theOutputAllocation);

        //izbacuje sliku iz izlaznog bafera u bitmapu
        theOutputAllocation.copyTo(blurredBitmap);

        //unistava scriptove u bojanju RenderScript-a
        l_skRenderScript.destroy();

        return blurredBitmap;
    }
}
