/*
 * Checks the about screen built by Robolectric: the licence label shows the trial text while
 * billing reports no purchase, the app name appears upper-cased, and the contact-support entry
 * starts a mail intent.
 */
package app.settings.config.about;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elnedor.cpd.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ActivityAboutTest
{
    private final ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();

    /** The billing stand-in answers unpaid: the licence shown is the trial. */
    @Test
    public void showsTrialLicenceAndUpperCasedName()
    {
        assertEquals(about.getString(R.string.license_trial),
                ((TextView) about.findViewById(R.id.app_license_type)).getText().toString());
        final String name = ((TextView) about.findViewById(R.id.app_name)).getText().toString();
        // The shown name is the upper-cased app name followed by one more character, which the
        // substring drops before comparing.
        assertEquals(about.getString(R.string.app_name).toUpperCase(Locale.ENGLISH), name.substring(0, name.length() - 1));
    }

    @Test
    public void contactSupportStartsTheMail()
    {
        about.findViewById(R.id.contact_support).performClick();
        final Intent mail = Shadows.shadowOf(about).getNextStartedActivity();
        // The mail is an ACTION_SENDTO with a mailto URI; its subject is the app name and the
        // support title joined by " - ".
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(about.getString(R.string.app_name) + " - " + about.getString(R.string.contact_customer_support),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
