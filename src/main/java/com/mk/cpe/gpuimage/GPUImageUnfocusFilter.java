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
        // The kernel is scaled by the value offset by 0.5, so the default 1.0 scales it by 1.5;
        // the value itself is stored, so onInit applies it again unchanged.
        mIntensity = intensity;
        float scale = 0.5f + intensity;
        // The eight neighbours weigh +1 and the centre -4, so the weights sum to 4 times the
        // scale.
        setConvolutionKernel(new float[]{
                scale * 1.0f, scale * 1.0f, scale * 1.0f,
                scale * 1.0f, scale * -4.0f, scale * 1.0f,
                scale * 1.0f, scale * 1.0f, scale * 1.0f
        });

    }

    public float getIntensity() {
        return mIntensity;
    }
}
