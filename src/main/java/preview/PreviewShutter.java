package preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import app.controls.RefreshControlsTask;
import app.gallery.widget.list.albums.AlbumsData;
import app.interact.interaction_layer.InteractionLayer;
import app.interact.overlays.OverlayCache;
import app.ntv.NativeLibPano;
import app.storage.device.providers.FileNameGenerator;

import cameramode.CaptureMode;
import cameramode.CaptureState;

import com.elnedor.cpd.R;

import logging.Log;
import prefs.SettingsCache;
import session.CameraSession;
import shooting.ShootingState;

/**
 * The app's own capture path: takes a picture with the open camera and saves it as a JPEG file in
 * the app's output folder.
 */
public final class PreviewShutter
{
    private PreviewShutter()
    {
    }

    /**
     * Takes a picture. A touch-triggered shot first lets the camera focus, waiting at most
     * {@code delayMs} for it.
     */
    public static void shoot(final Context context, final boolean touch, final int delayMs)
    {
        final CameraSession session = CameraSession.get(context);
        if (session == null || ShootingState.isPending() || ShootingState.isBusy())
        {
            return;
        }
        final Camera camera = session.getCamera();
        final Context appContext = context.getApplicationContext();
        final WeakReference screen = new WeakReference(context);
        ShootingState.setPending(true);
        final Runnable take = new Runnable()
        {
            @Override
            public void run()
            {
                if (!ShootingState.isPending())
                {
                    return;
                }
                ShootingState.setPending(false);
                take(appContext, camera, screen);
            }
        };
        if (touch)
        {
            try
            {
                camera.autoFocus(new Camera.AutoFocusCallback()
                {
                    @Override
                    public void onAutoFocus(final boolean success, final Camera focused)
                    {
                        take.run();
                    }
                });
            }
            catch (final RuntimeException e)
            {
                Log.error("PreviewShutter", "shoot", "Autofocus failed.", e);
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(take, touch ? delayMs : 0);
    }

    /**
     * The screen's capture controls are off, and its busy ring shows, while the picture is taken.
     */
    private static void take(final Context context, final Camera camera, final WeakReference screen)
    {
        CaptureState.setCapturing(true);
        new RefreshControlsTask(screen, false).run();
        // The overlay to render into the photo is cached before the shot.
        InteractionLayer.cacheOverlay(context);
        try
        {
            camera.takePicture(null, null, new Camera.PictureCallback()
            {
                @Override
                public void onPictureTaken(final byte[] data, final Camera taken)
                {
                    save(context, data);
                    if (CaptureState.getMode() == CaptureMode.MODE_PANORAMA)
                    {
                        addPhotogram(data);
                    }
                    CaptureState.setCapturing(false);
                    new RefreshControlsTask(screen, true).run();
                    taken.startPreview();
                }
            });
        }
        catch (final RuntimeException e)
        {
            Log.error("PreviewShutter", "take", "Picture not taken.", e);
            CaptureState.setCapturing(false);
            new RefreshControlsTask(screen, true).run();
        }
    }

    /**
     * Hands a panorama photogram to the panorama engine and keeps its picture as the ghost the
     * overlay shows to line up the next one.
     */
    private static void addPhotogram(final byte[] data)
    {
        NativeLibPano.cachePhotogram();
        final Bitmap ghost = OverlayCache.getCachedBitmap();
        final Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (ghost != null && !ghost.isRecycled() && frame != null)
        {
            new Canvas(ghost).drawBitmap(frame, null, new Rect(0, 0, ghost.getWidth(), ghost.getHeight()), null);
            frame.recycle();
        }
    }

    private static void save(final Context context, final byte[] data)
    {
        final File folder = AlbumsData.getOutputFolder();
        final String name = FileNameGenerator.buildFileName(context, System.currentTimeMillis(), "IMG_", true) + ".jpg";
        // A folder picked in the settings takes the pictures; without one the app folder does.
        final Uri picked = SettingsCache.getStorageLocation(context, R.id.storage_location_type_pictures);
        folder.mkdirs();
        try (OutputStream out = picked == null ? new FileOutputStream(new File(folder, name))
                : context.getContentResolver().openOutputStream(DocumentsContract.createDocument(
                        context.getContentResolver(), DocumentsContract.buildDocumentUriUsingTree(picked,
                                DocumentsContract.getTreeDocumentId(picked)), "image/jpeg", name)))
        {
            out.write(data);
        }
        catch (final IOException e)
        {
            Log.error("PreviewShutter", "save", "Photo not saved.", e);
        }
    }
}
