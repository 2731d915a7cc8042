/*
 * A GPUImageToneFilter preset with no parameters and a 0.6 mix of two near-grey colours.
 */
package com.mk.cpe.gpuimage;

public class GPUImageFogFilter extends GPUImageToneFilter {

    public GPUImageFogFilter() {
        // Lifted grey shadows and pale highlights wash the contrast out like mist.
        super(new float[]{0.55f, 0.58f, 0.60f}, new float[]{0.95f, 0.96f, 0.97f}, 0.6f);
    }
}
