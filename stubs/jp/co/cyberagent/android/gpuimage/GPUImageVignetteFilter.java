// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): fades the edges toward a colour around a centre.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

/**
 * Pixels nearer the centre than start (in texture coordinates) keep their colour, pixels beyond
 * end take the vignette colour, and those between blend smoothly.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    public static final String VIGNETTE_FRAGMENT_SHADER = colorShader(
            "uniform lowp vec2 vignetteCenter;\n" +
            "uniform lowp vec3 vignetteColor;\n" +
            "uniform highp float vignetteStart;\n" +
            "uniform highp float vignetteEnd;\n",
            "    float d = distance(textureCoordinate, vignetteCenter);\n" +
            "    color.rgb = mix(color.rgb, vignetteColor, smoothstep(vignetteStart, vignetteEnd, d));\n");

    private PointF mVignetteCenter;
    private float[] mVignetteColor;
    private float mVignetteStart;
    private float mVignetteEnd;

    public GPUImageVignetteFilter(PointF vignetteCenter, float[] vignetteColor, float vignetteStart, float vignetteEnd) {
        super(NO_FILTER_VERTEX_SHADER, VIGNETTE_FRAGMENT_SHADER);
        // These four are stored only; GPUImage also loads them into the vignette uniforms when it
        // initialises.
        mVignetteCenter = vignetteCenter;
        mVignetteColor = vignetteColor;
        mVignetteStart = vignetteStart;
        mVignetteEnd = vignetteEnd;
    }
}
