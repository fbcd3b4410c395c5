/*
 * Robolectric tests check that the settings screen stores one folder per storage-location row,
 * keeps the old folder when a pick is cancelled or returns no data, and that a shot from Main
 * lands in the picked pictures folder. Each pick clicks a row on the ActivityConfig screen,
 * catches the document-tree intent it starts, and feeds back a result. The stored folders are then
 * read through SettingsCache. SettingsCache is static and shared with Main, so it is cleared after
 * every test. A stub documents provider records, in a static field, the file a capture asks it to
 * create.
 */
package app.settings.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.elnedor.cameringo.Main;

import com.elnedor.cpd.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import prefs.SettingsCache;
import preview.PreviewShutter;

@RunWith(RobolectricTestRunner.class)
public class StorageLocationTest
{
    private static final int PICTURES = R.id.storage_location_type_pictures;
    private static final int MOVIES = R.id.storage_location_type_movies;
    private static final Uri PICKED_A = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AA");
    private static final Uri PICKED_B = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AB");

    /**
     * JUnit makes a new test instance per test method, so each test gets a fresh activity that
     * setup() has already taken through create, start and resume.
     */
    private final ActivityConfig config = Robolectric.buildActivity(ActivityConfig.class).setup().get();

    /** The cache outlives the test's stored settings: later tests read theirs. */
    @After
    public void dropCachedLocations()
    {
        SettingsCache.invalidate();
    }

    /** Clicks the location's row and answers the folder picker it starts. */
    private void pick(final int location, final int resultCode, final Intent data)
    {
        // The click is expected to start the folder picker for a result.
        // getNextStartedActivityForResult consumes that started intent, so every pick needs its
        // own click first.
        config.findViewById(location).performClick();
        final ShadowActivity shadow = Shadows.shadowOf(config);
        final Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // Delivers the result to the activity as if the picker had returned it, with the given
        // code and data.
        shadow.receiveResult(picker, resultCode, data);
    }

    private static Intent folder(final Uri tree)
    {
        // Carries the tree Uri and the read, write and persistable grant flags that a
        // document-tree result normally has.
        return new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }

    @Test
    public void pickedFoldersAreStoredUnderTheirOwnIds()
    {
        // Nothing is stored before the first pick, so the lookup starts out null.
        assertNull(SettingsCache.getStorageLocation(config, PICTURES));
        pick(PICTURES, Activity.RESULT_OK, folder(PICKED_A));
        pick(MOVIES, Activity.RESULT_OK, folder(PICKED_B));
        // Both rows keep their own Uri, which shows that the movies pick did not overwrite the
        // pictures one.
        assertEquals(PICKED_A, SettingsCache.getStorageLocation(config, PICTURES));
        assertEquals(PICKED_B, SettingsCache.getStorageLocation(config, MOVIES));
    }

    @Test
    public void cancelledOrEmptyPickChangesNothing()
    {
        pick(PICTURES, Activity.RESULT_OK, folder(PICKED_A));
        // A cancelled result is ignored even though it carries folder B. The following OK result
        // with null data must not clear the folder either.
        pick(PICTURES, Activity.RESULT_CANCELED, folder(PICKED_B));
        pick(PICTURES, Activity.RESULT_OK, null);
        assertEquals(PICKED_A, SettingsCache.getStorageLocation(config, PICTURES));
        // The movies row was never picked, so it stays null.
        assertNull(SettingsCache.getStorageLocation(config, MOVIES));
    }

    /** The picked folder's documents provider: a created document is a file in the cache folder. */
    public static final class PickedStorage extends ContentProvider
    {
        /**
         * Static because Robolectric creates the provider instance; the test reads the last
         * created file from here after the shot.
         */
        static File created;

        @Override
        public Bundle call(final String method, final String arg, final Bundle extras)
        {
            // The method and arg are ignored, so any call counts as a document creation under the
            // requested display name. The file itself is not made here. The final assertion
            // expects the capture code to have written through the returned file Uri.
            created = new File(getContext().getCacheDir(), extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
            final Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, Uri.fromFile(created));
            return out;
        }

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder)
        {
            return null;
        }

        @Override
        public String getType(final Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(final Uri uri, final ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(final Uri uri, final String selection, final String[] selectionArgs)
        {
            return 0;
        }

        @Override
        public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
        {
            return 0;
        }
    }

    @Test
    public void shotsGoToThePickedPicturesFolder()
    {
        // Registers the stub under the picked tree's authority, so resolver calls against folder A
        // reach PickedStorage.
        Robolectric.setupContentProvider(PickedStorage.class, PICKED_A.getAuthority());
        // Adds camera id 0 so that Main finds a camera under the shadow camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The pick is made on the settings screen, yet Main sees it through the shared
        // SettingsCache.
        pick(PICTURES, Activity.RESULT_OK, folder(PICKED_A));
        PreviewShutter.shoot(main, false, 0);
        // Runs the work queued on the main looper so that saving finishes before the assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The expected name looks like IMG_20310506_070809.jpg, or IMG_20310506_070809_1.jpg for a
        // second shot within the same second.
        assertTrue(PickedStorage.created.getName().matches("IMG_\\d{8}_\\d{6}(_\\d+)?\\.jpg"));
        assertTrue(PickedStorage.created.exists());
    }
}
