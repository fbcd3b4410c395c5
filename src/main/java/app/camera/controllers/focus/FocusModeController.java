package app.camera.controllers.focus;

import android.content.Context;

import cameradevice.CameraAccess;
import cameramode.CaptureMode;
import cameramode.CaptureState;
import capabilities.CameraCapabilities;
import settings.Settings;
import settings.SettingsStore;

public class FocusModeController {
    /**
     * Volatile because tasks on other threads read and write it. It is NONE until a mode is set.
     */
    private static volatile Handler.FocusMode focusMode = Handler.FocusMode.NONE;

    /**
     * The macro setting wins. Prefocus or touch-to-shoot keep AUTO. Otherwise a supported
     * continuous mode is chosen. Macro support is not checked here; setFocusMode falls back.
     */
    public static Handler.FocusMode getDefaultFocusMode(Context context) {
        Handler.FocusMode defaultMode = Handler.FocusMode.AUTO;
        if (SettingsStore.getBoolean(context, Settings.Key.MACRO_FOCUS, java.lang.Boolean.FALSE)) {
            defaultMode = Handler.FocusMode.MACRO;
        } else if (!SettingsStore.getBoolean(context, Settings.Key.PREFOCUS, java.lang.Boolean.FALSE) && !SettingsStore.getBoolean(context, Settings.Key.TOUCH_TO_SHOOT, java.lang.Boolean.FALSE)) {
            // Prefer continuous video focus while recording, otherwise continuous picture focus
            if (CaptureState.getCaptureMode() == CaptureMode.MODE_VIDEO && isFocusModeSupported(context, Handler.FocusMode.CONTINOUS_VIDEO)) {
                defaultMode = Handler.FocusMode.CONTINOUS_VIDEO;
            } else if (isFocusModeSupported(context, Handler.FocusMode.CONTINOUS_PICTURE)) {
                defaultMode = Handler.FocusMode.CONTINOUS_PICTURE;
            }
        }
        return defaultMode;
    }

    public static boolean isFocusModeSupported(Context context, Handler.FocusMode focusMode) {
        return CameraCapabilities.getInstance().isFocusModeSupported(CameraAccess.getParams(context), focusMode);
    }

    public static void setFocusMode(Context context, Handler.CameraParams params, Handler.FocusMode receivedFocusMode, boolean verbose, boolean storeMode) {
        // While capture is suspended, the call changes nothing, including the stored mode.
        if (!CaptureState.isSuspended()) {
            focusMode = receivedFocusMode;
            // Fall back to AUTO, then to NONE, when the requested mode is not supported
            if (!CameraCapabilities.getInstance().isFocusModeSupported(params, focusMode)) {
                if (focusMode != Handler.FocusMode.AUTO) {
                    focusMode = Handler.FocusMode.AUTO;
                    if (!CameraCapabilities.getInstance().isFocusModeSupported(params, focusMode)) {
                        focusMode = Handler.FocusMode.NONE;
                    }
                } else {
                    focusMode = Handler.FocusMode.NONE;
                }
            }
            // The engine is reset even when the result is NONE, but nothing is applied then.
            FocusEngine.reset(context);
            // Verbose calls refresh the on-screen focus hint.
            if (verbose) {
                CameraFocusHint.refresh();
            }
            if (focusMode != Handler.FocusMode.NONE) {
                FocusAdjusters adjusters = FocusEngine.getAdjusters();
                FocusEngine.apply(context, params, focusMode, adjusters, storeMode);
            }
        }
    }

    public static void resetFocusMode() {
        focusMode = Handler.FocusMode.NONE;
    }

    /**
     * NONE, or any mode not listed here, counts as disabled.
     */
    public static boolean isFocusEnabled(Context context) {
        Handler.FocusMode focusMode = getFocusMode(context);
        return focusMode == Handler.FocusMode.AUTO || focusMode == Handler.FocusMode.CONTINOUS_PICTURE || focusMode == Handler.FocusMode.CONTINOUS_VIDEO || focusMode == Handler.FocusMode.MACRO;
    }

    public static Handler.FocusMode getFocusMode(Context context) {
        // Reports NONE when the current camera parameters do not support the stored mode, so the
        // value returned can differ from the stored field.
        return !CameraCapabilities.getInstance().isFocusModeSupported(CameraAccess.getParams(context), focusMode) ? Handler.FocusMode.NONE : focusMode;
    }
}
