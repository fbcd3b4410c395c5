/*
 * Handles the result from the movies storage-location picker. It unwraps the ActivityResult and
 * passes its result code and data intent to StorageLocationResults with the movies location id.
 * Only after that is SettingsCache invalidated.
 */
package app.settings.config;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.elnedor.cpd.R;

import picker.StorageLocationResults;

import prefs.SettingsCache;

public final class MovieResultListener implements ActivityResultCallback {
    public final ActivityConfig config;

    @Override
    public final void onActivityResult(Object result) {
        final ActivityResult activityResult = (ActivityResult) result;

        StorageLocationResults.handle(config, R.id.storage_location_type_movies, activityResult.getResultCode(), activityResult.getData());
        SettingsCache.invalidate();
    }

    public MovieResultListener(ActivityConfig config) {
        this.config = config;
    }
}
