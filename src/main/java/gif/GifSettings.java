package gif;

import android.content.Context;

import prefs.PrefKeys;
import prefs.Prefs;

/**
 * The GIF mode's settings.
 */
public final class GifSettings
{
    private GifSettings()
    {
    }

    /**
     * Whether large GIF frames are chosen.
     */
    public static boolean isLarge(final Context context)
    {
        return Prefs.getBoolean(context, PrefKeys.Key.GIF_LARGE, false);
    }
}
