/*
 * A GPUImageToneFilter preset with no parameters, blue-to-cyan colours and a mix of 0.7.
 */
package com.mk.cpe.gpuimage;

public class GPUImageFreezeFilter extends GPUImageToneFilter {

    public GPUImageFreezeFilter() {
        // Icy: deep blue shadows rising to a cold cyan white.
        super(new float[]{0.0f, 0.10f, 0.30f}, new float[]{0.80f, 0.95f, 1.0f}, 0.7f);
    }
}
