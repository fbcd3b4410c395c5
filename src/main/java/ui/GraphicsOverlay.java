package ui;

import android.content.Context;
import android.view.View;

import com.elnedor.cpd.R;

import app.filters.effects.FilterEffectsController;
import views.ViewFinder;

/**
 * What the camera screen draws over the preview: the status views and the effect.
 */
public final class GraphicsOverlay
{
    private GraphicsOverlay()
    {
    }

    /**
     * Redraws the screen's status views.
     */
    public static void refresh(final Context context)
    {
        final View root = ViewFinder.find(context, R.id.main_root);
        if (root != null) {
            root.invalidate();
        }
    }

    /**
     * Drops the effect: back to the default one.
     */
    public static void reset(final Context context)
    {
        FilterEffectsController.resetEffect(context, false);
        refresh(context);
    }
}
