package indicators;

import android.content.Context;
import android.view.View;

import app.filters.effects.FilterEffectsController;

import com.elnedor.cpd.R;

import views.ViewFinder;

/**
 * The camera screen's mark that an effect other than the default is on.
 */
public final class EffectIndicator
{
    private EffectIndicator()
    {
    }

    public static void update(final Context context)
    {
        final View indicator = ViewFinder.find(context, R.id.effect_indicator);
        if (indicator != null)
            indicator.setVisibility(FilterEffectsController.isDefaultEffect(context) ? View.GONE : View.VISIBLE);
    }
}
