/*
 * Supplies the emboss kernel with its off-centre weights negated, listed row by row, to
 * GPUImageIntensityKernelFilter.
 */
package com.mk.cpe.gpuimage;

public class GPUImageEngraveFilter extends GPUImageIntensityKernelFilter {

    public GPUImageEngraveFilter(float intensity) {
        super(intensity);
    }

    /**
     * Intensity 0 gives the identity kernel, and a negative intensity gives exactly the emboss
     * kernel.
     */
    @Override
    protected float[] buildKernel(float intensity) {
        // Sunken relief, the emboss kernel with its sides swapped: edges lit from the other side
        // look cut into the surface. The weights sum to 1, so flat areas keep their colour.
        return new float[]{
                intensity, intensity, 0.0f,
                intensity, 1.0f, -intensity,
                0.0f, -intensity, -intensity
        };
    }
}
