package preview;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elnedor.cpd.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

import app.controls.histogram.HistogramHandler;

import geometry.Size;
import logging.Log;
import views.ViewFinder;

/**
 * The camera preview: shown in the screen's preview surface; its frames are counted and the last one kept.
 */
public final class Preview implements SurfaceHolder.Callback, Camera.PreviewCallback
{
    private static final Preview INSTANCE = new Preview();

    private static volatile Camera camera;
    private static volatile int frameCount;
    private static volatile byte[] frame;
    private static volatile Size frameSize;
    private static volatile WeakReference<Context> screen = new WeakReference<>(null);

    private Preview()
    {
    }

    /**
     * Starts the preview of the camera into the screen's preview surface (once the surface exists).
     */
    public static void start(final Context context, final Camera opened)
    {
        camera = opened;
        screen = new WeakReference<>(context);
        frameCount = 0;
        frame = null;
        final Camera.Size size = opened.getParameters().getPreviewSize();
        frameSize = new Size(size.width, size.height);
        final SurfaceView view = (SurfaceView) ViewFinder.find(context, R.id.preview);
        if (view != null) {
            final SurfaceHolder holder = view.getHolder();
            holder.removeCallback(INSTANCE);
            holder.addCallback(INSTANCE);
            final Surface surface = holder.getSurface();
            if (surface != null && surface.isValid()) {
                INSTANCE.surfaceCreated(holder);
            }
        }
        opened.setPreviewCallback(INSTANCE);
        opened.startPreview();
    }

    public static void stop()
    {
        final Camera current = camera;
        camera = null;
        if (current != null) {
            current.setPreviewCallback(null);
            current.stopPreview();
        }
    }

    /**
     * The number of frames the running preview has produced.
     */
    public static int getFrameCount()
    {
        return frameCount;
    }

    /**
     * The last preview frame (the camera's preview format, NV21 by default), or null before the first.
     */
    public static byte[] getFrame()
    {
        return frame;
    }

    /**
     * The size of the preview frames.
     */
    public static Size getFrameSize()
    {
        return frameSize;
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera source)
    {
        frame = data;
        frameCount++;
        // Each frame asks the live histogram for one update.
        final Context context = screen.get();
        if (context != null) {
            HistogramHandler.start(context);
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder)
    {
        final Camera current = camera;
        if (current != null) {
            try {
                current.setPreviewDisplay(holder);
            } catch (final IOException e) {
                Log.error("Preview", "surfaceCreated", "no preview display", e);
            }
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height)
    {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder)
    {
        final Camera current = camera;
        if (current != null) {
            try {
                current.setPreviewDisplay(null);
            } catch (final IOException e) {
                Log.error("Preview", "surfaceDestroyed", "preview display not cleared", e);
            }
        }
    }
}
