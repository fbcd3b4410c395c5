/*
 * Keeps the side panel's showing flag in a volatile field that any thread can read; close only
 * clears the flag.
 */
package panels;

import android.content.Context;

/**
 * The camera screen's side panel.
 */
public final class SidePanel
{
    private static volatile boolean showing;

    private SidePanel()
    {
    }

    public static boolean isShowing()
    {
        return showing;
    }

    public static void close(final Context context)
    {
        showing = false;
    }
}
