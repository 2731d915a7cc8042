/*
 * Abstract base for 3x3 convolutions driven by an intensity. The constructor only stores the
 * intensity, and onInit asks the subclass for the nine weights and hands them to the parent's
 * convolution kernel, so the kernel is fixed once the filter is initialised.
 */
package com.mk.cpe.gpuimage;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;

/**
 * 3x3 convolution whose kernel is built from an intensity when the filter is initialised, shared
 * by the emboss, engrave and grease filters. In each of them intensity 0 gives the identity
 * kernel, which leaves the image unchanged, and larger values strengthen the effect.
 */
public abstract class GPUImageIntensityKernelFilter extends GPUImage3x3ConvolutionFilter {
    private final float mIntensity;

    protected GPUImageIntensityKernelFilter(float intensity) {
        mIntensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit so the parent's program exists when the kernel is set; because
        // the intensity is final, a different strength needs a new filter.
        setConvolutionKernel(buildKernel(mIntensity));
    }

    /**
     * Returns the nine weights for the given intensity, row by row from the top-left neighbour.
     */
    protected abstract float[] buildKernel(float intensity);
}
