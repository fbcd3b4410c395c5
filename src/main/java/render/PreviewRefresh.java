package render;

import android.content.Context;
import android.view.View;

import com.elnedor.cpd.R;

import views.ViewFinder;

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
        final View preview = ViewFinder.find(context, R.id.preview);
        if (preview != null)
            preview.postInvalidate();
    }
}
