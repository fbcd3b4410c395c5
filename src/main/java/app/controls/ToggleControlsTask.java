/*
 * Runnable that passes its enabled flag to CaptureState.refreshControls and then refreshes the
 * progress panel.
 */
package app.controls;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.controls.progress.ProgressPanel;
import cameramode.CaptureState;

public final class ToggleControlsTask implements Runnable {
    public final boolean enabled;
    public final WeakReference contextRef;

    public ToggleControlsTask(WeakReference contextRef, boolean enabled) {
        this.contextRef = contextRef;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // The context is weakly held; if it has been collected, nothing is refreshed.
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            CaptureState.refreshControls(context, enabled);
            ProgressPanel.refresh(context);
        }
    }
}
