// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): blends every pixel between its grey level and its colour.
package jp.co.cyberagent.android.gpuimage;

/** 1.0 leaves the image unchanged, 0.0 gives grey, and above 1.0 strengthens the colours. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    public static final String SATURATION_FRAGMENT_SHADER = colorShader(
            "uniform lowp float saturation;\n",
            "    color.rgb = mix(vec3(" + LUMINANCE + "), color.rgb, saturation);\n");

    private float mSaturation;

    public GPUImageSaturationFilter(float saturation) {
        super(NO_FILTER_VERTEX_SHADER, SATURATION_FRAGMENT_SHADER);
        // Stored only; GPUImage also loads it into the saturation uniform.
        mSaturation = saturation;
    }
}
