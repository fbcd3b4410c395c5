/*
 * Hands the quality to CameraSession.applyConfig with the flag off, the flag that
 * PreviewSizeUpdater turns on.
 */
package capture;

import android.content.Context;

import app.quality.Quality;
import session.CameraSession;

/**
 * Gives the camera a quality's capture size.
 */
public final class CaptureSizeUpdater
{
    private CaptureSizeUpdater()
    {
    }

    public static void update(final Context context, final Quality quality)
    {
        CameraSession.applyConfig(context, false, quality);
    }
}
