/*
 * Tone preset that passes fixed shadow and highlight colours and a 0.9 share to
 * GPUImageToneFilter.
 */
package com.mk.cpe.gpuimage;

public class GPUImageMetalFilter extends GPUImageToneFilter {

    public GPUImageMetalFilter() {
        // Nearly monochrome steel: blue-grey shadows rising to silver.
        super(new float[]{0.10f, 0.12f, 0.15f}, new float[]{0.90f, 0.92f, 0.95f}, 0.9f);
    }
}
