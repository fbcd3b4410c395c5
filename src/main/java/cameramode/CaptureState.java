package cameramode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnedor.cpd.R;

import views.ViewFinder;

/**
 * The camera screen's state.
 */
public final class CaptureState
{
    private static volatile boolean capturing;

    private CaptureState()
    {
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
