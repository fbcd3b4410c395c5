package app.quality;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.controls.progress.ProgressOverlay;
import cameramode.CaptureMode;
import indicators.QualityBadge;

/**
 * After a change of the video profile: applies the new video quality, then restores the controls
 * and hides the processing overlay.
 */
final class ProfileChangeTask implements Runnable
{
    private final WeakReference contextRef;

    ProfileChangeTask(final WeakReference contextRef)
    {
        this.contextRef = contextRef;
    }

    @Override
    public void run()
    {
        final Context context = (Context) contextRef.get();
        if (context == null) {
            return;
        }
        QualityController.updateForMode(context, CaptureMode.MODE_VIDEO);
        QualityBadge.update(context);
        new UiUnlockTask(contextRef, () -> ProgressOverlay.hide(context)).run();
    }
}
