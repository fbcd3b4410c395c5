package ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import views.ViewFinder;

/**
 * Helpers for the views of the camera screen.
 */
public final class ViewHelper
{
    private ViewHelper()
    {
    }

    /**
     * The Activity's content container, the one popups and prompts are shown in.
     */
    public static ViewGroup getContainer(final Context context)
    {
        return (ViewGroup) ViewFinder.find(context, android.R.id.content);
    }

    public static void hide(final View view)
    {
        if (view != null)
            view.setVisibility(View.GONE);
    }
}
