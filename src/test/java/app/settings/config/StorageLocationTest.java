package app.settings.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elnedor.cpd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import prefs.SettingsCache;

@RunWith(RobolectricTestRunner.class)
public class StorageLocationTest
{
    private static final int PICTURES = R.id.storage_location_type_pictures;
    private static final int MOVIES = R.id.storage_location_type_movies;
    private static final Uri PICKED_A = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AA");
    private static final Uri PICKED_B = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AB");

    private final ActivityConfig config = Robolectric.buildActivity(ActivityConfig.class).setup().get();

    /** Clicks the location's row and answers the folder picker it starts. */
    private void pick(final int location, final int resultCode, final Intent data)
    {
        config.findViewById(location).performClick();
        final ShadowActivity shadow = Shadows.shadowOf(config);
        final Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadow.receiveResult(picker, resultCode, data);
    }

    private static Intent folder(final Uri tree)
    {
        return new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }

    @Test
    public void pickedFoldersAreStoredUnderTheirOwnIds()
    {
        assertNull(SettingsCache.getStorageLocation(config, PICTURES));
        pick(PICTURES, Activity.RESULT_OK, folder(PICKED_A));
        pick(MOVIES, Activity.RESULT_OK, folder(PICKED_B));
        assertEquals(PICKED_A, SettingsCache.getStorageLocation(config, PICTURES));
        assertEquals(PICKED_B, SettingsCache.getStorageLocation(config, MOVIES));
    }

    @Test
    public void cancelledOrEmptyPickChangesNothing()
    {
        pick(PICTURES, Activity.RESULT_OK, folder(PICKED_A));
        pick(PICTURES, Activity.RESULT_CANCELED, folder(PICKED_B));
        pick(PICTURES, Activity.RESULT_OK, null);
        assertEquals(PICKED_A, SettingsCache.getStorageLocation(config, PICTURES));
        assertNull(SettingsCache.getStorageLocation(config, MOVIES));
    }
}
