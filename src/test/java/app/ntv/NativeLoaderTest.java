/*
 * Checks, under Robolectric, how the app copes when its native library cannot be loaded: starting
 * Main must show an alert whose message holds both the native-error and the reinstall strings,
 * after which NativeLoader.initialize must report failure and NativeLoader.isDisposed must report
 * true.
 */
package app.ntv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeLoaderTest
{
    /** The library "native" is absent here: the started app shows the reinstall alert and goes on. */
    @Test
    public void missingLibraryShowsTheAlertAndReturnsFalse()
    {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        final String message = Shadows.shadowOf(alert).getMessage().toString();
        assertTrue(message.contains(main.getString(R.string.native_error)));
        assertTrue(message.contains(main.getString(R.string.reinstall_message)));
        // initialize runs here after Main's own start-up has already tried and failed, so the
        // false result and the disposed state must also hold for a repeated call.
        assertFalse(NativeLoader.initialize(main));
        assertTrue(NativeLoader.isDisposed());
    }
}
