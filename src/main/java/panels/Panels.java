/*
 * Closes the options menu and then the side panel, checking each one first so that only an open
 * one receives a close call.
 */
package panels;

import android.content.Context;

import menus.OptionsMenu;

/**
 * The option panels over the camera screen.
 */
public final class Panels
{
    private Panels()
    {
    }

    public static void closeAll(final Context context)
    {
        if (OptionsMenu.isShowing())
        {
            OptionsMenu.close(context);
        }
        if (SidePanel.isShowing())
        {
            SidePanel.close(context);
        }
    }
}
