/*
 * Permutes each pixel's colour channels on the GPU according to an integer mode held in the
 * rgbParameter uniform. The mode is stored in a field and sent in onInitialized, after onInit has
 * looked up the uniform location. setRGBSwap changes both the field and the uniform at any later
 * time.
 */
package com.mk.cpe.gpuimage;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 0 = RGB -> GRB,
 * 1 = RGB -> BGR
 * 2 = RGB -> RBG
 * 3 = RGB -> GBR
 * 4 = RGB -> BRG
 */
public class GPUImageSwapRGBFilter extends GPUImageFilter {
    /**
     * Each mode has its own if block, and any one value matches at most one block. Mode 3 turns
     * (0.1, 0.2, 0.3) into (0.2, 0.3, 0.1), and mode 4 turns it into (0.3, 0.1, 0.2). Any other
     * value, negatives included, leaves the colour unchanged, and alpha always passes through.
     */
    public static final String SWAP_RGB_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform mediump int rgbParameter;\n" +

            "void main ()\n" +
            "{\n" +
            "    highp vec4 color   = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp float tmpColor;\n" +

            "    if (rgbParameter == 0) {\n" +
            "     mediump float tmpColor = color.r;\n" +
            "     color.r = color.g;\n" +
            "     color.g = tmpColor;\n" +
            "    }\n" +

            "    if (rgbParameter == 1) {\n" +
            "     mediump float tmpColor = color.r;\n" +
            "     color.r = color.b;\n" +
            "     color.b = tmpColor;\n" +
            "    }\n" +

            "    if (rgbParameter == 2) {\n" +
            "     mediump float tmpColor = color.g;\n" +
            "     color.g = color.b;\n" +
            "     color.b = tmpColor;\n" +
            "    }\n" +

            "\t  if (rgbParameter == 3) {\n" +
            "     mediump float tmpColor = color.r;\n" +
            "     color.r = color.g;\n" +
            "     color.g = color.b;\n" +
            "     color.b = tmpColor;\n" +
            "    }\n" +

            " \t if (rgbParameter == 4) {\n" +
            "    mediump float tmpColor = color.r;\n" +
            "    color.r = color.b;\n" +
            "    color.b = color.g;\n" +
            "    color.g = tmpColor;\n" +
            "   }\n" +

            "    gl_FragColor = color;\n" +
            "}\n";

    private int mRGBParameterLocation;

    private int mRGBParameter;


    /**
     * The default mode 0 swaps red and green.
     */
    public GPUImageSwapRGBFilter() {
        this(0);
    }

    public GPUImageSwapRGBFilter(int swapValue) {
        super(NO_FILTER_VERTEX_SHADER, SWAP_RGB_FRAGMENT_SHADER);
        mRGBParameter = swapValue;
    }

    @Override
    public void onInit() {
        super.onInit();
        mRGBParameterLocation = GLES20.glGetUniformLocation(getProgram(), "rgbParameter");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setRGBSwap(mRGBParameter);
    }

    /**
     * Stores the mode so a later onInitialized sends it again.
     */
    public void setRGBSwap(int rgbSwap) {
        mRGBParameter = rgbSwap;
        setInteger(mRGBParameterLocation, rgbSwap);
    }
}
