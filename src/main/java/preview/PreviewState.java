package preview;

import cameramode.CaptureState;

/**
 * Whether the camera preview runs, and whether it is frozen while a picture is taken.
 */
public final class PreviewState
{
    private PreviewState()
    {
    }

    /**
     * The preview stands still from the shot until the camera restarts it: while it captures.
     */
    public static boolean isFrozen()
    {
        return CaptureState.isCapturing();
    }

    /**
     * True while the screen has its camera open.
     */
    public static boolean isReady()
    {
        return !CaptureState.isSuspended();
    }
}
