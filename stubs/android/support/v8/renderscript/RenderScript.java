// Stand-in for the Android support RenderScript runtime (android.support.v8.renderscript): a context that owns the allocations made in it.
package android.support.v8.renderscript;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A RenderScript context. Scripts run on the calling thread, and the allocations created in the
 * context lose their memory when it is destroyed.
 */
public class RenderScript {

    private final List<Allocation> mAllocations = new ArrayList<Allocation>();

    private RenderScript() {
    }

    public static RenderScript create(Context ctx) {
        return new RenderScript();
    }

    void add(Allocation allocation) {
        mAllocations.add(allocation);
    }

    /**
     * Frees every allocation of this context, so results must be copied out before.
     */
    public void destroy() {
        for (Allocation allocation : mAllocations) {
            allocation.release();
        }
        mAllocations.clear();
    }
}
