/*
 * Blends a top layer over the image pixel by pixel. Callers set gTop, opacity and blendMode, then
 * call forEach_root with the bottom layer as its input. The top allocation is copied when the pass
 * starts and read at the same x, y as the bottom, with no offset or scaling.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.mk.cpe.utils.UIUtils;

/**
 * Blends the top layer gTop over the bottom layer that the pass runs on: each colour channel goes
 * from the bottom value towards blend(bottom, top) by opacity times the top alpha. Modes follow
 * UIUtils.BLEND_MODE_*, and any other code blends as normal. Pixels outside gTop stay as they are.
 */
public class ScriptC_blend_modes extends RsKernel {

    private Allocation gTop;
    private Pixels top;
    private float opacity;
    private int blendMode;

    public ScriptC_blend_modes(RenderScript rs) {
        super(rs);
    }

    public void set_gTop(Allocation v) {
        gTop = v;
    }

    public void set_opacity(float v) {
        opacity = v;
    }

    public void set_blendMode(int v) {
        blendMode = v;
    }

    @Override
    public void forEach_root(Allocation ain, Allocation aout) {
        top = new Pixels(gTop);
        super.forEach_root(ain, aout);
    }

    @Override
    protected void root(float[] px, int x, int y) {
        if (x >= top.width || y >= top.height) {
            return;
        }
        // Blend weight: opacity 0.5 over a top alpha of 255 gives k = 0.5, so a bottom value of
        // 100 blending to 200 ends at 150. A transparent top pixel gives k = 0 and changes
        // nothing.
        float k = opacity * top.get(x, y, A) / 255f;
        for (int c = R; c <= B; c++) {
            float blended = blend(px[c] / 255f, top.get(x, y, c) / 255f) * 255f;
            px[c] += (blended - px[c]) * k;
        }
        // Alpha moves towards opaque by the same weight, so an opaque bottom stays 255.
        px[A] += (255 - px[A]) * k;
    }

    /**
     * The blended value of bottom b and top s, both from 0 to 1.
     */
    private float blend(float b, float s) {
        switch (blendMode) {
            case UIUtils.BLEND_MODE_MULTIPLY: return b * s;
            case UIUtils.BLEND_MODE_SCREEN: return b + s - b * s;
            // Overlay is hard light with the layers swapped: the bottom decides between multiply
            // and screen.
            case UIUtils.BLEND_MODE_OVERLAY: return hardLight(b, s);
            case UIUtils.BLEND_MODE_DARKEN: return Math.min(b, s);
            case UIUtils.BLEND_MODE_LIGHTEN: return Math.max(b, s);
            // The guards avoid dividing by zero: a black bottom stays 0 and a white top gives 1.
            // For example, b = 0.4 and s = 0.5 give 0.8.
            case UIUtils.BLEND_MODE_COLOR_DODGE: return b == 0 ? 0 : (s >= 1 ? 1 : Math.min(1, b / (1 - s)));
            // The mirror of dodge: a white bottom stays 1 and a black top gives 0. For example, b
            // = 0.6 and s = 0.8 give 1 - 0.4 / 0.8 = 0.5.
            case UIUtils.BLEND_MODE_COLOR_BURN: return b >= 1 ? 1 : (s <= 0 ? 0 : 1 - Math.min(1, (1 - b) / s));
            case UIUtils.BLEND_MODE_SOFT_LIGHT: return softLight(b, s);
            case UIUtils.BLEND_MODE_HARD_LIGHT: return hardLight(s, b);
            case UIUtils.BLEND_MODE_DIFFERENCE: return Math.abs(b - s);
            case UIUtils.BLEND_MODE_EXCLUSION: return b + s - 2 * b * s;
            default: return s;
        }
    }

    /**
     * Multiplies where the deciding layer d is dark and screens where it is light.
     */
    private static float hardLight(float d, float o) {
        // For example, d = 0.75 and o = 0.4 give 1 - 2 * 0.25 * 0.6 = 0.7.
        return d <= 0.5f ? 2 * d * o : 1 - 2 * (1 - d) * (1 - o);
    }

    private static float softLight(float b, float s) {
        // At or below half, the top darkens: s = 0 turns b = 0.5 into 0.25, and s = 0.5 leaves b
        // unchanged.
        if (s <= 0.5f) {
            return b - (1 - 2 * s) * b * (1 - b);
        }
        // Above half, b moves towards d, which comes from a cubic for dark bottoms and the square
        // root otherwise; both branches give 0.5 at b = 0.25.
        float d = b <= 0.25f ? ((16 * b - 12) * b + 4) * b : (float) Math.sqrt(b);
        return b + (2 * s - 1) * (d - b);
    }
}
