package prefs;

import android.content.Context;
import android.net.Uri;

import java.util.EnumMap;
import java.util.Map;

import picker.StorageLocationResults;

/**
 * The stored settings the capture path reads, kept until a setting changes.
 */
public final class SettingsCache
{
    private static final Map<PrefKeys.Key, String> values = new EnumMap<>(PrefKeys.Key.class);

    private SettingsCache()
    {
    }

    /**
     * Drops the kept values, so the next read takes the stored ones.
     */
    public static synchronized void invalidate()
    {
        values.clear();
    }

    /**
     * The folder picked for the location type (R.id.storage_location_type_pictures or _movies), or
     * null when none is picked and the capture goes to the app folder (MediaDirectories).
     */
    public static synchronized Uri getStorageLocation(final Context context, final int locationTypeId)
    {
        final PrefKeys.Key key = StorageLocationResults.keyOf(locationTypeId);
        if (!values.containsKey(key))
        {
            values.put(key, Prefs.getString(context, key, null));
        }
        final String location = values.get(key);
        return location == null ? null : Uri.parse(location);
    }
}
