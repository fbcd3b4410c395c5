package app.settings.config.about;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elnedor.cpd.R;

/**
 * The about screen: the app's name and licence type, and the way to contact support.
 */
public class ActivityAbout extends AppCompatActivity
{
    /** The about screen's status; nothing in this build sets it. */
    public static int Status;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        new AppInfoUpdateTask(this, this).run();
        findViewById(R.id.contact_support).setOnClickListener(v -> new ContactSupportTask(this).run());
    }
}
