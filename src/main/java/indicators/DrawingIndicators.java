package indicators;

import android.content.Context;

/**
 * Brings the screen's indicators in line with a changed drawing state.
 */
public final class DrawingIndicators
{
    private DrawingIndicators()
    {
    }

    public static void refresh(final Context context)
    {
        Indicators.refresh(context);
    }
}
