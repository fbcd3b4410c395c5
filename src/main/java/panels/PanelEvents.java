package panels;

import android.content.Context;
import android.view.View;

import app.controls.histogram.HistogramHandler;

import com.elnedor.cpd.R;

import views.ViewFinder;

/**
 * Hooks run when the effects strip is shown or hidden: the filters action marks whether the strip
 * is open, and the histogram leaves room for it.
 */
public final class PanelEvents
{
    private PanelEvents()
    {
    }

    public static void onEffectsShown(final Context context, final Boolean animate)
    {
        mark(context, true);
    }

    public static void onEffectsHidden(final Context context, final Boolean animate)
    {
        mark(context, false);
    }

    private static void mark(final Context context, final boolean shown)
    {
        final View action = ViewFinder.find(context, R.id.action_filters);
        if (action != null)
            action.setSelected(shown);
        // The open strip takes the bottom of the screen: the histogram moves up above it.
        HistogramHandler.setCompact(!shown);
    }
}
