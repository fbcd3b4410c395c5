package session;

import android.content.Context;
import android.hardware.Camera;

import facing.CameraFacing;

/**
 * The camera the screen has open, with what is known of it when it was opened.
 */
public final class CameraSession
{
    private static volatile CameraSession current;

    private final Camera camera;
    private final CameraFacing facing;
    private final int sensorOrientation;

    public CameraSession(final Camera camera, final CameraFacing facing, final int sensorOrientation)
    {
        this.camera = camera;
        this.facing = facing;
        this.sensorOrientation = sensorOrientation;
    }

    /**
     * The open camera's session, or null while no camera is open.
     */
    public static CameraSession get(final Context context)
    {
        return current;
    }

    public static void set(final CameraSession session)
    {
        current = session;
    }

    public Camera getCamera()
    {
        return camera;
    }

    public CameraFacing getFacing()
    {
        return facing;
    }

    /**
     * The angle the camera image must be turned clockwise to show upright on the natural display.
     */
    public int getSensorOrientation()
    {
        return sensorOrientation;
    }
}
