package util;

import android.os.Build;

/**
 * What the device's Android version offers.
 */
public final class Platform
{
    /** Lollipop (API 21) or newer: drawable hotspots and ripples. */
    public static final boolean NEWER_API = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * No view property animation before API 11: views are not animated then.
     */
    public static final boolean LEGACY_ANIMATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    private Platform()
    {
    }
}
