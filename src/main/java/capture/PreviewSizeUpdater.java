package capture;

import android.content.Context;

import app.quality.Quality;
import session.CameraSession;

/**
 * Gives the camera a quality's preview size (and capture size), restarting the preview.
 */
public final class PreviewSizeUpdater
{
    private PreviewSizeUpdater()
    {
    }

    public static void update(final Context context, final Quality quality)
    {
        CameraSession.applyConfig(context, true, quality);
    }
}
