/*
 * Adds neighbourhood reads to RsKernel. set_gIn records the source allocation and its size,
 * forEach_root takes a copy of its pixels, and root implementations call src, boxSum or boxMean to
 * sample around the current pixel. set_gIn must come before forEach_root.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Base of the scripts that read neighbouring pixels from the global gIn. Reads are clamped to
 * width x height: set_gIn takes them from the allocation, and scripts with width and height
 * globals set them again through their setters.
 */
abstract class RsSourceKernel extends RsKernel {

    protected int width, height;
    private Allocation gInAllocation;
    private Pixels gIn;

    RsSourceKernel(RenderScript rs) {
        super(rs);
    }

    public void set_gIn(Allocation v) {
        gInAllocation = v;
        // Resets width and height to the allocation's size, so a subclass's set_width and
        // set_height take effect only when called after this.
        width = v.getType().getX();
        height = v.getType().getY();
    }

    /**
     * gIn is read when the pass starts, so it holds the allocation's pixels at that moment.
     */
    @Override
    public void forEach_root(Allocation ain, Allocation aout) {
        gIn = new Pixels(gInAllocation);
        super.forEach_root(ain, aout);
    }

    /**
     * Channel c of gIn at x, y, with x and y clamped to the edges.
     */
    protected float src(int x, int y, int c) {
        // Clamping repeats the edge pixels outward: with width 10, src(-2, y, c) reads column 0
        // and src(12, y, c) reads column 9.
        return gIn.get(clamp(x, 0, width - 1), clamp(y, 0, height - 1), c);
    }

    protected float srcLuminance(int x, int y) {
        return luminance(src(x, y, R), src(x, y, G), src(x, y, B));
    }

    /**
     * Sum of channel c over the (2r+1) x (2r+1) pixels of gIn around x, y.
     */
    protected float boxSum(int x, int y, int r, int c) {
        float sum = 0;
        for (int dy = -r; dy <= r; dy++) {
            for (int dx = -r; dx <= r; dx++) {
                sum += src(x + dx, y + dy, c);
            }
        }
        return sum;
    }

    /**
     * Mean of channel c over the (2r+1) x (2r+1) pixels of gIn around x, y.
     */
    protected float boxMean(int x, int y, int r, int c) {
        int side = 2 * r + 1;
        // r = 3 gives a side of 7 and a divisor of 49, with repeated edge pixels counted like any
        // others.
        return boxSum(x, y, r, c) / (side * side);
    }
}
