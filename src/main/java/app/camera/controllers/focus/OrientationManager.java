package app.camera.controllers.focus;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;
import android.view.WindowManager;

import app.controls.histogram.HistogramHandler;

import com.elnedor.cpd.R;

import facing.CameraFacing;
import orientation.Orientation;
import session.CameraSession;
import views.ViewFinder;

/**
 * Keeps the UI orientation the camera screen is shown in.
 */
public final class OrientationManager
{
    /** The orientation last applied to the screen. */
    static Orientation current = Orientation.A0;
    /** The device's turn clockwise from its natural hold, in degrees, as Main's orientation listener last read it. */
    public static volatile int turn;

    private OrientationManager()
    {
    }

    /**
     * The UI orientation the screen is shown in now.
     */
    public static Orientation getCurrent(final Context context)
    {
        return current;
    }

    /**
     * The device's turn against the screen's fixed layout, to the nearest quarter: the display's
     * rotation turns that layout against the device's natural hold, so a display rotated by 90 is
     * upright for a device turned by 270.
     */
    public static Orientation detect(final Context context)
    {
        final int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        return Orientation.values()[((turn + 45) / 90 + rotation) % 4];
    }

    /**
     * Makes the orientation current; with {@code rotateCamera} the camera's preview is turned to
     * show upright on the display and its photos are turned to the device, with {@code rotateUi}
     * the screen's controls are laid out and drawn again for it.
     */
    public static void apply(final Context context, final CameraSession session, final Orientation orientation,
            final boolean rotateCamera, final boolean rotateUi)
    {
        current = orientation;
        if (rotateCamera && session != null) {
            final int display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
            final int sensor = session.getSensorOrientation();
            final boolean front = session.getFacing() == CameraFacing.FRONT;
            final Camera camera = session.getCamera();
            camera.setDisplayOrientation(front ? (360 - (sensor + display) % 360) % 360 : (sensor - display + 360) % 360);
            final Camera.Parameters params = camera.getParameters();
            params.setRotation(front ? (sensor - orientation.degrees + display + 360) % 360 : (sensor + orientation.degrees - display + 360) % 360);
            camera.setParameters(params);
        }
        if (rotateUi) {
            final View root = ViewFinder.find(context, R.id.main_root);
            if (root != null) {
                root.requestLayout();
                root.invalidate();
            }
            HistogramHandler.update(context, orientation.degrees);
        }
    }
}
