// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): rotates every pixel's hue.
package jp.co.cyberagent.android.gpuimage;

/** The hue is an angle in degrees; the colour turns about the grey axis, so greys stay put. */
public class GPUImageHueFilter extends GPUImageFilter {
    public static final String HUE_FRAGMENT_SHADER = colorShader(
            "uniform mediump float hue;\n",
            "    vec3 axis = vec3(0.57735);\n" +
            "    float angle = radians(hue);\n" +
            "    color.rgb = color.rgb * cos(angle) + cross(axis, color.rgb) * sin(angle)\n" +
            "            + axis * dot(axis, color.rgb) * (1.0 - cos(angle));\n");

    private float mHue;

    public GPUImageHueFilter(float hue) {
        super(NO_FILTER_VERTEX_SHADER, HUE_FRAGMENT_SHADER);
        // Stored only; GPUImage also loads it into the hue uniform.
        mHue = hue;
    }
}
