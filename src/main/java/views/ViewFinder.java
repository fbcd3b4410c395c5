package views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Finds a view by id in the Activity behind a context.
 */
public final class ViewFinder
{
    private ViewFinder()
    {
    }

    public static View find(final Context context, final int id)
    {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return ((Activity) current).findViewById(id);
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * The view with that id under the given root view.
     */
    public static View find(final View root, final int id)
    {
        return root.findViewById(id);
    }
}
