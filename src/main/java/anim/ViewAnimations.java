package anim;

import android.view.View;

/**
 * Slides and fades views in and out.
 */
public final class ViewAnimations
{
    private static final long DURATION = 200;

    private ViewAnimations()
    {
    }

    /**
     * Animates a view in (it becomes visible) or out (it is gone at the end).
     * @param view     The view.
     * @param show     In or out.
     * @param sideways Slides along the x axis instead of the y axis.
     * @param fade     Fades the alpha as well.
     * @param slow     Takes twice as long.
     */
    public static void animate(final View view, final boolean show, final boolean sideways,
            final boolean fade, final boolean slow)
    {
        final float shift = 16 * view.getResources().getDisplayMetrics().density;
        final long duration = slow ? DURATION * 2 : DURATION;
        view.animate().cancel();
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(fade ? 0f : 1f);
            view.setTranslationX(sideways ? -shift : 0f);
            view.setTranslationY(sideways ? 0f : -shift);
            view.animate().alpha(1f).translationX(0f).translationY(0f).setDuration(duration)
                    .setListener(null).start();
        } else {
            view.animate().alpha(fade ? 0f : view.getAlpha())
                    .translationX(sideways ? -shift : 0f).translationY(sideways ? 0f : -shift)
                    .setDuration(duration).setListener(null)
                    .withEndAction(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            view.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }
}
