package app.interact.drawing;

import android.content.Context;

import conditions.DrawingToggle;

import zoom.ZoomBar;

/**
 * Switches the camera screen in and out of drawing mode.
 */
public final class DrawingMode
{
    private DrawingMode()
    {
    }

    public static void setActive(final Context context, final boolean active)
    {
        DrawingToggle.setOn(active);
        if (active)
        {
            // The zoom slider would take the strokes' place.
            ZoomBar.setVisible(context, false);
        }
    }

    /**
     * Applies the last drawing mode again.
     */
    public static void restore(final Context context)
    {
        setActive(context, DrawingToggle.isOn());
    }
}
