package app.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cameramode.CaptureState;

import java.lang.ref.WeakReference;

/**
 * Brings the capture controls and the progress panel in line with the capture state: the controls
 * are enabled unless a capture runs. Called off the main thread, it posts the refresh there.
 */
public final class ControlsRefresher
{
    private ControlsRefresher()
    {
    }

    public static void refresh(final Context context)
    {
        final Runnable task = new RefreshControlsTask(new WeakReference(context), !CaptureState.isCapturing());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
