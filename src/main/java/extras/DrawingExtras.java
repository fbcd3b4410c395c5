package extras;

import android.content.Context;

import menus.MenuState;

import settings.SettingsPopup;

/**
 * What turning drawing on does to the rest of the screen: open menus and popups close.
 */
public final class DrawingExtras
{
    private DrawingExtras()
    {
    }

    public static void onDrawingEnabled(final Context context)
    {
        SettingsPopup.dismiss(context);
        MenuState.collapse(context);
    }
}
