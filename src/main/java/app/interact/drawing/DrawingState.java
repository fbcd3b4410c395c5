package app.interact.drawing;

import android.content.Context;

/**
 * State shared with the drawing layer.
 */
public final class DrawingState
{
    /**
     * Whether an effect other than the default is applied under a restricted licence.
     */
    private static boolean effectApplied;

    private DrawingState()
    {
    }

    public static void setEffectApplied(final Context context, final boolean applied)
    {
        effectApplied = applied;
    }
}
