/*
 * Renders a posterized tint: the fragment shader averages each pixel's RGB into a grey level,
 * blends a top and a bottom colour by the vertical texture coordinate, and shifts that blend by a
 * band picked from the grey level. The six colour components are kept in fields and sent to shader
 * uniforms. onInit must look up the uniform locations before onInitialized sends the stored values
 * through the setters.
 */
package com.mk.cpe.gpuimage;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImagePopsiFilter extends GPUImageFilter {
    /**
     * The blend weight is textureCoordinate.y, so at y = 0.25 with topred 1 and bottomred 0, red
     * is 0.75. The if blocks do not exclude each other: each lower threshold overwrites the
     * earlier result, so the lowest matching band wins. Grey 0.3 passes the 1.0, 0.7 and 0.4 tests
     * and ends as the blend minus 0.0, while grey 0.1 ends as the blend minus 0.2. Grey above 1.0
     * keeps the sampled colour, and alpha is always written as 1.0.
     */
    public static final String POPSI_FRAGMENT_SHADER = "" +
            "precision highp float;\n varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform highp float topred;\n uniform highp float topgreen;\n uniform highp float topblue;\n uniform highp float bottomred;\n uniform highp float bottomgreen;\n uniform highp float bottomblue;\n void main()\n {\n     vec4 color = texture2D(inputImageTexture, textureCoordinate);\n     float greyScale = (color.r + color.g + color.b) / 3.0;\n     float weight = textureCoordinate.y;\n     float red = topred * (1.0 - weight) + bottomred * (weight);\n     float green = topgreen * (1.0 - weight) + bottomgreen * (weight);\n     float blue = topblue * (1.0 - weight) + bottomblue * (weight);\n     vec4 colorBetween = vec4( red, green, blue,1.0);\n     float intensity = 0.0;\n     if (greyScale <= 1.0) {\n         intensity = 0.75;\n         color.r = colorBetween.r + intensity;\n         color.g = colorBetween.g + intensity;\n         color.b = colorBetween.b + intensity;\n     }\n     if (greyScale <= 0.7) {\n         intensity = 0.5;\n         color.r = colorBetween.r + intensity;\n         color.g = colorBetween.g + intensity;\n         color.b = colorBetween.b + intensity;\n     }\n     if (greyScale <= 0.4) {\n         intensity = 0.0;\n         color.r = colorBetween.r - intensity;\n         color.g = colorBetween.g - intensity;\n         color.b = colorBetween.b - intensity;\n     }\n     if (greyScale <= 0.2) {\n         intensity = 0.2;\n         color.r = colorBetween.r - intensity;\n         color.g = colorBetween.g - intensity;\n         color.b = colorBetween.b - intensity;\n     }\n     gl_FragColor = vec4(color.rgb, 1.0);\n }\n";

    /**
     * Uniform locations in the linked program, filled in by onInit and used by every setter.
     */
    private int uniformTopRed;
    private int uniformTopGreen;
    private int uniformTopBlue;
    private int uniformBottomRed;
    private int uniformBottomGreen;
    private int uniformBottomBlue;

    /**
     * Pi in double value
     */
    private double mPI = 3.14159265358979323846264338327950288;
    /**
     * Top level colors
     */
    private float mTopLevelRed;
    private float mTopLevelGreen;
    private float mTopLevelBlue;

    /**
     * Bottom level colors
     */
    private float mBottomLevelRed;
    private float mBottomLevelGreen;
    private float mBottomLevelBlue;

    /**
     * The doubles are narrowed to float because the shader uniforms are single-precision floats.
     */
    public GPUImagePopsiFilter(double topRed, double topGreen, double topBlue, double bottomRed, double bottomGreen, double bottomBlue) {
        super(NO_FILTER_VERTEX_SHADER, POPSI_FRAGMENT_SHADER);

        mTopLevelRed = (float) topRed;
        mTopLevelGreen = (float) topGreen;
        mTopLevelBlue = (float) topBlue;

        mBottomLevelRed = (float) bottomRed;
        mBottomLevelGreen = (float) bottomGreen;
        mBottomLevelBlue = (float) bottomBlue;
    }

    public GPUImagePopsiFilter() {
        // Defaults are white at weight 0 and pure blue at weight 1.
        this(1.0, 1.0, 1.0, 0.0, 0.0, 1.0);
    }

    @Override
    public void onInit() {
        super.onInit();
        uniformTopRed = GLES20.glGetUniformLocation(getProgram(), "topred");
        uniformTopGreen = GLES20.glGetUniformLocation(getProgram(), "topgreen");
        uniformTopBlue = GLES20.glGetUniformLocation(getProgram(), "topblue");
        uniformBottomRed = GLES20.glGetUniformLocation(getProgram(), "bottomred");
        uniformBottomGreen = GLES20.glGetUniformLocation(getProgram(), "bottomgreen");
        uniformBottomBlue = GLES20.glGetUniformLocation(getProgram(), "bottomblue");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the values stored by the constructor or earlier setter calls, so they reach the
        // shader once the program and its locations exist.
        setTopRed(mTopLevelRed);
        setTopGreen(mTopLevelGreen);
        setTopBlue(mTopLevelBlue);

        setBottomRed(mBottomLevelRed);
        setBottomGreen(mBottomLevelGreen);
        setBottomBlue(mBottomLevelBlue);
    }

    /**
     * Each setter records the value, so a later onInitialized sends it again, and uploads it to
     * the location found in onInit.
     */
    public void setTopRed(float red) {
        mTopLevelRed = red;
        setFloat(uniformTopRed, red);
    }

    public void setTopGreen(float green) {
        mTopLevelGreen = green;
        setFloat(uniformTopGreen, green);
    }

    public void setTopBlue(float blue) {
        mTopLevelBlue = blue;
        setFloat(uniformTopBlue, blue);
    }

    public void setBottomRed(float red) {
        mBottomLevelRed = red;
        setFloat(uniformBottomRed, red);
    }

    public void setBottomGreen(float green) {
        mBottomLevelGreen = green;
        setFloat(uniformBottomGreen, green);
    }

    public void setBottomBlue(float blue) {
        mBottomLevelBlue = blue;
        setFloat(uniformBottomBlue, blue);
    }
}
