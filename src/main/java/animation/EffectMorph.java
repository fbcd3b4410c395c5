package animation;

import android.content.Context;
import android.view.View;

import com.elnedor.cpd.R;

import views.ViewFinder;

/**
 * The transition played over the preview when the effect changes: a dark veil that fades out.
 */
public final class EffectMorph
{
    private static final long DURATION_MS = 250L;

    private EffectMorph()
    {
    }

    public static void play(final Context context)
    {
        final View veil = ViewFinder.find(context, R.id.effect_morph);
        if (veil == null)
            return;

        veil.animate().cancel();
        veil.setAlpha(1.0f);
        veil.setVisibility(View.VISIBLE);
        veil.animate()
                .alpha(0.0f)
                .setDuration(DURATION_MS)
                .withEndAction(() -> veil.setVisibility(View.GONE))
                .start();
    }
}
