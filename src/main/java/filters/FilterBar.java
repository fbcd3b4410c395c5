package filters;

import android.content.Context;
import android.view.View;

import com.elnedor.cpd.R;

import app.filters.effects.FilterEffectsController;
import views.ViewFinder;

/**
 * The filters action bar of the camera screen.
 */
public final class FilterBar
{
    private FilterBar()
    {
    }

    /**
     * The filters action shows again whether the effects strip is open.
     */
    public static void reset(final Context context)
    {
        final View action = ViewFinder.find(context, R.id.action_filters);
        if (action != null) {
            action.setSelected(FilterEffectsController.isActive());
        }
    }
}
