package app.controls;

import android.content.Context;

import cameramode.CaptureState;

import java.lang.ref.WeakReference;

import threads.TaskRunner;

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
        TaskRunner.run(new RefreshControlsTask(new WeakReference(context), !CaptureState.isCapturing()),
                "ControlsRefresher.refresh");
    }
}
