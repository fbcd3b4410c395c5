package locks;

import android.content.Context;
import android.hardware.Camera;

import session.CameraSession;

/**
 * The exposure lock a touch sets on the camera; clearing it hands exposure back to the camera.
 */
public final class TouchLock
{
    private TouchLock()
    {
    }

    /**
     * True while the open camera has its exposure locked.
     */
    public static boolean isSet()
    {
        final CameraSession session = CameraSession.get(null);
        return session != null && session.getCamera().getParameters().getAutoExposureLock();
    }

    public static void clear(final Context context)
    {
        final CameraSession session = CameraSession.get(context);
        if (session != null)
        {
            final Camera.Parameters params = session.getCamera().getParameters();
            if (params.isAutoExposureLockSupported())
            {
                params.setAutoExposureLock(false);
                session.getCamera().setParameters(params);
            }
        }
    }
}
