package ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnedor.cpd.R;

import res.ViewId;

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

    /**
     * Stops what is animating the view; it stays in the layout.
     */
    public static void detach(final View view)
    {
        view.animate().cancel();
        view.clearAnimation();
    }

    /**
     * Turns the view upright for the UI orientation (degrees): back against the device's turn, animated or at once.
     */
    public static void rotate(final View view, final int degrees, final boolean animate)
    {
        if (animate) {
            view.animate().rotation(-degrees).start();
        } else {
            view.setRotation(-degrees);
        }
    }

    /** The side of a text view a mark is drawn on. */
    public enum Side
    {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
    }

    /**
     * The Activity's root view.
     */
    public static View getRootView(final Context context)
    {
        return ViewFinder.find(context, android.R.id.content).getRootView();
    }

    /**
     * Lays out and redraws the view with that id.
     */
    public static void refreshView(final Context context, final ViewId viewId)
    {
        final View view = ViewFinder.find(context, viewId.id);
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    /**
     * Marks the text view checked (a tick on that side) or not.
     */
    public static void setChecked(final TextView view, final boolean checked, final Side side)
    {
        mark(view, checked ? R.drawable.mark_checked : R.drawable.mark_unchecked, side);
    }

    /**
     * Marks the text view selected (a bar on that side) or not.
     */
    public static void setSelected(final TextView view, final boolean selected, final Side side)
    {
        view.setSelected(selected);
        mark(view, selected ? R.drawable.mark_selected : 0, side);
    }

    private static void mark(final TextView view, final int drawable, final Side side)
    {
        view.setCompoundDrawablesWithIntrinsicBounds(side == Side.LEFT ? drawable : 0, side == Side.TOP ? drawable : 0,
                side == Side.RIGHT ? drawable : 0, side == Side.BOTTOM ? drawable : 0);
    }
}
