package shooting;

import cameramode.CaptureState;

/**
 * The photo pipeline: a shot queued (waiting for focus), and a shot being taken and saved.
 */
public final class ShootingState
{
    private static volatile boolean pending;

    private ShootingState()
    {
    }

    public static boolean isPending()
    {
        return pending;
    }

    public static void setPending(final boolean value)
    {
        pending = value;
    }

    public static boolean isBusy()
    {
        return CaptureState.isCapturing();
    }
}
