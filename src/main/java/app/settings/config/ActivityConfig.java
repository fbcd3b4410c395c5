/*
 * Registers two result launchers when the screen is created, one for pictures and one for movies,
 * and wires each storage row to launch the same folder-picker intent. The picker's result goes to
 * the listener registered with the launcher that started it.
 */
package app.settings.config;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.elnedor.cpd.R;

/**
 * The settings screen: the pictures and movies storage locations, each chosen with the system folder
 * picker.
 */
public class ActivityConfig extends AppCompatActivity
{
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config);
        // Registration runs in onCreate, before the activity starts, as the activity result API
        // requires; registering later throws.
        final ActivityResultLauncher<Intent> pictures = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new PictureResultListener(this));
        final ActivityResultLauncher<Intent> movies = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new MovieResultListener(this));
        findViewById(R.id.storage_location_type_pictures).setOnClickListener(v -> pictures.launch(pickFolder()));
        findViewById(R.id.storage_location_type_movies).setOnClickListener(v -> movies.launch(pickFolder()));
    }

    private static Intent pickFolder()
    {
        // Asks for read, write and persistable grants so the chosen folder tree's permission can
        // be kept after the picker closes.
        return new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    }
}
