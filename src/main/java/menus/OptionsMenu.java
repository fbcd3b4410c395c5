/*
 * Shows the histogram options panel, inflating it into the container the first time and reusing it
 * later. Clicking an option stores the histogram type, closes the panel and restarts the
 * histogram. show sets the showing flag, close clears it, and Panels reads it to decide whether to
 * close.
 */
package menus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.controls.PanelAnimator;
import app.controls.histogram.HistogramHandler;

import com.elnedor.cpd.R;

import prefs.PrefKeys;
import prefs.Prefs;
import views.ViewFinder;

/**
 * The options menu panel of the camera screen: the histogram options, luma or RGB. A choice is
 * saved and the histogram restarts in it.
 */
public final class OptionsMenu
{
    /**
     * volatile, so a read on another thread sees the latest show or close.
     */
    private static volatile boolean showing;

    private OptionsMenu()
    {
    }

    public static boolean isShowing()
    {
        return showing;
    }

    public static void show(final Context context, final ViewGroup container, final boolean animate)
    {
        // Reuses a panel that is already added, so repeated shows don't stack copies.
        View panel = container.findViewById(R.id.histogram_options);
        if (panel == null) {
            panel = LayoutInflater.from(context).inflate(R.layout.histogram_options, container, false);
            container.addView(panel);
        }
        // Listeners are bound again on each show, and setOnClickListener replaces the earlier one,
        // so they don't pile up. Type 1 is luma and 2 is RGB.
        bind(panel, R.id.histogram_luma, 1);
        bind(panel, R.id.histogram_rgb, 2);
        showing = true;
        if (animate) {
            PanelAnimator.animate(panel, true);
        } else {
            panel.setVisibility(View.VISIBLE);
            // The non-animated path shows the panel and its title bar at once.
            panel.findViewById(R.id.navigation_title_bar).setVisibility(View.VISIBLE);
        }
    }

    private static void bind(final View panel, final int id, final int type)
    {
        panel.findViewById(id).setOnClickListener(v -> {
            final Context context = v.getContext();
            // The type is stored first; then the panel closes and the histogram is stopped,
            // enabled and started, in that order.
            Prefs.putInt(context, PrefKeys.Key.HISTOGRAM_TYPE, type);
            close(context);
            HistogramHandler.stop();
            HistogramHandler.setEnabled(true);
            HistogramHandler.start(context);
        });
    }

    /**
     * Hides the panel; the histogram takes taps again.
     */
    public static void close(final Context context)
    {
        showing = false;
        final View panel = ViewFinder.find(context, R.id.histogram_options);
        // Only a visible panel is animated out, so when it is hidden or was never inflated, close
        // just clears the flag and re-enables the histogram.
        if (panel != null && panel.getVisibility() == View.VISIBLE) {
            PanelAnimator.animate(panel, false);
        }
        final View histogram = ViewFinder.find(context, R.id.histogram);
        if (histogram != null) {
            histogram.setEnabled(true);
        }
    }
}
