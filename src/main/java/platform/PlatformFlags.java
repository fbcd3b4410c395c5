package platform;

import android.os.Build;

/**
 * What the platform offers the UI.
 */
public final class PlatformFlags
{
    /**
     * No view property animation before API 11: views are not animated then.
     */
    public static final boolean LEGACY_ANIMATION = Build.VERSION.SDK_INT < 11;

    private PlatformFlags()
    {
    }
}
