/*
 * Shows and hides a processing overlay found in the current screen. The options choose whether the
 * ring shows and whether the background dims.
 */
package app.controls.progress;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnedor.cpd.R;

import java.util.EnumSet;

import res.Text;
import views.ViewFinder;

/**
 * The processing overlay over the camera screen: a message, the busy ring unless NO_SPINNER, the
 * screen dimmed with DIM.
 */
public final class ProgressOverlay
{
    public enum Option
    {
        NO_SPINNER,
        DIM,
    }

    private ProgressOverlay()
    {
    }

    public static void show(final Context context, final Text message, final EnumSet<Option> options)
    {
        final View overlay = ViewFinder.find(context, R.id.progress_overlay);
        ((TextView) ViewFinder.find(context, R.id.progress_overlay_text)).setText(message.id);
        ViewFinder.find(context, R.id.progress_overlay_ring).setVisibility(options.contains(Option.NO_SPINNER) ? View.GONE : View.VISIBLE);
        // Resource 0 removes the background, so the overlay is transparent unless DIM is given.
        overlay.setBackgroundResource(options.contains(Option.DIM) ? R.color.progress_overlay_dim : 0);
        overlay.setVisibility(View.VISIBLE);
        // This raises the overlay above its siblings, so it draws over controls added later.
        overlay.bringToFront();
    }

    public static void hide(final Context context)
    {
        final View overlay = ViewFinder.find(context, R.id.progress_overlay);
        // Hiding does nothing when the overlay is not in the current screen.
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }
}
