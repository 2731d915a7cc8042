// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): gives the image a brown sepia tone.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {
    public static final String SEPIA_FRAGMENT_SHADER = colorShader("",
            "    color.rgb = color.rgb * mat3(0.393, 0.769, 0.189,\n" +
            "                                 0.349, 0.686, 0.168,\n" +
            "                                 0.272, 0.534, 0.131);\n");

    /**
     * Takes no intensity, unlike GPUImage's sepia filter, which has setIntensity.
     */
    public GPUImageSepiaFilter() {
        super(NO_FILTER_VERTEX_SHADER, SEPIA_FRAGMENT_SHADER);
    }
}
