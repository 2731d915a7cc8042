// Stand-in for the Android port of the JH Labs OilFilter: an oil-painting effect.
package com.jabistudio.androidjhlabs.filter;

import java.util.Arrays;

import standin.imaging.Pixels;

/**
 * Sorts the pixels around each pixel into intensity levels and paints it with the average colour of
 * the most frequent level; alpha is kept.
 */
public class OilFilter {
    private static final int RANGE = 3;
    private static final int LEVELS = 20;

    public int[] filter(int[] src, int width, int height) {
        final int[] count = new int[LEVELS];
        final int[] red = new int[LEVELS];
        final int[] green = new int[LEVELS];
        final int[] blue = new int[LEVELS];
        return Pixels.map(src, width, height, RANGE, new Pixels.PixelOp() {
            @Override
            public int apply(int[] around) {
                Arrays.fill(count, 0);
                Arrays.fill(red, 0);
                Arrays.fill(green, 0);
                Arrays.fill(blue, 0);
                int top = 0;
                for (int argb : around) {
                    int r = (argb >> 16) & 0xff;
                    int g = (argb >> 8) & 0xff;
                    int b = argb & 0xff;
                    int level = (r + g + b) * LEVELS / (3 * 256);
                    count[level]++;
                    red[level] += r;
                    green[level] += g;
                    blue[level] += b;
                    if (count[level] > count[top]) {
                        top = level;
                    }
                }
                int n = count[top];
                return (around[around.length / 2] & 0xff000000)
                        | (red[top] / n) << 16 | (green[top] / n) << 8 | (blue[top] / n);
            }
        });
    }
}
