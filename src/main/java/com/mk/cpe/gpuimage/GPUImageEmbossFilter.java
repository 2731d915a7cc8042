/*
 * Supplies a 3 x 3 emboss kernel, listed row by row and scaled by the intensity, to
 * GPUImageIntensityKernelFilter.
 */
package com.mk.cpe.gpuimage;

public class GPUImageEmbossFilter extends GPUImageIntensityKernelFilter {

    public GPUImageEmbossFilter(float intensity) {
        super(intensity);
    }

    /**
     * Intensity 0 leaves only the centre 1, which is the identity. Every positive weight is
     * matched by a negative one, so the total stays 1 at any intensity.
     */
    @Override
    protected float[] buildKernel(float intensity) {
        // Raised relief: the centre keeps weight 1 and the neighbours add the difference between
        // the bottom-right and the top-left side, scaled by the intensity. The weights sum to 1,
        // so flat areas keep their colour and edges turn light or dark.
        return new float[]{
                -intensity, -intensity, 0.0f,
                -intensity, 1.0f, intensity,
                0.0f, intensity, intensity
        };
    }
}
