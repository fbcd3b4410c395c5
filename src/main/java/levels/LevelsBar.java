/*
 * Sets the enabled and selected states of the levels action holder on the camera screen.
 */
package levels;

import android.content.Context;
import android.view.View;

import com.elnedor.cpd.R;

import views.ViewFinder;

/**
 * The levels action bar of the camera screen.
 */
public final class LevelsBar
{
    private LevelsBar()
    {
    }

    public static void update(final Context context, final boolean enabled, final boolean selected)
    {
        final View holder = ViewFinder.find(context, R.id.action_levels_holder);
        // ViewFinder can return null when the screen has no such holder, and the requested state
        // is then dropped.
        if (holder != null) {
            holder.setEnabled(enabled);
            holder.setSelected(selected);
        }
    }
}
