package zoom;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import session.CameraSession;

/**
 * Steps the camera's zoom one level at a time, and keeps stepping while stepping is on.
 */
public final class ZoomStepper
{
    /**
     * The pause between two steps while the finger stays down.
     */
    private static final int STEP_MS = 100;

    private static volatile boolean stepping;

    private ZoomStepper()
    {
    }

    public static void setStepping(final boolean value)
    {
        stepping = value;
    }

    /**
     * Zooms one level in or out; stops at the camera's limits.
     */
    public static void step(final Context context, final boolean in)
    {
        final CameraSession session = CameraSession.get(context);
        if (session == null)
        {
            return;
        }
        final Camera camera = session.getCamera();
        final Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported())
        {
            return;
        }
        final int zoom = params.getZoom() + (in ? 1 : -1);
        if (zoom < 0 || zoom > params.getMaxZoom())
        {
            return;
        }
        params.setZoom(zoom);
        camera.setParameters(params);
        if (stepping)
        {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (stepping)
                    {
                        step(context, in);
                    }
                }
            }, STEP_MS);
        }
    }
}
