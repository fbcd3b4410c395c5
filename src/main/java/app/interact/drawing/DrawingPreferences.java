package app.interact.drawing;

import android.content.Context;

import prefs.PrefKeys;
import prefs.Prefs;

/**
 * Whether the user has turned the drawing feature on, kept in the app's preferences.
 */
public final class DrawingPreferences
{
    private DrawingPreferences()
    {
    }

    public static boolean isEnabled(final Context context)
    {
        return Prefs.getBoolean(context, PrefKeys.Key.DRAWING, false);
    }

    public static void setEnabled(final Context context, final boolean value)
    {
        Prefs.putBoolean(context, PrefKeys.Key.DRAWING, value);
    }
}
