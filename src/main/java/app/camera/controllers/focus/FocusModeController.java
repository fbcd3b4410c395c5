/*
 * Keeps one process-wide focus mode for the camera and decides which mode to use. The default mode
 * comes from user preferences and the capture mode. setFocusMode checks the requested mode against
 * what the camera parameters support, falling back to AUTO and then to NONE. It then resets the
 * focus engine and applies the resulting mode. Reads through getFocusMode report NONE whenever the
 * stored mode is not supported by the current parameters.
 */
package app.camera.controllers.focus;

import android.content.Context;
import android.hardware.Camera;

import cameradevice.CameraAccess;
import cameramode.CaptureMode;
import cameramode.CaptureState;
import capabilities.CameraCapabilities;
import prefs.PrefKeys;
import prefs.Prefs;

public class FocusModeController {
    /**
     * Volatile because several threads may read and write it; set only by setFocusMode and
     * resetFocusMode.
     */
    private static volatile FocusMode focusMode = FocusMode.NONE;

    /**
     * MACRO wins when its preference is on. If prefocus or touch-to-shoot is on, the result stays
     * AUTO. Otherwise a supported continuous mode replaces AUTO, but AUTO is returned without a
     * support check.
     */
    public static FocusMode getDefaultFocusMode(Context context) {
        FocusMode defaultMode = FocusMode.AUTO;
        if (Prefs.getBoolean(context, PrefKeys.Key.MACRO_FOCUS, false)) {
            defaultMode = FocusMode.MACRO;
        } else if (!Prefs.getBoolean(context, PrefKeys.Key.PREFOCUS, false) && !Prefs.getBoolean(context, PrefKeys.Key.TOUCH_TO_SHOOT, false)) {
            // Prefer continuous video focus while recording, otherwise continuous picture focus
            if (CaptureState.getMode() == CaptureMode.MODE_VIDEO && isFocusModeSupported(context, FocusMode.CONTINOUS_VIDEO)) {
                defaultMode = FocusMode.CONTINOUS_VIDEO;
            } else if (isFocusModeSupported(context, FocusMode.CONTINOUS_PICTURE)) {
                defaultMode = FocusMode.CONTINOUS_PICTURE;
            }
        }
        return defaultMode;
    }

    public static boolean isFocusModeSupported(Context context, FocusMode focusMode) {
        return CameraCapabilities.getInstance().isFocusModeSupported(CameraAccess.getParams(context), focusMode);
    }

    public static void setFocusMode(Context context, Camera.Parameters params, FocusMode receivedFocusMode, boolean verbose, boolean storeMode) {
        // While capture is suspended the call is ignored, and the stored mode is left as it was.
        if (!CaptureState.isSuspended()) {
            focusMode = receivedFocusMode;
            // Fall back to AUTO, then to NONE, when the requested mode is not supported
            if (!CameraCapabilities.getInstance().isFocusModeSupported(params, focusMode)) {
                // Example: MACRO unsupported but AUTO supported yields AUTO; a request for AUTO
                // that is unsupported goes straight to NONE.
                if (focusMode != FocusMode.AUTO) {
                    focusMode = FocusMode.AUTO;
                    if (!CameraCapabilities.getInstance().isFocusModeSupported(params, focusMode)) {
                        focusMode = FocusMode.NONE;
                    }
                } else {
                    focusMode = FocusMode.NONE;
                }
            }
            // The engine is reset even when the outcome is NONE, so a previous mode's state does
            // not linger.
            FocusEngine.reset(context);
            if (verbose) {
                CameraFocusHint.refresh();
            }
            if (focusMode != FocusMode.NONE) {
                FocusEngine.apply(context, params, focusMode, FocusEngine.getAdjusters(), storeMode);
            }
        }
    }

    public static void resetFocusMode() {
        focusMode = FocusMode.NONE;
    }

    public static boolean isFocusEnabled(Context context) {
        FocusMode focusMode = getFocusMode(context);
        // NONE and any other mode count as focus disabled.
        return focusMode == FocusMode.AUTO || focusMode == FocusMode.CONTINOUS_PICTURE || focusMode == FocusMode.CONTINOUS_VIDEO || focusMode == FocusMode.MACRO;
    }

    public static FocusMode getFocusMode(Context context) {
        return !CameraCapabilities.getInstance().isFocusModeSupported(CameraAccess.getParams(context), focusMode) ? FocusMode.NONE : focusMode;
    }
}
