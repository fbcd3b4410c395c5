/*
 * Shows or hides the capture controls of the current screen, and does nothing when the screen has
 * no such view.
 */
package controls;

import android.content.Context;
import android.view.View;

import com.elnedor.cpd.R;

import views.ViewFinder;

/**
 * The capture controls over the preview.
 */
public final class ControlsPanel
{
    private ControlsPanel()
    {
    }

    public static void setVisible(final Context context, final boolean visible)
    {
        final View controls = ViewFinder.find(context, R.id.capture_controls);
        if (controls != null)
        {
            // GONE rather than INVISIBLE, so hidden controls take no layout space.
            controls.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
