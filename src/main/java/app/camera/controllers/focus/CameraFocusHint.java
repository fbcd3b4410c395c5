package app.camera.controllers.focus;

import android.view.MotionEvent;

/**
 * The focus indicator at the point the preview was touched.
 */
public final class CameraFocusHint
{
    private static volatile boolean visible;
    private static volatile float x;
    private static volatile float y;

    private CameraFocusHint()
    {
    }

    public static void show(final MotionEvent event)
    {
        x = event.getX();
        y = event.getY();
        visible = true;
    }

    public static void hide()
    {
        visible = false;
    }
}
