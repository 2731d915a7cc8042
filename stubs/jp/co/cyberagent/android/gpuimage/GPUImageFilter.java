// Stand-in for the GPUImage OpenGL renderer (jp.co.cyberagent.android.gpuimage 1.x): the filter base, which keeps its shaders and queues uniform uploads but draws nothing.
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * A filter is a vertex and a fragment shader. init builds the program from them (onInit) and then
 * lets the filter upload its uniforms (onInitialized). The setters queue their uploads with
 * runOnDraw until the next draw. With no GL context, as here, GLES20 gives 0 for every object.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";
    public static final String NO_FILTER_FRAGMENT_SHADER = colorShader("", "");

    /** Grey level of the pixel, for the stand-in shaders below. */
    static final String LUMINANCE = "dot(color.rgb, vec3(0.299, 0.587, 0.114))";
    /** Size of one pixel in texture coordinates, for shaders that read neighbours. */
    static final String TEXEL_UNIFORMS = "uniform highp float texelWidth;\nuniform highp float texelHeight;\n";

    private final String mVertexShader;
    private final String mFragmentShader;
    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<Runnable>();
    private int mGLProgId;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    /**
     * A fragment shader that reads the input pixel into color, runs body on it and draws color.
     * uniforms holds the declarations body needs.
     */
    static String colorShader(String uniforms, String body) {
        return "precision highp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" + uniforms +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" + body +
                "    gl_FragColor = color;\n" +
                "}\n";
    }

    public final void init() {
        onInit();
        onInitialized();
    }

    /** Compiles both shaders and links them into the program that getProgram returns. */
    public void onInit() {
        mGLProgId = GLES20.glCreateProgram();
        GLES20.glAttachShader(mGLProgId, compileShader(GLES20.GL_VERTEX_SHADER, mVertexShader));
        GLES20.glAttachShader(mGLProgId, compileShader(GLES20.GL_FRAGMENT_SHADER, mFragmentShader));
        // Unlike the library, no compile or link status is checked and no attribute or uniform
        // locations are looked up, so a shader error goes unreported.
        GLES20.glLinkProgram(mGLProgId);
    }

    /** Runs once the program is linked; a filter overrides it to upload its uniform values. */
    public void onInitialized() {
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public int getProgram() {
        return mGLProgId;
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    /** Runs the queued uploads in the order they were queued, as a draw does first. */
    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    protected void setInteger(final int location, final int intValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1i(location, intValue);
            }
        });
    }

    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }
}
