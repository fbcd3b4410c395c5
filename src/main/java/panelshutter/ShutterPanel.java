package panelshutter;

import cameramode.CaptureState;

/**
 * The shutter: active while a shot is being taken.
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
}
