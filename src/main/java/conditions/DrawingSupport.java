package conditions;

import android.content.Context;

import preview.PreviewState;

/**
 * Drawing goes over the preview, so it needs the screen's camera open.
 */
public final class DrawingSupport
{
    private DrawingSupport()
    {
    }

    public static boolean isSupported(final Context context)
    {
        return PreviewState.isReady();
    }
}
