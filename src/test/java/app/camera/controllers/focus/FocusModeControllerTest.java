/*
 * Sets up Robolectric's camera shadow with a rear camera offering chosen focus modes, starts the
 * camera screen, and checks the focus mode written to the camera parameters and the one
 * FocusModeController reports. The cases cover capture mode, preference switches, unsupported
 * modes and suspended capture. Each camera starts on "fixed" focus, so any other value shows the
 * screen applied one. @Before puts the static capture state in photo mode; a test can change it
 * before start() to affect the focus chosen at opening.
 */
package app.camera.controllers.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.view.View;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import cameradevice.CameraAccess;
import cameramode.CaptureMode;
import cameramode.CaptureState;
import prefs.PrefKeys;
import prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class FocusModeControllerTest
{
    private ActivityController<Main> controller;

    /** A rear camera (id 0) offering these focus modes, its focus set to "fixed". */
    private static void rearCamera(final String... focusModes)
    {
        // Clears cameras left by earlier tests so that id 0 is the only camera.
        ShadowCamera.clearCameraInfo();
        final Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // The parameters are set on a briefly opened camera, which is then released so the camera
        // screen can open it itself.
        final Camera camera = Camera.open(0);
        final Camera.Parameters params = camera.getParameters();
        Shadows.shadowOf(params).setSupportedFocusModes(focusModes);
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        camera.setParameters(params);
        camera.release();
    }

    private Main start()
    {
        // The controller is kept so a test can pause or destroy the screen later.
        controller = Robolectric.buildActivity(Main.class).setup();
        return controller.get();
    }

    private static String cameraFocus(final Main main)
    {
        return CameraAccess.getParams(main).getFocusMode();
    }

    @Before
    public void photoMode()
    {
        CaptureState.setMode(CaptureMode.MODE_PHOTO);
    }

    @Test
    public void openingTheCameraAppliesContinuousPictureAndShowsTheHint()
    {
        rearCamera("auto", "continuous-picture", "continuous-video");
        final Main main = start();
        assertEquals("continuous-picture", cameraFocus(main));
        // The controller's own mode must match the value written to the camera.
        assertEquals(FocusMode.CONTINOUS_PICTURE, FocusModeController.getFocusMode(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.focus_hint).getVisibility());
    }

    @Test
    public void videoModePrefersContinuousVideo()
    {
        rearCamera("auto", "continuous-picture", "continuous-video");
        CaptureState.setMode(CaptureMode.MODE_VIDEO);
        assertEquals("continuous-video", cameraFocus(start()));
    }

    @Test
    public void fixedFocusCameraFallsBackToNone()
    {
        rearCamera("fixed");
        final Main main = start();
        assertEquals("fixed", cameraFocus(main));
        assertEquals(FocusMode.NONE, FocusModeController.getFocusMode(main));
        // With only "fixed" offered, the controller reports NONE and focusing is off.
        assertFalse(FocusModeController.isFocusEnabled(main));
    }

    @Test
    public void prefocusAndTouchToShootKeepAuto()
    {
        rearCamera("auto", "continuous-picture");
        final Main main = start();
        // Each preference change is applied straight away; the focus mode is read right after
        // putBoolean, with no restart.
        Prefs.putBoolean(main, PrefKeys.Key.PREFOCUS, true);
        assertEquals("auto", cameraFocus(main));
        Prefs.putBoolean(main, PrefKeys.Key.PREFOCUS, false);
        assertEquals("continuous-picture", cameraFocus(main));
        Prefs.putBoolean(main, PrefKeys.Key.TOUCH_TO_SHOOT, true);
        assertEquals("auto", cameraFocus(main));
    }

    @Test
    public void macroSettingWinsAndFallsBackToAutoWhenUnsupported()
    {
        rearCamera("auto", "macro", "continuous-picture");
        Main main = start();
        Prefs.putBoolean(main, PrefKeys.Key.MACRO_FOCUS, true);
        assertEquals("macro", cameraFocus(main));
        // The first screen is destroyed before the camera is set up again. The stored macro
        // preference survives, so the second screen still asks for macro and, with no macro
        // offered, falls back to "auto".
        controller.pause().stop().destroy();
        rearCamera("auto", "continuous-picture");
        main = start();
        assertEquals("auto", cameraFocus(main));
        assertEquals(FocusMode.AUTO, FocusModeController.getFocusMode(main));
    }

    @Test
    public void nothingChangesWhileCaptureIsSuspended()
    {
        rearCamera("auto", "macro", "continuous-picture");
        final Main main = start();
        final Camera.Parameters params = CameraAccess.getParams(main);
        // Pausing the screen suspends capture. A MACRO request passed to setFocusMode then leaves
        // the given parameters on "continuous-picture".
        controller.pause();
        assertTrue(CaptureState.isSuspended());
        FocusModeController.setFocusMode(main, params, FocusMode.MACRO, false, true);
        assertEquals("continuous-picture", params.getFocusMode());
    }
}
