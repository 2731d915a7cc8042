/*
 * Negative-image GPU filter made only of a fragment shader over the package's shared header; it
 * has no uniforms, so it needs no setup beyond the parent's.
 */
package com.mk.cpe.gpuimage;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Photographic negative: each colour channel becomes 1 minus its value, so (0.2, 0.5, 1.0)
 * becomes (0.8, 0.5, 0.0). Alpha passes through.
 */
public class GPUImageInverseFilter extends GPUImageFilter {
    /**
     * Subtracting the whole rgb vector leaves alpha alone, so transparent areas stay transparent.
     */
    public static final String INVERSE_FRAGMENT_SHADER = GPUImageToneFilter.SHADER_HEADER +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(1.0 - color.rgb, color.a);\n" +
            "}\n";

    public GPUImageInverseFilter() {
        super(NO_FILTER_VERTEX_SHADER, INVERSE_FRAGMENT_SHADER);
    }
}
