// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): sharpens by pushing each pixel away from its four neighbours.
package jp.co.cyberagent.android.gpuimage;

/** 0.0 leaves the image unchanged; larger values sharpen more. */
public class GPUImageSharpenFilter extends GPUImageFilter {
    public static final String SHARPEN_FRAGMENT_SHADER = colorShader(
            "uniform mediump float sharpness;\n" + TEXEL_UNIFORMS,
            "    vec3 sides = texture2D(inputImageTexture, textureCoordinate + vec2(texelWidth, 0.0)).rgb\n" +
            "            + texture2D(inputImageTexture, textureCoordinate - vec2(texelWidth, 0.0)).rgb\n" +
            "            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelHeight)).rgb\n" +
            "            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelHeight)).rgb;\n" +
            "    color.rgb = color.rgb * (1.0 + 4.0 * sharpness) - sides * sharpness;\n");

    private float mSharpness;

    public GPUImageSharpenFilter(float sharpness) {
        super(NO_FILTER_VERTEX_SHADER, SHARPEN_FRAGMENT_SHADER);
        // Stored only; GPUImage also sets the sharpness and texel-size uniforms.
        mSharpness = sharpness;
    }
}
