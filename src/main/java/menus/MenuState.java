package menus;

import android.content.Context;
import android.view.View;

import com.elnedor.cpd.R;

import views.ViewFinder;

/**
 * Whether the camera screen's menus (the filters and levels action holders) are collapsed.
 */
public final class MenuState
{
    private static volatile boolean hidden;

    private MenuState()
    {
    }

    public static boolean isHidden()
    {
        return hidden;
    }

    public static void collapse(final Context context)
    {
        hidden = true;
        setVisibility(context, View.GONE);
    }

    /**
     * Shows the menus again, as they are by default.
     */
    public static void restore(final Context context)
    {
        hidden = false;
        setVisibility(context, View.VISIBLE);
    }

    private static void setVisibility(final Context context, final int visibility)
    {
        ViewFinder.find(context, R.id.action_filters_holder).setVisibility(visibility);
        ViewFinder.find(context, R.id.action_levels_holder).setVisibility(visibility);
    }
}
