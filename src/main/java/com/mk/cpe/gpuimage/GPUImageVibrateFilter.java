/*
 * Applies a 3x3 convolution that mixes the centre pixel with opposite diagonal neighbours, scaled
 * by intensity plus 0.5. onInit uploads the kernel built from the stored intensity.
 */
package com.mk.cpe.gpuimage;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;

public class GPUImageVibrateFilter extends GPUImage3x3ConvolutionFilter {
    private float mIntensity;

    public GPUImageVibrateFilter() {
        this(1.0f);
    }

    public GPUImageVibrateFilter(float intensity) {
        mIntensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        setIntensity(mIntensity);
    }

    public void setIntensity(float intensity) {
        // Same 0.5 offset: the default 1.0 gives a scale of 1.5, while the value itself is stored.
        mIntensity = intensity;
        float scale = 0.5f + intensity;
        // The weights sum to the scale, so at the default intensity 1.0 a flat area is brightened
        // 1.5 times, and an intensity of -0.5 zeroes the kernel.
        setConvolutionKernel(new float[]{
                scale * -1.0f, scale * 0.0f, scale * 1.0f,
                scale * 0.0f, scale * 1.0f, scale * 0.0f,
                scale * 1.0f, scale * 0.0f, scale * -1.0f
        });

    }


    public float getIntensity() {
        return mIntensity;
    }
}
