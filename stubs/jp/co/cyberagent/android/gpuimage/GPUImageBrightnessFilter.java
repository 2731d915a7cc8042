// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): adds a brightness offset to every channel.
package jp.co.cyberagent.android.gpuimage;

/** 0.0 leaves the image unchanged; positive values lighten, negative values darken. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    public static final String BRIGHTNESS_FRAGMENT_SHADER = colorShader(
            "uniform lowp float brightness;\n",
            "    color.rgb += vec3(brightness);\n");

    private float mBrightness;

    public GPUImageBrightnessFilter(float brightness) {
        super(NO_FILTER_VERTEX_SHADER, BRIGHTNESS_FRAGMENT_SHADER);
        // Only stored: unlike the library, it is never uploaded.
        mBrightness = brightness;
    }
}
