// Stand-in for the Android port of the JH Labs EdgeFilter: Sobel edge detection.
package com.jabistudio.androidjhlabs.filter;

import standin.imaging.Pixels;

/** Each colour channel becomes the Sobel gradient magnitude of that channel; alpha is kept. */
public class EdgeFilter {
    private static final int[] SOBEL_X = {
            -1, 0, 1,
            -2, 0, 2,
            -1, 0, 1 };
    private static final int[] SOBEL_Y = {
            -1, -2, -1,
            0, 0, 0,
            1, 2, 1 };

    public int[] filter(int[] src, int width, int height) {
        return Pixels.map3x3Channels(src, width, height, new Pixels.ChannelOp() {
            @Override
            public int apply(int[] around, int shift) {
                return (int) Math.hypot(Pixels.weigh(around, SOBEL_X, shift), Pixels.weigh(around, SOBEL_Y, shift));
            }
        });
    }
}
