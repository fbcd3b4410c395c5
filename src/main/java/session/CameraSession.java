package session;

import android.content.Context;
import android.hardware.Camera;

import app.quality.Quality;
import facing.CameraFacing;
import geometry.Size;
import preview.Preview;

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

    /**
     * True while a camera is open.
     */
    public static boolean isReady()
    {
        return current != null;
    }

    /**
     * Gives the camera the quality's capture size, and with {@code withPreview} its preview size
     * (restarting the preview).
     */
    public static void applyConfig(final Context context, final boolean withPreview, final Quality quality)
    {
        final CameraSession session = current;
        if (session == null) {
            return;
        }
        final Camera camera = session.camera;
        if (withPreview) {
            Preview.stop();
        }
        final Camera.Parameters params = camera.getParameters();
        final Size capture = quality.getCaptureHw();
        params.setPictureSize(capture.width, capture.height);
        if (withPreview) {
            final Size preview = quality.getPreviewSource();
            params.setPreviewSize(preview.width, preview.height);
        }
        camera.setParameters(params);
        if (withPreview) {
            Preview.start(context, camera);
        }
    }
}
