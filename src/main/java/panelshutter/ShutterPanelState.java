package panelshutter;

import android.content.Context;

import preview.PreviewState;
import cameramode.CaptureState;

/**
 * The state the shutter panel should show: usable while the camera is open and no shot is taken.
 */
public final class ShutterPanelState
{
    private ShutterPanelState()
    {
    }

    public static boolean get(final Context context)
    {
        return PreviewState.isReady() && !CaptureState.isCapturing();
    }
}
