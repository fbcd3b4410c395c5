package engine;

import android.content.Context;

import app.filters.effects.FilterEffectsController;
import app.ntv.NativeLibEffects;

/**
 * The adjustable parameters of the effects.
 */
public final class EffectParams
{
    private EffectParams()
    {
    }

    /**
     * Whether the current effect has parameters to adjust.
     */
    public static boolean hasSliders(final Context context)
    {
        return NativeLibEffects.getParameterCount(FilterEffectsController.getCurrentEffectId(context)) > 0;
    }
}
