/*
 * Checks how qualities are listed, chosen, stored and applied on the main screen under
 * Robolectric, against one rear shadow camera whose picture, preview and video size lists are
 * written as raw parameter strings before every test. Results are read through QualityController
 * and QualityConfigs, through the parameters CameraAccess reports, and through the values kept in
 * Prefs. One test walks the photo quality screen that the badge starts, another the popup the
 * badge opens in video mode. Setup puts the app in photo mode; tests that need another mode set it
 * before start() or switch it with updateForMode or refresh.
 */
package app.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import cameradevice.CameraAccess;
import cameramode.CaptureMode;
import cameramode.CaptureState;
import facing.CameraFacing;
import menus.MenuState;
import orientation.Orientation;
import prefs.PrefKeys;
import prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class QualityControllerTest
{
    /**
     * Holds the latest screen; the restart test pauses, stops and destroys it before start()
     * replaces it.
     */
    private ActivityController<Main> controller;

    /** A rear camera with 4000x3000, 3264x2448 and 1920x1080 pictures. */
    @Before
    public void rearCamera()
    {
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Opened only to write its parameters and released at once so the screen can open camera 0
        // with those lists.
        final Camera camera = Camera.open(0);
        final Camera.Parameters params = camera.getParameters();
        params.set("picture-size-values", "4000x3000,3264x2448,1920x1080");
        params.set("preview-size-values", "1440x1080,1280x720,640x480");
        params.set("video-size-values", "640x480,1920x1080,1280x720");
        camera.setParameters(params);
        camera.release();
        CaptureState.setMode(CaptureMode.MODE_PHOTO);
    }

    private Main start()
    {
        controller = Robolectric.buildActivity(Main.class).setup();
        return controller.get();
    }

    private static String size(final Camera.Size size)
    {
        // Formats a camera size as WxH to compare against the strings used in the assertions.
        return size.width + "x" + size.height;
    }

    @Test
    public void openingTheCameraListsItsQualitiesAndAppliesTheDefault()
    {
        final Main main = start();
        final List<Quality> listed = QualityConfigs.listForFacing(main, CameraFacing.REAR);
        // Three picture sizes yield 9 qualities. Index 0 is 4000x3000 = 12,000,000 pixels, shown
        // as 12.0 MP at 4:3.
        assertEquals(9, listed.size());
        assertEquals(12.0f, listed.get(0).getMegapixels(), 0.01f);
        assertEquals("4:3", listed.get(0).getAspect());
        assertTrue(listed.get(5).isWide());
        assertEquals("16:9", listed.get(5).getAspect());
        // Nothing stored: the effects mode's largest quality.
        final Quality current = QualityController.getCurrent();
        assertTrue(current.isFxHd());
        // The id is compared as an opaque string, character for character.
        assertEquals("4000x0x2x3000", current.getId());
        final Camera.Parameters params = CameraAccess.getParams(main);
        assertEquals("4000x3000", size(params.getPictureSize()));
        // 1440 / 1080 = 4/3, the only preview matching the picture's 4:3 aspect.
        assertEquals("1440x1080", size(params.getPreviewSize()));
        // With no JPEG quality stored, 90 applies.
        assertEquals(90, params.getJpegQuality());
        assertEquals("12.0MP HD", ((TextView) main.findViewById(R.id.quality_badge)).getText().toString());
    }

    @Test
    public void photoScreenChoiceIsStoredAndAppliedAfterARestart()
    {
        Main main = start();
        main.findViewById(R.id.quality_badge).performClick();
        // In photo mode the badge starts an activity; its intent is taken from the shadow
        // application to build that screen.
        final Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller.pause();
        final ActivityQuality screen = Robolectric.buildActivity(ActivityQuality.class, started).setup().get();
        ((android.widget.RadioGroup) screen.findViewById(R.id.jpeg_quality)).check(95);
        final ListView list = screen.findViewById(R.id.quality_list);
        // The list opens with the current effects quality checked; labels carry double spaces
        // between fields.
        assertEquals("Effects  12.0 MP  4:3", list.getAdapter().getItem(list.getCheckedItemPosition()));
        // HD, 1920x1080
        int hd = 0;
        // Searches by label, so the order of the rows does not matter.
        while (!"HD  2.1 MP  16:9".equals(list.getAdapter().getItem(hd))) {
            hd++;
        }
        // Picking a row stores it and finishes the quality screen.
        list.performItemClick(null, hd, hd);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        main = start();
        assertTrue(QualityController.getCurrent().isHd());
        assertEquals("1920x1080", size(CameraAccess.getParams(main).getPictureSize()));
        // 1920x1080 and 1280x720 are both 16:9, so the HD preview follows the picture's aspect.
        assertEquals("1280x720", size(CameraAccess.getParams(main).getPreviewSize()));
        assertEquals(95, CameraAccess.getParams(main).getJpegQuality());
        // The choice is kept under the rear-facing key.
        assertEquals(QualityMode.HD.value, Prefs.getString(main, PrefKeys.Key.QUALITY_MODE_REAR, ""));
    }

    @Test
    public void anUnsupportedStoredJpegQualityLoadsAs90()
    {
        Prefs.putInt(RuntimeEnvironment.getApplication(), PrefKeys.Key.JPEG_QUALITY, 77);
        // 77 is stored but 90 is loaded, so unsupported values fall back to the default.
        assertEquals(90, CameraAccess.getParams(start()).getJpegQuality());
    }

    @Test
    public void eachModeResolvesItsQuality()
    {
        CaptureState.setMode(CaptureMode.MODE_VIDEO);
        final Main main = start();
        final Quality current = QualityController.getCurrent();
        assertTrue(current.isVideo());
        assertEquals("1280x720", current.getCaptureHw().toString());
        // At A90 the 1280x720 capture is reported with its sides swapped.
        assertEquals("720x1280", QualityController.getCaptureDimension(Orientation.A90, QualityType.TYPE_VIDEO).toString());
        assertEquals("1280x720", size(CameraAccess.getParams(main).getPreviewSize()));
        // updateForMode switches quality without changing CaptureState; little planet is instead
        // set as the mode and then refreshed.
        QualityController.updateForMode(main, CaptureMode.MODE_GIF);
        assertEquals("320x240", QualityController.getCaptureDimension(Orientation.A0, QualityType.TYPE_GIF).toString());
        QualityController.updateForMode(main, CaptureMode.MODE_PANORAMA);
        assertEquals("1280x720", QualityController.getCaptureDimension(Orientation.A0, QualityType.TYPE_PANORAMA).toString());
        CaptureState.setMode(CaptureMode.MODE_LITTLE_PLANET);
        QualityController.refresh(main);
        // The square side 3000 equals the height of the largest picture, 4000x3000.
        assertEquals("3000x3000", QualityController.getCaptureDimension(Orientation.A0, QualityType.TYPE_LITTLE_PLANET).toString());
    }

    @Test
    public void videoPopupStoresTheProfileAndAppliesItBehindTheOverlay()
    {
        CaptureState.setMode(CaptureMode.MODE_VIDEO);
        final Main main = start();
        // In video mode the badge opens a popup instead of the quality screen.
        main.findViewById(R.id.quality_badge).performClick();
        assertTrue(QualityPopup.isShowing());
        final View high = popupView(R.id.setting_video_profile_high);
        assertTrue(((TextView) high).getText().toString().contains("16:9 - wide"));
        high.performClick();
        // The profile is stored at once while the overlay stays up until 100 ms of looper time
        // applies it.
        assertEquals(video.VideoProfile.HIGH.value, Prefs.getInt(main, PrefKeys.Key.PROFILE_TYPE, -1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_overlay).getVisibility());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1920x1080", QualityController.getCurrent().getCaptureHw().toString());
        assertEquals(View.GONE, main.findViewById(R.id.progress_overlay).getVisibility());
        // The MENU key on the popup toggles the menus.
        final View content = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertFalse(MenuState.isHidden());
        // The first MENU press hides the menus and both holders; the second brings them back.
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(MenuState.isHidden());
        assertEquals(View.GONE, main.findViewById(R.id.action_filters_holder).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.action_levels_holder).getVisibility());
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_filters_holder).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_levels_holder).getVisibility());
        // The HD row opens the HD options, whose choice is stored and ticks the row at once.
        final TextView hd = (TextView) popupView(R.id.setting_video_hd);
        hd.performClick();
        popupView(R.id.video_hd_on).performClick();
        assertTrue(Prefs.getBoolean(main, PrefKeys.Key.VIDEO_HD, false));
        // Index 0 of the compound drawables is the left one, which must now come from
        // mark_checked.
        assertEquals(R.drawable.mark_checked, Shadows.shadowOf(hd.getCompoundDrawables()[0]).getCreatedFromResId());
        // A second request closes the popup.
        main.findViewById(R.id.quality_badge).performClick();
        assertFalse(QualityPopup.isShowing());
    }

    private static View popupView(final int id)
    {
        // Asserting non-null makes a missing id fail as an assertion rather than a later
        // NullPointerException.
        final View view = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
        assertNotNull(view);
        return view;
    }
}
