package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.settings.config.ActivityConfig;

import com.elnedor.cpd.R;

import prefs.PrefKeys;
import prefs.Prefs;

/**
 * Stores the folders picked for the pictures and movies storage locations.
 */
public final class StorageLocationResults
{
    private StorageLocationResults()
    {
    }

    /**
     * Stores the folder (a document tree) the picker returned for the location type, keeping access to
     * it; a cancelled or failed pick stores nothing.
     */
    public static void handle(final ActivityConfig config, final int locationTypeId, final int resultCode,
                              final Intent data)
    {
        final Uri tree = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || tree == null)
        {
            return;
        }
        config.getContentResolver().takePersistableUriPermission(tree,
                data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        Prefs.putString(config, keyOf(locationTypeId), tree.toString());
    }

    /**
     * The stored setting of a location type: R.id.storage_location_type_pictures or _movies.
     */
    public static PrefKeys.Key keyOf(final int locationTypeId)
    {
        return locationTypeId == R.id.storage_location_type_movies
                ? PrefKeys.Key.MOVIES_LOCATION : PrefKeys.Key.PICTURES_LOCATION;
    }
}
