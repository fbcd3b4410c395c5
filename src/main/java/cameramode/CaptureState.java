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

    private static volatile boolean recording;
    private static volatile boolean capturing;
    private static volatile boolean inputBlocked;
    private static volatile boolean gestureActive;
    private static volatile boolean focusBusy;

    /**
     * True while a video is recorded.
     */
    public static boolean isRecording()
    {
        return recording;
    }

    public static void setRecording(final boolean value)
    {
        recording = value;
    }

    /**
     * True while a capture sequence (burst, GIF, panorama) runs.
     */
    public static boolean isCapturing()
    {
        return capturing;
    }

    public static void setCapturing(final boolean value)
    {
        capturing = value;
    }

    /**
     * True while the screen takes no input (a mode or quality change is processed).
     */
    public static boolean isInputBlocked()
    {
        return inputBlocked;
    }

    public static void setInputBlocked(final boolean value)
    {
        inputBlocked = value;
    }

    /**
     * True while a gesture of more than one finger is made on the preview.
     */
    public static boolean isGestureActive()
    {
        return gestureActive;
    }

    public static void setGestureActive(final boolean value)
    {
        gestureActive = value;
    }

    /**
     * True while the camera focuses.
     */
    public static boolean isFocusBusy()
    {
        return focusBusy;
    }

    public static void setFocusBusy(final boolean value)
    {
        focusBusy = value;
    }
}
