package app.camera.controllers.focus;

import android.content.Context;
import android.hardware.Camera;

import session.CameraSession;

/**
 * Drives the camera's focus: sets the focus mode and its areas on the camera.
 */
public final class FocusEngine
{
    private static volatile FocusAdjusters adjusters = new FocusAdjusters(null);

    private FocusEngine()
    {
    }

    /**
     * Stops a running focus pass and drops the focus areas.
     */
    public static void reset(final Context context)
    {
        adjusters = new FocusAdjusters(null);
        final CameraSession session = CameraSession.get(context);
        if (session != null) {
            session.getCamera().cancelAutoFocus();
        }
    }

    public static FocusAdjusters getAdjusters()
    {
        return adjusters;
    }

    /**
     * Sets the mode and the areas on the parameters; with {@code store} the parameters are stored
     * into the camera.
     */
    public static void apply(final Context context, final Camera.Parameters params, final FocusMode mode,
            final FocusAdjusters focusAdjusters, final boolean store)
    {
        params.setFocusMode(mode.value);
        if (params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(focusAdjusters.areas);
        }
        final CameraSession session = CameraSession.get(context);
        if (store && session != null) {
            session.getCamera().setParameters(params);
        }
    }
}
