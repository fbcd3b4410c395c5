package panelshutter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnedor.cpd.R;

import views.ViewFinder;

/**
 * The panel of the current effect's parameter sliders.
 */
public final class SliderPanel
{
    private static boolean shown;

    private SliderPanel()
    {
    }

    public static boolean isShown()
    {
        return shown;
    }

    /**
     * Enables the panel's sliders, or greys them out when the effect has no parameters.
     */
    public static void setSlidersEnabled(final Context context, final boolean enabled)
    {
        final View panel = ViewFinder.find(context, R.id.effect_sliders);
        if (!(panel instanceof ViewGroup))
            return;

        final ViewGroup sliders = (ViewGroup) panel;
        for (int i = 0; i < sliders.getChildCount(); i++)
            sliders.getChildAt(i).setEnabled(enabled);
    }
}
