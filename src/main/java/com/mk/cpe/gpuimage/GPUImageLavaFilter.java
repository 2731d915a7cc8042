/*
 * Tone preset that passes fixed shadow and highlight colours and a 0.8 share to
 * GPUImageToneFilter.
 */
package com.mk.cpe.gpuimage;

public class GPUImageLavaFilter extends GPUImageToneFilter {

    public GPUImageLavaFilter() {
        // Glowing: dark red shadows rising to yellow highlights.
        super(new float[]{0.30f, 0.0f, 0.0f}, new float[]{1.0f, 0.85f, 0.10f}, 0.8f);
    }
}
