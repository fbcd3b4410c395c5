package app.ntv;

/**
 * Stand-in for the system part of the app's native library (library "native"), which cannot be had
 * here. The native side keeps the app's identity for its integrity check; the stand-in keeps it too.
 */
public final class NativeLibSys
{
    private static String label;
    private static String packageName;
    private static String signature;
    private static int flags;

    private NativeLibSys()
    {
    }

    public static void pushMeta(final String appLabel, final String appPackage, final String signatureChars,
                                final int appFlags)
    {
        label = appLabel;
        packageName = appPackage;
        signature = signatureChars;
        flags = appFlags;
    }
}
