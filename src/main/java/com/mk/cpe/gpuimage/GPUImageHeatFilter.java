/*
 * Warm-tone GPU filter built from a fragment shader over the package's shared header. The
 * constructor stores the two percentages. onInit finds where the shader's redBoost and blueCut
 * uniforms sit in the linked program, and onInitialized uploads the stored values to those places.
 * GPUImageFilter's initialisation calls onInit before onInitialized, so the locations are known by
 * the time setFloat uses them.
 */
package com.mk.cpe.gpuimage;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Warms the image: red is raised and blue lowered by the given percentages, and green and alpha
 * pass through. Example: with 20 and 10, (0.5, 0.5, 0.5) becomes (0.6, 0.5, 0.45). Channels are
 * clipped at 1.0 when drawn.
 */
public class GPUImageHeatFilter extends GPUImageFilter {
    /**
     * The shader divides by 100, so the uniforms carry the percentages as given: redBoost 20
     * multiplies red by 1.2, and blueCut 100 multiplies blue by 0.
     */
    public static final String HEAT_FRAGMENT_SHADER = GPUImageToneFilter.SHADER_HEADER +
            "uniform highp float redBoost;\n" +
            "uniform highp float blueCut;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    color.r = color.r * (1.0 + redBoost / 100.0);\n" +
            "    color.b = color.b * (1.0 - blueCut / 100.0);\n" +
            "    gl_FragColor = color;\n" +
            "}\n";

    /**
     * Uniform locations; they are valid only after onInit has run against the compiled program.
     */
    private int mRedBoostLocation;
    private int mBlueCutLocation;

    private float mRedBoost;
    private float mBlueCut;

    /**
     * Both values are percentages, narrowed to float for the shader and kept until onInitialized
     * uploads them.
     */
    public GPUImageHeatFilter(double redBoost, double blueCut) {
        super(NO_FILTER_VERTEX_SHADER, HEAT_FRAGMENT_SHADER);
        mRedBoost = (float) redBoost;
        mBlueCut = (float) blueCut;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must match the uniform names in HEAT_FRAGMENT_SHADER.
        mRedBoostLocation = GLES20.glGetUniformLocation(getProgram(), "redBoost");
        mBlueCutLocation = GLES20.glGetUniformLocation(getProgram(), "blueCut");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Uploads the constructor's values once per initialisation; nothing in this class changes
        // them afterwards.
        setFloat(mRedBoostLocation, mRedBoost);
        setFloat(mBlueCutLocation, mBlueCut);
    }
}
