package platform;

import android.os.Build;

/**
 * Whether the platform can draw the finger-drawing layer: its path drawing needs Lollipop or later.
 */
public final class PlatformSupport
{
    private PlatformSupport()
    {
    }

    public static boolean isSupported()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
