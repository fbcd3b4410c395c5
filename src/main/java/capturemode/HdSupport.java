package capturemode;

import android.content.Context;

import session.CameraSession;

/**
 * Whether HD (the camera's own full-size capture) can be had.
 */
public final class HdSupport
{
    private HdSupport()
    {
    }

    /**
     * True while a camera is open to capture with.
     */
    public static boolean isAvailable(final Context context)
    {
        return CameraSession.get(context) != null;
    }
}
