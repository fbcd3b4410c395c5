package panelshutter;

import android.content.Context;

import cameramode.CaptureState;

import shooting.ShootingState;

/**
 * The shutter panel: the capture controls and whether they can be used.
 */
public final class ShutterPanel
{
    private ShutterPanel()
    {
    }

    /**
     * True while no shot is taken, so the panel's state may be changed.
     */
    public static boolean isAvailable()
    {
        return !ShootingState.isBusy();
    }

    public static void apply(final Context context, final boolean enabled)
    {
        CaptureState.refreshControls(context, enabled);
    }
}
