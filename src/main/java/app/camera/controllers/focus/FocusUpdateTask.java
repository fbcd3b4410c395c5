/*
 * Runnable that switches the camera to the default focus mode when it differs from the mode now in
 * effect.
 */
package app.camera.controllers.focus;

import android.content.Context;

import java.lang.ref.SoftReference;

import cameradevice.CameraAccess;

public final class FocusUpdateTask implements Runnable {
    public final SoftReference contextRef;

    public FocusUpdateTask(SoftReference contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public final void run() {
        // The context is held softly, so it may have been cleared; the task then does nothing.
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            FocusMode currentFocusMode = FocusModeController.getFocusMode(context);
            FocusMode nextFocusMode = FocusModeController.getDefaultFocusMode(context);
            if (currentFocusMode != nextFocusMode) {
                // Applied verbosely and with storeMode set, so the hint display is refreshed.
                FocusModeController.setFocusMode(context, CameraAccess.getParams(context), nextFocusMode, true, true);
            }
        }
    }
}
