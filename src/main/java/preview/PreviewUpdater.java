/*
 * Restarts the preview by stopping it and starting it anew on the open session's camera.
 */
package preview;

import android.content.Context;

import session.CameraSession;

/**
 * Restarts the preview of the open camera.
 */
public final class PreviewUpdater
{
    private PreviewUpdater()
    {
    }

    public static void update(final Context context)
    {
        final CameraSession session = CameraSession.get(context);
        if (session != null) {
            // Starting after a stop resets the frame count, the kept frame and the frame size.
            Preview.stop();
            Preview.start(context, session.getCamera());
        }
    }
}
