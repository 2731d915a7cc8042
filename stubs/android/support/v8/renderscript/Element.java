// Stand-in for the Android support RenderScript runtime (android.support.v8.renderscript): the element type of an allocation.
package android.support.v8.renderscript;

/**
 * The type of one cell of an allocation. Only U8_4 exists here: four unsigned bytes R, G, B, A,
 * the layout of an ARGB_8888 bitmap in memory.
 */
public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
