/*
 * Typed getters and setters over the app's default SharedPreferences, each keyed by the enum
 * constant's name. Every call fetches the store again rather than keeping it.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings store, over the default SharedPreferences.
 */
public final class Prefs
{
    private Prefs()
    {
    }

    /**
     * The default store is the same for any Context of the app, so any screen's Context reads the
     * same settings.
     */
    private static SharedPreferences store(final Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(final Context context, final PrefKeys.Key key, final int fallback)
    {
        // The fallback is returned only when the key is absent; a key stored with another type
        // throws ClassCastException.
        return store(context).getInt(key.name(), fallback);
    }

    public static void putInt(final Context context, final PrefKeys.Key key, final int value)
    {
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // sees the new value.
        store(context).edit().putInt(key.name(), value).apply();
    }

    public static boolean getBoolean(final Context context, final PrefKeys.Key key, final boolean fallback)
    {
        return store(context).getBoolean(key.name(), fallback);
    }

    public static void putBoolean(final Context context, final PrefKeys.Key key, final boolean value)
    {
        store(context).edit().putBoolean(key.name(), value).apply();
    }

    public static String getString(final Context context, final PrefKeys.Key key, final String fallback)
    {
        return store(context).getString(key.name(), fallback);
    }

    public static void putString(final Context context, final PrefKeys.Key key, final String value)
    {
        store(context).edit().putString(key.name(), value).apply();
    }
}
