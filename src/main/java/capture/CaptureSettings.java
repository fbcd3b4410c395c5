/*
 * Writes a JPEG quality into the open camera by reading its parameters, changing that one value
 * and setting them back; while no session is open, nothing happens.
 */
package capture;

import android.hardware.Camera;

import session.CameraSession;

/**
 * The camera's capture settings.
 */
public final class CaptureSettings
{
    private CaptureSettings()
    {
    }

    public static void setJpegQuality(final int quality)
    {
        final CameraSession session = CameraSession.get(null);
        if (session != null) {
            final Camera.Parameters params = session.getCamera().getParameters();
            params.setJpegQuality(quality);
            session.getCamera().setParameters(params);
        }
    }
}
