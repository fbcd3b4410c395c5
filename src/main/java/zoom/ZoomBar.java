/*
 * Holds one volatile, process-wide flag for the zoom slider's visibility: setVisible writes it and
 * isVisible reads it back.
 */
package zoom;

import android.content.Context;

/**
 * Whether the zoom slider is shown.
 */
public final class ZoomBar
{
    private static volatile boolean visible;

    private ZoomBar()
    {
    }

    public static boolean isVisible(final Context context)
    {
        return visible;
    }

    public static void setVisible(final Context context, final boolean value)
    {
        visible = value;
    }
}
