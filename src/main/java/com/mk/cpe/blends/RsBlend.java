package com.mk.cpe.blends;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.filters.rs.ScriptC_blend_modes;

/**
 * Blend that sets the top layer, opacity and mode on the blend_modes script and runs its root
 * kernel.
 */
public class RsBlend extends RsBaseBlend {

	public RsBlend(Context context) {
		super(context);
	}

	@Override
	protected Allocation executeScript(RenderScript rs,
			Allocation top, Allocation bottom, Allocation output) {
		// Set global variable in RS
		ScriptC_blend_modes script = new ScriptC_blend_modes(rs);
		// The kernel iterates over the bottom layer, so the top layer is handed over as a global.
		script.set_gTop(top);

		// Opacity 0..255 becomes 0..1, e.g. 128 gives about 0.502.
		script.set_opacity(mOpacity / 255f);
		script.set_blendMode(mBlendMode);

		// Run the kernel over the bottom layer into the output
		script.forEach_root(bottom, output);

		// Returns the output allocation it was given.
		return output;
	}

}
