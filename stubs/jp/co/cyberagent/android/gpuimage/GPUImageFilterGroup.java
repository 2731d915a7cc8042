// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): a chain of filters applied in list order.
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

/** Each member renders the previous member's output; the group prepares them all together. */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> mFilters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        // A null list is kept, so init throws, whereas the library starts an empty group.
        mFilters = filters;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter filter : mFilters) {
            filter.init();
        }
    }

    @Override
    protected void runPendingOnDrawTasks() {
        super.runPendingOnDrawTasks();
        for (GPUImageFilter filter : mFilters) {
            filter.runPendingOnDrawTasks();
        }
    }
}
