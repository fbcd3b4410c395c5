/*
 * Reads the stored pen colour as an int and maps it back to the DrawingColor with that value.
 */
package app.interact.drawing;

import android.content.Context;

import prefs.PrefKeys;
import prefs.Prefs;

/**
 * The stored drawing options: the pen colour.
 */
public final class DrawingConfig
{
    public final DrawingColor color;

    private DrawingConfig(final DrawingColor color)
    {
        this.color = color;
    }

    public static DrawingConfig load(final Context context)
    {
        final int saved = Prefs.getInt(context, PrefKeys.Key.COLOR, DrawingColor.RED.color);
        // A saved int matching no DrawingColor falls through to red, as does a missing key through
        // the default.
        for (final DrawingColor color : DrawingColor.values())
        {
            if (color.color == saved)
            {
                return new DrawingConfig(color);
            }
        }
        return new DrawingConfig(DrawingColor.RED);
    }
}
