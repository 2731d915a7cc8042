/*
 * Grey-level colour mapping shared by the preset subclasses. Each subclass passes two colours and
 * an amount to the protected constructor. onInit then looks up the three uniforms in the linked
 * program, and onInitialized uploads the stored values once. The presets add no code of their own,
 * so any change to the shader or the upload here changes every one of them.
 */
package com.mk.cpe.gpuimage;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Colour tone shared by the atmosphere, burn, fog, freeze, lava, metal and ocean filters, which
 * differ only in the three values they pass here. Each pixel's grey level picks a tone on the
 * ramp from the shadow colour (grey 0) to the highlight colour (grey 1), and the tone replaces
 * the given share of the pixel's colour. Example: grey 0.5 toned from black to white with amount
 * 1.0 gives (0.5, 0.5, 0.5). Alpha passes through.
 */
public abstract class GPUImageToneFilter extends GPUImageFilter {
    /**
     * Opening lines of this package's effect shaders: the pixel's texture coordinate and the
     * input image.
     */
    static final String SHADER_HEADER = "" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n";

    /**
     * Grey uses the 0.299/0.587/0.114 luma weights, followed by two mixes: one along the
     * shadow-to-highlight ramp, then one between the original and the tone. Example for lava on
     * pure red: grey 0.299, tone about (0.51, 0.25, 0.03), result 0.2 x (1, 0, 0) + 0.8 x tone,
     * about (0.61, 0.20, 0.02).
     */
    public static final String TONE_FRAGMENT_SHADER = SHADER_HEADER +
            "uniform vec3 shadowColor;\n" +
            "uniform vec3 highlightColor;\n" +
            "uniform float toneAmount;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    vec3 tone = mix(shadowColor, highlightColor, grey);\n" +
            "    gl_FragColor = vec4(mix(color.rgb, tone, toneAmount), color.a);\n" +
            "}\n";

    /**
     * Filled by onInit and read only in onInitialized, which runs after it.
     */
    private int mShadowColorLocation;
    private int mHighlightColorLocation;
    private int mToneAmountLocation;

    /**
     * The arrays are kept by reference as passed; setFloatVec3 reads three floats from each, so
     * each needs at least three elements.
     */
    private final float[] mShadowColor;
    private final float[] mHighlightColor;
    private final float mToneAmount;

    /**
     * Colours are {red, green, blue} from 0 to 1. amount is the share of the tone in the result:
     * 0 keeps the image and 1 shows only the tone.
     */
    protected GPUImageToneFilter(float[] shadowColor, float[] highlightColor, float amount) {
        super(NO_FILTER_VERTEX_SHADER, TONE_FRAGMENT_SHADER);
        mShadowColor = shadowColor;
        mHighlightColor = highlightColor;
        mToneAmount = amount;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The names must match the uniforms in TONE_FRAGMENT_SHADER.
        mShadowColorLocation = GLES20.glGetUniformLocation(getProgram(), "shadowColor");
        mHighlightColorLocation = GLES20.glGetUniformLocation(getProgram(), "highlightColor");
        mToneAmountLocation = GLES20.glGetUniformLocation(getProgram(), "toneAmount");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Colours go in as vec3 and the amount as a float, matching the uniform types declared in
        // TONE_FRAGMENT_SHADER.
        setFloatVec3(mShadowColorLocation, mShadowColor);
        setFloatVec3(mHighlightColorLocation, mHighlightColor);
        setFloat(mToneAmountLocation, mToneAmount);
    }
}
