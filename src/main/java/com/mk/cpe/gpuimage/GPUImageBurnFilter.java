/*
 * A GPUImageToneFilter preset with no parameters, red-heavy colours and a mix of 0.7.
 */
package com.mk.cpe.gpuimage;

public class GPUImageBurnFilter extends GPUImageToneFilter {

    public GPUImageBurnFilter() {
        // Scorched: dark brown shadows rising to orange highlights.
        super(new float[]{0.15f, 0.03f, 0.0f}, new float[]{1.0f, 0.60f, 0.20f}, 0.7f);
    }
}
