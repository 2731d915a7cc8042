// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): scales every channel's distance from mid grey.
package jp.co.cyberagent.android.gpuimage;

/** 1.0 leaves the image unchanged, 0.0 gives flat mid grey, and above 1.0 adds contrast. */
public class GPUImageContrastFilter extends GPUImageFilter {
    public static final String CONTRAST_FRAGMENT_SHADER = colorShader(
            "uniform lowp float contrast;\n",
            "    color.rgb = (color.rgb - vec3(0.5)) * contrast + vec3(0.5);\n");

    private float mContrast;

    public GPUImageContrastFilter(float contrast) {
        super(NO_FILTER_VERTEX_SHADER, CONTRAST_FRAGMENT_SHADER);
        // Only stored: unlike the library, it is never uploaded.
        mContrast = contrast;
    }
}
