// Stand-in for the Android support RenderScript runtime (android.support.v8.renderscript): thrown for a bad script argument.
package android.support.v8.renderscript;

public class RSIllegalArgumentException extends RuntimeException {

    public RSIllegalArgumentException(String string) {
        super(string);
    }
}
