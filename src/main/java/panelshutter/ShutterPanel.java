package panelshutter;

import android.content.Context;

import cameramode.CaptureState;

/**
 * The shutter: active while a shot is being taken; its panel is the capture controls.
 */
public final class ShutterPanel
{
    private ShutterPanel()
    {
    }

    public static boolean isActive()
    {
        return CaptureState.isCapturing();
    }

    /**
     * True while no shot is taken, so the panel's state may be changed.
     */
    public static boolean isAvailable()
    {
        return !isActive();
    }

    public static void apply(final Context context, final boolean enabled)
    {
        CaptureState.refreshControls(context, enabled);
    }
}
