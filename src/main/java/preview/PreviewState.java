package preview;

import cameramode.CaptureState;

/**
 * Whether the camera preview runs, and whether it is frozen while a picture is taken.
 */
public final class PreviewState
{
    private static volatile boolean frozen;

    private PreviewState()
    {
    }

    public static boolean isFrozen()
    {
        return frozen;
    }

    public static void setFrozen(final boolean value)
    {
        frozen = value;
    }

    /**
     * True while the screen has its camera open.
     */
    public static boolean isReady()
    {
        return !CaptureState.isSuspended();
    }
}
