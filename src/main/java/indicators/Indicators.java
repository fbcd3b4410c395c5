package indicators;

import android.content.Context;

import com.elnedor.cpd.R;

import views.ViewFinder;

/**
 * The camera screen's status indicators.
 */
public final class Indicators
{
    private Indicators()
    {
    }

    /**
     * Redraws the screen so the indicators show the current state.
     */
    public static void refresh(final Context context)
    {
        final android.view.View root = ViewFinder.find(context, R.id.main_root);
        if (root != null)
        {
            root.invalidate();
        }
    }
}
