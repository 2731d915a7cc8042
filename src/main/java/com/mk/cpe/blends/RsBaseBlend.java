package com.mk.cpe.blends;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.editor.CpeBlendBase;

/**
 * Runs a blend through RenderScript, with subclasses supplying the kernel in executeScript. Mode
 * and opacity are kept in fields, so executeScript reads the values of the latest applyBlend call
 * on this instance.
 */
public abstract class RsBaseBlend extends CpeBlendBase {

	protected int mOpacity, mBlendMode;

	private Context context;

	public RsBaseBlend(Context context) {
		super();
		this.context = context;
	}

	abstract protected Allocation executeScript(RenderScript rs,
			Allocation top, Allocation bottom, Allocation output);

	@Override
	public Bitmap applyBlend(Bitmap sourceBottomBitmap, Bitmap sourceTopBitmap, int blendMode, int opacity) {

		// These must be set before executeScript runs, because it reads them from the fields.
		this.mBlendMode = blendMode;
		this.mOpacity = opacity;

		// The output always takes the bottom layer's width and height.
		Bitmap destBlendBitmap = Bitmap.createBitmap(sourceBottomBitmap.getWidth(),
				sourceBottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		// Create renderscript
		RenderScript rs = RenderScript.create(context);

		// Create allocation from bitmap
		Allocation bottom = Allocation.createFromBitmap(rs, sourceBottomBitmap,
				Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SCRIPT);

		// The top layer is passed first to executeScript, then the bottom layer, then the output
		// allocation.
		Allocation top = Allocation.createFromBitmap(rs, sourceTopBitmap,
				Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SCRIPT);

		// Create allocation with the same type
		Allocation output = Allocation.createTyped(rs, bottom.getType());

		// top layer first, then bottom layer, then output
		output = executeScript(rs, top, bottom, output);

		// copy script result into bitmap
		output.copyTo(destBlendBitmap);

		// Destroy the renderscript context to free memory
		rs.destroy();

		// This method never returns null, although applyBlendToImage handles a null result.
		return destBlendBitmap;
	}

}
