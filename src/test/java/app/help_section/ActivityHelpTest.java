/*
 * Starts the help screen against a camera whose Camera.Parameters the test edits first, then reads
 * the rows each help section's list shows through its adapter. start saves the parameters as
 * flattened text once per test and restores that text before applying each call's key/value pairs.
 * The @After method writes it back, so one test's settings do not reach the next. The checks cover
 * which rows appear for which camera capabilities, a tap that moves the pager to a section, and
 * the bullet text shown on rows without an icon.
 */
package app.help_section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elnedor.cpd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityHelpTest
{
    /** The camera's parameters as the test found them (Robolectric keeps them across tests). */
    private String found;

    /** Gives the camera the parameters (key, value, ...) over those it had and starts the help screen. */
    private ActivityHelp start(final String... params)
    {
        // Camera 0 is opened only to edit its parameters and is released again before the help
        // screen starts.
        final Camera camera = Camera.open(0);
        final Camera.Parameters parameters = camera.getParameters();
        if (found == null) {
            found = parameters.flatten();
        }
        // Restoring the saved text first keeps keys from an earlier start in the same test from
        // lingering: after 1280x720, the video test's second start begins clean before setting
        // both size lists to empty.
        parameters.unflatten(found);
        // params alternate key then value, so an odd count throws on the last key.
        for (int i = 0; i < params.length; i += 2) {
            parameters.set(params[i], params[i + 1]);
        }
        camera.release();
        return Robolectric.buildActivity(ActivityHelp.class).setup().get();
    }

    @After
    public void restoreCamera()
    {
        final Camera camera = Camera.open(0);
        // Writes the first saved text back so the next test starts from the camera's original
        // parameters.
        camera.getParameters().unflatten(found);
        camera.release();
    }

    /** The pager's list of the section. */
    private static ListView page(final ActivityHelp help, final int sectionId)
    {
        final ViewPager pager = help.findViewById(R.id.help_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A section is matched by the id of its ListView among the pager's current children;
            // if none matches, the result is null.
            if (pager.getChildAt(i) instanceof ListView && pager.getChildAt(i).getId() == sectionId) {
                return (ListView) pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The rows' texts as the list shows them. */
    private static List<String> rows(final ListView list)
    {
        final ListAdapter adapter = list.getAdapter();
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter with no convert view, and only its
            // description text is kept.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.help_item_description)).getText().toString());
        }
        return texts;
    }

    @Test
    public void mainListsVideoOnlyWhenTheCameraRecords()
    {
        // With video sizes listed, the main page has a Video row; with both the video and preview
        // size lists empty, that row is left out.
        assertEquals(Arrays.asList("Screen icons", "Quick options", "Photo camera", "Video", "Panorama", "GIF"),
                rows(page(start("video-size-values", "1280x720"), R.id.help_main)));
        // No video sizes and no preview sizes to record at.
        assertEquals(Arrays.asList("Screen icons", "Quick options", "Photo camera", "Panorama", "GIF"),
                rows(page(start("video-size-values", "", "preview-size-values", ""), R.id.help_main)));
    }

    @Test
    public void tapOnMainRowOpensItsSection()
    {
        final ActivityHelp help = start("video-size-values", "1280x720");
        final ListView main = page(help, R.id.help_main);
        // Position 3 is the Video row, and the pager then shows page 4, one past the row's index.
        main.performItemClick(main.getAdapter().getView(3, null, main), 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(4, ((ViewPager) help.findViewById(R.id.help_pager)).getCurrentItem());
        // The opened section starts with its own name as a bullet row.
        assertEquals(Arrays.asList("\u2022 Video", "Video motion", "Video audio"), rows(page(help, R.id.help_video)));
    }

    @Test
    public void exposureLockRowOnlyWhenTheCameraHasTheLock()
    {
        // The Exposure lock row appears only when auto-exposure-lock-supported is true; the other
        // rows keep the same order.
        assertEquals(Arrays.asList("Navigation drawer", "Camera facing", "Aspect ratio", "Flash", "Exposure lock",
                "Filters", "Levels", "Gallery", "\u2022 Some features depend on the device."),
                rows(page(start("auto-exposure-lock-supported", "true"), R.id.help_screen_icons)));
        assertEquals(Arrays.asList("Navigation drawer", "Camera facing", "Aspect ratio", "Flash",
                "Filters", "Levels", "Gallery", "\u2022 Some features depend on the device."),
                rows(page(start("auto-exposure-lock-supported", "false"), R.id.help_screen_icons)));
    }

    @Test
    public void rowsWithoutIconShowABullet()
    {
        // With no parameters set, the screen icons page still ends with the device note.
        final ListView list = page(start(), R.id.help_screen_icons);
        final ListAdapter adapter = list.getAdapter();
        // The last row has no icon drawable and its text starts with a bullet, while the first row
        // has both an icon and plain text.
        final View plain = adapter.getView(adapter.getCount() - 1, null, list);
        final View withIcon = adapter.getView(0, null, list);
        assertNull(((ImageView) plain.findViewById(R.id.help_item_icon)).getDrawable());
        assertEquals("\u2022 Some features depend on the device.",
                ((TextView) plain.findViewById(R.id.help_item_description)).getText().toString());
        assertNotNull(((ImageView) withIcon.findViewById(R.id.help_item_icon)).getDrawable());
        assertEquals("Navigation drawer", ((TextView) withIcon.findViewById(R.id.help_item_description)).getText().toString());
    }
}
