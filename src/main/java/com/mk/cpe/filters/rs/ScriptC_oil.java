/*
 * Produces an oil-painting effect from a histogram of intensity levels over the (2 * range +
 * 1)-pixel square around each pixel, read from gIn. forEach_root sizes the per-level count and
 * colour-sum tables from levels once per pass. root fills the tables for one pixel, picks the
 * winning level and then clears only the entries it touched, so the tables start every pixel
 * empty. levels and range must be set before the pass.
 */
package com.mk.cpe.filters.rs;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * Oil painting: among the pixels within range of x, y, each falls in an intensity level,
 * (int) ((r + g + b) / 3 * levels / 256). The colour becomes the mean colour of the pixels in the
 * most frequent level, the lowest such level on a tie.
 */
public class ScriptC_oil extends RsSourceKernel {

    private int levels, range;
    private int[] count;
    private float[] sum;

    public ScriptC_oil(RenderScript rs) {
        super(rs);
    }

    public void set_levels(int v) {
        levels = v;
    }

    public void set_range(int v) {
        range = v;
    }

    public void set_width(int v) {
        width = v;
    }

    public void set_height(int v) {
        height = v;
    }

    @Override
    public void forEach_root(Allocation ain, Allocation aout) {
        // The tables are sized here rather than in set_levels, so a change of levels between
        // passes takes effect; levels must be at least 1.
        count = new int[levels];
        sum = new float[levels * 3];
        super.forEach_root(ain, aout);
    }

    @Override
    protected void root(float[] px, int x, int y) {
        int best = -1;
        for (int dy = -range; dy <= range; dy++) {
            for (int dx = -range; dx <= range; dx++) {
                int level = level(x + dx, y + dy);
                count[level]++;
                for (int c = R; c <= B; c++) {
                    sum[level * 3 + c] += src(x + dx, y + dy, c);
                }
                // Tracking the best level while the counts grow matches a final scan. Counts only
                // rise, so the level with the highest final count wins at its last increment, and
                // an equal count takes over only from a higher level.
                if (best < 0 || count[level] > count[best]
                        || (count[level] == count[best] && level < best)) {
                    best = level;
                }
            }
        }
        for (int c = R; c <= B; c++) {
            // count[best] is at least 1, since the centre pixel is always counted.
            px[c] = sum[best * 3 + c] / count[best];
        }
        // The tables are cleared for the next pixel.
        for (int dy = -range; dy <= range; dy++) {
            // Walking the same window again resets just the levels it used, instead of all of them
            // for every pixel.
            for (int dx = -range; dx <= range; dx++) {
                int level = level(x + dx, y + dy);
                count[level] = 0;
                sum[level * 3] = sum[level * 3 + 1] = sum[level * 3 + 2] = 0;
            }
        }
    }

    private int level(int x, int y) {
        // The mean of the three channels, scaled to 0..levels - 1: with 20 levels, a mean of 255
        // gives (int) (255 * 20 / 256) = 19, never 20.
        return (int) ((src(x, y, R) + src(x, y, G) + src(x, y, B)) / 3 * levels / 256);
    }
}
