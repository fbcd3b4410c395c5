package menus;

import android.content.Context;

/**
 * The options menu panel of the camera screen.
 */
public final class OptionsMenu
{
    private static volatile boolean showing;

    private OptionsMenu()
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
