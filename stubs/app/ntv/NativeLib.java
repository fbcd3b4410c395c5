package app.ntv;

import android.os.Build;

/**
 * Stand-in for the control surface of the app's native renderer (library "native"), which cannot
 * be had here. It keeps the renderer's state as the calls set it; no GL environment is ever set up,
 * so the renderer starts out disposed.
 */
public final class NativeLib
{
    private static boolean gl3PixelBuffers;
    private static boolean disposed = true;

    private NativeLib()
    {
    }

    public static void useGL3PixelBuffers(final boolean enable)
    {
        gl3PixelBuffers = enable;
    }

    public static boolean isDisposed()
    {
        return disposed;
    }

    /**
     * Dispose ends before it returns, so the stand-in is never seen disposing.
     */
    public static boolean isDisposing()
    {
        return false;
    }

    /**
     * The stand-in has no GL context, so no environment is being set up.
     */
    public static boolean isGLEnvironmentSettingUp()
    {
        return false;
    }

    /**
     * The device and the renderer's settings.
     */
    public static String getDeviceCapabilities()
    {
        return Build.MANUFACTURER + " " + Build.MODEL + ", API " + Build.VERSION.SDK_INT
                + ", GL3 pixel buffers: " + gl3PixelBuffers;
    }

    public static void dispose()
    {
        disposed = true;
    }
}
