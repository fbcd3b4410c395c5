package locks;

import android.content.Context;
import android.hardware.Camera;

import session.CameraSession;

/**
 * The exposure lock a touch sets on the camera; clearing it hands exposure back to the camera.
 */
public final class TouchLock
{
    private static volatile boolean set;

    private TouchLock()
    {
    }

    public static boolean isSet()
    {
        return set;
    }

    public static void set(final boolean value)
    {
        set = value;
    }

    public static void clear(final Context context)
    {
        set = false;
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
