/*
 * A fixed preset of GPUImageToneFilter with no settings of its own: two RGB triples from 0 to 1
 * and a mix amount.
 */
package com.mk.cpe.gpuimage;

public class GPUImageAtmosphereFilter extends GPUImageToneFilter {

    public GPUImageAtmosphereFilter() {
        // Cool blue shadows under warm, hazy highlights, blended half and half with the image.
        super(new float[]{0.10f, 0.15f, 0.35f}, new float[]{1.0f, 0.90f, 0.75f}, 0.5f);
    }
}
