package favorites;

import android.content.Context;

import app.ntv.NativeLibEffects;

import java.util.ArrayList;

import prefs.PrefKeys;
import prefs.Prefs;

/**
 * The favourite effects, in the order they were added, and the favourites mode in which the strip
 * lists only them.
 */
public final class FavoriteEffects
{
    /**
     * The id of the strip's last entry, which opens the favourites menu; no effect has it.
     */
    public static final int ACTION_ITEM = 1000;

    private static final ArrayList<Integer> favorites = new ArrayList<>();
    private static boolean enabled;

    private FavoriteEffects()
    {
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Switches the favourites mode and saves it.
     */
    public static void setEnabled(final Context context, final boolean value)
    {
        enabled = value;
        Prefs.putBoolean(context, PrefKeys.Key.FAVORITES_MODE, value);
    }

    public static boolean isActionItem(final int id)
    {
        return id == ACTION_ITEM;
    }

    public static synchronized boolean contains(final int id)
    {
        return favorites.contains(id);
    }

    public static synchronized int indexOf(final int id)
    {
        return favorites.indexOf(id);
    }

    public static synchronized int size()
    {
        return favorites.size();
    }

    public static synchronized int get(final int position)
    {
        return favorites.get(position);
    }

    public static synchronized void add(final Context context, final int id)
    {
        if (!favorites.contains(id))
            favorites.add(id);
    }

    public static synchronized void remove(final Context context, final int id)
    {
        favorites.remove(Integer.valueOf(id));
    }

    /**
     * Stores the ids comma-separated.
     */
    public static synchronized void save(final Context context)
    {
        final StringBuilder ids = new StringBuilder();
        for (final int id : favorites)
        {
            if (ids.length() > 0)
                ids.append(',');
            ids.append(id);
        }
        Prefs.putString(context, PrefKeys.Key.FAVORITE_EFFECTS, ids.toString());
    }

    /**
     * Reads the stored ids, dropping the ones the engine doesn't know, and the mode.
     */
    public static synchronized void load(final Context context)
    {
        favorites.clear();
        enabled = Prefs.getBoolean(context, PrefKeys.Key.FAVORITES_MODE, false);

        final String ids = Prefs.getString(context, PrefKeys.Key.FAVORITE_EFFECTS, "");
        for (final String id : ids.split(","))
        {
            if (id.isEmpty())
                continue;

            final int effectId = Integer.parseInt(id);
            if (NativeLibEffects.isValidEffectId(effectId) && !favorites.contains(effectId))
                favorites.add(effectId);
        }
    }
}
