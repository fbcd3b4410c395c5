/*
 * Runnable that, while its weakly held context is still alive, first updates the capture controls
 * with the stored enabled flag and then refreshes the progress panel.
 */
package app.controls;

import android.content.Context;

import app.controls.progress.ProgressPanel;

import cameramode.CaptureState;

import java.lang.ref.WeakReference;

public final class EventTask implements Runnable {
    public final WeakReference contextRef;
    public final boolean enabled;

    public EventTask(WeakReference contextRef, boolean enabled) {
        this.contextRef = contextRef;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = (Context) this.contextRef.get();
        // Once the weak reference is cleared, nothing is updated.
        if (context != null) {
            CaptureState.refreshControls(context, this.enabled);
            ProgressPanel.refresh(context);
        }
    }
}
