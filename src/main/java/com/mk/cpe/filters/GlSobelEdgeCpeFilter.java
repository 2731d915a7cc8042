/*
 * Stores a context and a line value; its applyFilter returns null without reading the source
 * bitmap.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;

public class GlSobelEdgeCpeFilter extends CpeFilterBase {

	private float mLine;
	private Context mContext;
	
	public GlSobelEdgeCpeFilter(Context context, float line) {
		mLine = line;
		mContext = context;
	}

	@Override
	public Bitmap applyFilter(Bitmap source) {
		
		
		
		return null;
	}

}
