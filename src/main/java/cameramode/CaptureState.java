package cameramode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnedor.cpd.R;

import app.quality.QualityConfigs;
import facing.CameraFacing;
import session.CameraSession;

import views.ViewFinder;

/**
 * The camera screen's state, set by the code that changes it.
 */
public final class CaptureState
{
    private static volatile CaptureMode mode = CaptureMode.MODE_PHOTO;
    private static volatile CameraFacing facing = CameraFacing.REAR;
    private static volatile boolean capturing;
    private static volatile boolean recording;
    private static volatile boolean gestureActive;
    private static volatile boolean focusBusy;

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

    /**
     * True while the camera screen has no camera (paused, or the camera could not be opened).
     */
    public static boolean isSuspended()
    {
        return !CameraSession.isReady();
    }

    /**
     * Whether a capture is running (the camera is busy).
     */
    public static boolean isCapturing()
    {
        return capturing;
    }

    public static void setCapturing(final boolean value)
    {
        capturing = value;
    }

    public static boolean isRecording()
    {
        return recording;
    }

    /**
     * True while the screen has its camera.
     */
    public static boolean isCameraActive()
    {
        return CameraSession.isReady();
    }

    /**
     * HD photos are blocked while a video is recorded.
     */
    public static boolean isHdBlocked()
    {
        return recording;
    }

    /**
     * HD is a photo quality: off in the other modes.
     */
    public static boolean isHdDisabled()
    {
        return mode != CaptureMode.MODE_PHOTO;
    }

    /**
     * Reads again what the open camera offers: the qualities of its facing.
     */
    public static void reinitialize(final Context context)
    {
        final CameraSession session = CameraSession.get(context);
        if (session != null) {
            QualityConfigs.build(session.getFacing(), session.getCamera().getParameters());
        }
    }

    /**
     * True while the screen takes no input (a mode or quality change is processed): the processing
     * overlay shows.
     */
    public static boolean isInputBlocked(final Context context)
    {
        final View overlay = ViewFinder.find(context, R.id.progress_overlay);
        return overlay != null && overlay.getVisibility() == View.VISIBLE;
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

    /**
     * Enables or disables the capture controls of the camera screen and redraws them.
     */
    public static void refreshControls(final Context context, final boolean enabled)
    {
        final View controls = ViewFinder.find(context, R.id.capture_controls);
        if (controls != null) {
            setEnabled(controls, enabled);
        }
    }

    private static void setEnabled(final View view, final boolean enabled)
    {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
        view.invalidate();
    }
}
