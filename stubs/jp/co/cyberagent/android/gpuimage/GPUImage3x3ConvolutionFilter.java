// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): a 3x3 convolution filter that keeps its kernel.
package jp.co.cyberagent.android.gpuimage;

/**
 * Each output pixel is the sum of its 3x3 neighbourhood weighted by the kernel, given row by row
 * from the top-left neighbour.
 */
public class GPUImage3x3ConvolutionFilter extends GPUImageFilter {
    public static final String CONVOLUTION_FRAGMENT_SHADER = colorShader(
            "uniform mediump mat3 convolutionMatrix;\n" + TEXEL_UNIFORMS,
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int y = 0; y < 3; y++) {\n" +
            "        for (int x = 0; x < 3; x++) {\n" +
            "            vec2 offset = vec2(float(x - 1) * texelWidth, float(y - 1) * texelHeight);\n" +
            "            sum += texture2D(inputImageTexture, textureCoordinate + offset).rgb * convolutionMatrix[y][x];\n" +
            "        }\n" +
            "    }\n" +
            "    color.rgb = sum;\n");

    private float[] mConvolutionKernel;

    public GPUImage3x3ConvolutionFilter() {
        super(NO_FILTER_VERTEX_SHADER, CONVOLUTION_FRAGMENT_SHADER);
        // The identity kernel: only the centre pixel counts, so the image is unchanged.
        mConvolutionKernel = new float[]{
                0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f
        };
    }

    /**
     * Only stores the kernel, whereas the library also queues its upload as the shader's
     * convolution matrix.
     */
    public void setConvolutionKernel(float[] convolutionKernel) {
        mConvolutionKernel = convolutionKernel;
    }
}
