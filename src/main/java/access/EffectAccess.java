package access;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.filters.effects.EffectList;

import com.elnedor.cpd.R;

import favorites.FavoriteEffects;

/**
 * Which effects a restricted licence offers, and the prompt to upgrade for the others.
 */
public final class EffectAccess
{
    /**
     * The first effects of the strip are free.
     */
    private static final int FREE_EFFECTS = 4;

    private EffectAccess()
    {
    }

    /**
     * The free effects and the favourites action.
     */
    public static boolean isAllowed(final int effectId)
    {
        final int position = EffectList.positionOf(effectId);
        return FavoriteEffects.isActionItem(effectId) || (position >= 0 && position < FREE_EFFECTS);
    }

    /**
     * Shows the upgrade prompt in the container, once; its button closes it.
     */
    public static void showUpgrade(final Context context, final ViewGroup container, final boolean animate)
    {
        if (container == null || container.findViewById(R.id.effect_upgrade) != null)
            return;

        final View prompt = LayoutInflater.from(context).inflate(R.layout.effect_upgrade, container, false);
        prompt.findViewById(R.id.effect_upgrade_close).setOnClickListener(v -> container.removeView(prompt));
        container.addView(prompt);

        if (animate)
        {
            prompt.setAlpha(0.0f);
            prompt.animate().alpha(1.0f).setDuration(200L).start();
        }
    }
}
