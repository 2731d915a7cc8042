/*
 * Tone preset that passes fixed shadow and highlight colours and a 0.7 share to
 * GPUImageToneFilter.
 */
package com.mk.cpe.gpuimage;

public class GPUImageOceanFilter extends GPUImageToneFilter {

    public GPUImageOceanFilter() {
        // Deep navy shadows rising to aqua highlights.
        super(new float[]{0.0f, 0.05f, 0.25f}, new float[]{0.50f, 0.90f, 0.95f}, 0.7f);
    }
}
