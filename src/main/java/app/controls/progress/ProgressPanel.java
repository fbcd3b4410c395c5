package app.controls.progress;

import android.content.Context;
import android.view.View;

import cameramode.CaptureState;

import com.elnedor.cpd.R;

import views.ViewFinder;

/**
 * The progress panel of the camera screen: the busy ring shows while the camera is busy.
 */
public final class ProgressPanel
{
    private ProgressPanel()
    {
    }

    public static void refresh(final Context context)
    {
        final View ring = ViewFinder.find(context, R.id.progress_ring);
        if (ring != null) {
            ring.setVisibility(CaptureState.isCapturing() ? View.VISIBLE : View.GONE);
        }
    }
}
