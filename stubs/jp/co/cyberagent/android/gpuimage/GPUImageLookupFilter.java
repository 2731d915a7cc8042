// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): maps colours through a lookup-table image.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * The table is a 512x512 image of 8x8 tiles of 64x64: the blue level picks the tile, and red and
 * green pick the cell inside it.
 */
public class GPUImageLookupFilter extends GPUImageFilter {
    public static final String LOOKUP_FRAGMENT_SHADER = colorShader(
            "uniform sampler2D inputImageTexture2;\n",
            "    float slice = floor(color.b * 63.0);\n" +
            "    vec2 tile = vec2(mod(slice, 8.0), floor(slice / 8.0));\n" +
            "    vec2 cell = (tile * 64.0 + 0.5 + color.rg * 63.0) / 512.0;\n" +
            "    color.rgb = texture2D(inputImageTexture2, cell).rgb;\n");

    private Bitmap mBitmap;

    public GPUImageLookupFilter() {
        super(NO_FILTER_VERTEX_SHADER, LOOKUP_FRAGMENT_SHADER);
    }

    public void setBitmap(Bitmap bitmap) {
        // Only stored; GPUImage also uploads the bitmap as the second texture.
        mBitmap = bitmap;
    }
}
