/*
 * Supplies a diagonal 3 x 3 smoothing kernel, normalised so its weights total 1, to
 * GPUImageIntensityKernelFilter.
 */
package com.mk.cpe.gpuimage;

public class GPUImageGreaseFilter extends GPUImageIntensityKernelFilter {

    public GPUImageGreaseFilter(float intensity) {
        super(intensity);
    }

    @Override
    protected float[] buildKernel(float intensity) {
        // Smears each pixel along the diagonal like grease on a lens: the top-left and
        // bottom-right neighbours weigh the intensity against 1 for the centre. Dividing by the
        // total keeps the weights summing to 1, so brightness is unchanged.
        float total = 1.0f + 2.0f * intensity;
        // Intensity 1 gives a total of 3 and three weights of one third each, while intensity 0
        // gives the identity kernel.
        return new float[]{
                intensity / total, 0.0f, 0.0f,
                0.0f, 1.0f / total, 0.0f,
                0.0f, 0.0f, intensity / total
        };
    }
}
