/*
 * Pass-through filter: applyFilter returns the same bitmap object it was given, with no GPU work.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;

public class GINormalFilter extends CpeFilterBase
{
    private Context mContext;

    public GINormalFilter(Context context) {
        mContext = context;
    }

    @Override
    public  Bitmap applyFilter(Bitmap origBmp)
    {
        return origBmp;
    }
}
