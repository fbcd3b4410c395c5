package render;

import android.content.Context;
import android.view.View;

import ui.ViewHelper;

/**
 * Asks the camera screen to redraw the preview with the current effect.
 */
public final class PreviewRefresh
{
    private PreviewRefresh()
    {
    }

    public static void request(final Context context)
    {
        final View container = ViewHelper.getContainer(context);
        if (container != null)
            container.postInvalidate();
    }
}
