/*
 * Runnable that sleeps for a fixed delay on the thread running it, then refreshes the controls for
 * a weakly held context if that context is still alive.
 */
package app.controls;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class DelayedRefreshTask implements Runnable {
    public final WeakReference contextRef;
    public final int delayMillis;

    public DelayedRefreshTask(WeakReference contextRef, int delayMillis) {
        this.contextRef = contextRef;
        this.delayMillis = delayMillis;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The context is taken before the sleep, so this local reference keeps it reachable for
        // the whole delay.
        Context context = (Context) this.contextRef.get();
        try {
            Thread.sleep(this.delayMillis);
            if (!Thread.currentThread().isInterrupted()) {
                if (context != null) {
                    ControlsRefresher.refresh(context);
                }
            }
        } catch (InterruptedException unused) {
            if (context != null) {
                ControlsRefresher.refresh(context);
            }
        } catch (Exception unused2) {
        }
    }
}
