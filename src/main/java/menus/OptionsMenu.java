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
 * The histogram options: luma or RGB. A choice is saved and the histogram restarts in it.
 */
public final class OptionsMenu
{
    private static boolean shown;

    private OptionsMenu()
    {
    }

    public static boolean isShown()
    {
        return shown;
    }

    public static void show(final Context context, final ViewGroup container, final boolean animate)
    {
        View panel = container.findViewById(R.id.histogram_options);
        if (panel == null) {
            panel = LayoutInflater.from(context).inflate(R.layout.histogram_options, container, false);
            container.addView(panel);
        }
        bind(panel, R.id.histogram_luma, 1);
        bind(panel, R.id.histogram_rgb, 2);
        shown = true;
        if (animate) {
            PanelAnimator.animate(panel, true);
        } else {
            panel.setVisibility(View.VISIBLE);
            panel.findViewById(R.id.navigation_title_bar).setVisibility(View.VISIBLE);
        }
    }

    private static void bind(final View panel, final int id, final int type)
    {
        panel.findViewById(id).setOnClickListener(v -> {
            final Context context = v.getContext();
            Prefs.putInt(context, PrefKeys.Key.HISTOGRAM_TYPE, type);
            shown = false;
            PanelAnimator.animate(panel, false);
            HistogramHandler.stop();
            HistogramHandler.setEnabled(true);
            HistogramHandler.start(context);
            final View histogram = ViewFinder.find(context, R.id.histogram);
            if (histogram != null) {
                histogram.setEnabled(true);
            }
        });
    }
}
