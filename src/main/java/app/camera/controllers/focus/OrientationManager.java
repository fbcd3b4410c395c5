package app.camera.controllers.focus;

import android.content.Context;

import orientation.Orientation;

/**
 * Keeps the UI orientation the camera screen is shown in.
 */
public final class OrientationManager
{
    /** The orientation last applied to the screen. */
    static Orientation current = Orientation.A0;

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
}
