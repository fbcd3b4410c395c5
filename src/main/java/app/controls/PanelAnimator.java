package app.controls;

import android.view.View;

/**
 * Shows and hides panels with a fade; the panel's title bar is revealed once it has shown.
 */
public final class PanelAnimator
{
    private static final long DURATION = 200;

    private PanelAnimator()
    {
    }

    /**
     * Fades a panel in, then reveals its title bar, or fades it out, then hides it.
     */
    public static void animate(final View panel, final boolean show)
    {
        panel.animate().cancel();
        if (show) {
            panel.setAlpha(0f);
            panel.setVisibility(View.VISIBLE);
        }
        panel.animate().alpha(show ? 1f : 0f).setDuration(DURATION)
                .setListener(new PanelVisibilityListener(show, panel)).start();
    }
}
