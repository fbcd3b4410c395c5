package app.camera.controllers.focus;

import android.content.Context;

import session.CameraSession;

/**
 * Cancels the camera's autofocus and locks or unlocks the focus a touch has set.
 */
public final class FocusController
{
    private static volatile boolean locked;

    private FocusController()
    {
    }

    public static void cancel(final Context context)
    {
        final CameraSession session = CameraSession.get(context);
        if (session != null)
        {
            session.getCamera().cancelAutoFocus();
        }
    }

    public static void setLocked(final Context context, final boolean value)
    {
        locked = value;
    }
}
