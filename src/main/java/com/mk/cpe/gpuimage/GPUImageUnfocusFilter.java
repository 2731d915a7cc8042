package com.mk.cpe.gpuimage;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;

public class GPUImageUnfocusFilter extends GPUImage3x3ConvolutionFilter {
    private float mIntensity;

    public GPUImageUnfocusFilter() {
        this(1.0f);
    }

    public GPUImageUnfocusFilter(float intensity) {
        mIntensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        setIntensity(mIntensity);
    }

    public void setIntensity(float intensity) {
        // The stored value is offset by 0.5, so the default 1.0 scales the kernel by 1.5, and
        // getIntensity returns 1.5.
        mIntensity = 0.5f + intensity;
        // The eight neighbours weigh +1 and the centre -4, so the weights sum to 4 times the
        // scale.
        setConvolutionKernel(new float[]{
                mIntensity * 1.0f, mIntensity * 1.0f, mIntensity * 1.0f,
                mIntensity * 1.0f, mIntensity * -4.0f, mIntensity * 1.0f,
                mIntensity * 1.0f, mIntensity * 1.0f, mIntensity * 1.0f
        });

    }

    public float getIntensity() {
        return mIntensity;
    }
}
