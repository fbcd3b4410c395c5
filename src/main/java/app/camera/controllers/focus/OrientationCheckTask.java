/*
 * Runnable that compares the orientation currently stored for a context with a freshly detected
 * one. When they differ, it applies the detected orientation to the camera session obtained from
 * that same context.
 */
package app.camera.controllers.focus;

import android.content.Context;

import orientation.Orientation;
import session.CameraSession;

import java.lang.ref.SoftReference;

public final class OrientationCheckTask implements Runnable {
    public final SoftReference contextRef;

    public OrientationCheckTask(SoftReference softReference) {
        this.contextRef = softReference;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A cleared soft reference yields null, and the task then does nothing at all.
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            Orientation current = OrientationManager.getCurrent(context);
            Orientation detected = OrientationManager.detect(context);
            // Only apply the detected orientation when it differs from the current one
            if (current != detected) {
                OrientationManager.apply(context, CameraSession.get(context), detected, true, true);
            }
        }
    }
}
