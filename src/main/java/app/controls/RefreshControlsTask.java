/*
 * Runnable that refreshes the capture controls with the given enabled flag, then updates the
 * progress panel.
 */
package app.controls;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.controls.progress.ProgressPanel;
import cameramode.CaptureState;

public final class RefreshControlsTask implements Runnable {
    public final boolean enabled;
    public final WeakReference contextRef;

    public RefreshControlsTask(WeakReference contextRef, boolean enabled) {
        this.contextRef = contextRef;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Weakly held, so a collected context makes the run a no-op.
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            CaptureState.refreshControls(context, enabled);
            ProgressPanel.refresh(context);
        }
    }
}
