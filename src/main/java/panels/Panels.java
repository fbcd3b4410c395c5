package panels;

import android.content.Context;

/**
 * The option panels over the camera screen.
 */
public final class Panels
{
    private Panels()
    {
    }

    public static void closeAll(final Context context)
    {
    }
}
