// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): prepares the filter as before a draw, but renders no shader.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds one filter for the bitmaps it is asked to render. No OpenGL renderer runs here, so the
 * result is a copy of the input with its pixels unchanged.
 */
public class GPUImage {

    public enum ScaleType { CENTER_INSIDE }

    private final Context mContext;
    private ScaleType mScaleType;
    private GPUImageFilter mFilter;

    public GPUImage(Context context) {
        mContext = context;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    /**
     * Initialises the filter (a group initialises its members) and runs the uploads it queued, as
     * the library does before drawing. The returned bitmap is a new mutable ARGB_8888 copy of
     * the input, the same size, and the input is left untouched.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        mFilter.init();
        mFilter.runPendingOnDrawTasks();
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
