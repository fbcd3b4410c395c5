package cameramode;

import android.content.Context;

import facing.CameraFacing;

/**
 * The camera screen's state, set by the code that changes it.
 */
public final class CaptureState
{
    private static volatile CaptureMode mode = CaptureMode.MODE_PHOTO;
    private static volatile CameraFacing facing = CameraFacing.REAR;
    private static volatile boolean suspended = true;

    private CaptureState()
    {
    }

    public static CaptureMode getMode()
    {
        return mode;
    }

    public static void setMode(final CaptureMode value)
    {
        mode = value;
    }

    public static CameraFacing getFacing(final Context context)
    {
        return facing;
    }

    public static void setFacing(final CameraFacing value)
    {
        facing = value;
    }

    /**
     * True while the camera screen has no camera (paused, or the camera could not be opened).
     */
    public static boolean isSuspended()
    {
        return suspended;
    }

    public static void setSuspended(final boolean value)
    {
        suspended = value;
    }
}
