package initVerify;

import android.content.Context;

import indicators.Indicators;

/**
 * Brings the screen's indicators in line with a changed drawing state.
 */
public final class VerifyState
{
    private VerifyState()
    {
    }

    public static void refresh(final Context context)
    {
        Indicators.refresh(context);
    }
}
