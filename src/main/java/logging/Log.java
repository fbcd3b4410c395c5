/*
 * Writes log lines under one fixed tag. error prefixes the message with class and method names,
 * and trace reads its caller from a new stack trace.
 */
package logging;

/**
 * The app's logger, over android.util.Log.
 */
public final class Log
{
    private static final String TAG = "Camera";

    private Log()
    {
    }

    public static void error(final String cls, final String method, final String message, final Throwable e)
    {
        android.util.Log.e(TAG, cls + "." + method + ": " + message, e);
    }

    /**
     * Logs the calling method.
     */
    public static void trace()
    {
        // Element 0 is trace itself, so element 1 is the method that called it.
        final StackTraceElement caller = new Throwable().getStackTrace()[1];
        android.util.Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
    }
}
