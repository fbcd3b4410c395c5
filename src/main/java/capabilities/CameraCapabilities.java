package capabilities;

import android.hardware.Camera;

import java.util.List;

import app.camera.controllers.focus.FocusMode;

/**
 * What the open camera supports, read from its parameters.
 */
public final class CameraCapabilities
{
    private static final CameraCapabilities INSTANCE = new CameraCapabilities();

    /**
     * Whether the camera offers the auto-exposure lock. Set by config.Capabilities.read from the
     * camera's parameters.
     */
    public static boolean exposureLockSupported;

    private CameraCapabilities()
    {
    }

    public static CameraCapabilities getInstance()
    {
        return INSTANCE;
    }

    /**
     * False without parameters (no camera open) and for NONE, which names no camera mode.
     */
    public boolean isFocusModeSupported(final Camera.Parameters params, final FocusMode mode)
    {
        if (params == null || mode.value == null) {
            return false;
        }
        final List<String> supported = params.getSupportedFocusModes();
        return supported != null && supported.contains(mode.value);
    }
}
