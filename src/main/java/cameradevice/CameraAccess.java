package cameradevice;

import android.content.Context;
import android.hardware.Camera;

import java.lang.ref.SoftReference;

import app.camera.controllers.focus.FocusModeController;
import app.camera.controllers.focus.FocusUpdateTask;
import app.camera.controllers.focus.OrientationManager;
import app.quality.QualityController;
import cameramode.CaptureState;
import indicators.QualityBadge;
import facing.CameraFacing;
import logging.Log;
import preview.Preview;
import session.CameraSession;

/**
 * Opens and releases the camera of the current facing.
 */
public final class CameraAccess
{
    private CameraAccess()
    {
    }

    /**
     * Opens the camera of the current facing and turns it to the display and starts its preview, quality and focus; without such a camera
     * capture stays suspended.
     */
    public static void open(final Context context)
    {
        final CameraFacing facing = CaptureState.getFacing(context);
        final Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing.key) {
                final Camera camera;
                try {
                    camera = Camera.open(id);
                } catch (final RuntimeException e) {
                    Log.error("CameraAccess", "open", "camera " + id + " not opened", e);
                    return;
                }
                CameraSession.set(new CameraSession(camera, facing, info.orientation));
                OrientationManager.apply(context, CameraSession.get(context), OrientationManager.detect(context), true, true);
                Preview.start(context, camera);
                // The qualities of what this camera offers; the chosen one is applied.
                CaptureState.reinitialize(context);
                QualityController.apply(context, QualityController.load(context));
                QualityBadge.update(context);
                // A camera just opened has no focus mode applied yet.
                FocusModeController.resetFocusMode();
                new FocusUpdateTask(new SoftReference(context)).run();
                return;
            }
        }
    }

    public static void release(final Context context)
    {
        final CameraSession session = CameraSession.get(context);
        if (session != null) {
            Preview.stop();
            CameraSession.set(null);
            session.getCamera().release();
        }
    }

    /**
     * The open camera's parameters, or null while no camera is open.
     */
    public static Camera.Parameters getParams(final Context context)
    {
        final CameraSession session = CameraSession.get(context);
        return session == null ? null : session.getCamera().getParameters();
    }
}
