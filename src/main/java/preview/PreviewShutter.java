package preview;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.Log;
import session.CameraSession;
import shooting.ShootingState;

/**
 * The app's own capture path: takes a picture with the open camera and saves it as a JPEG file.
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
                take(appContext, camera);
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

    private static void take(final Context context, final Camera camera)
    {
        ShootingState.setBusy(true);
        PreviewState.setFrozen(true);
        try
        {
            camera.takePicture(null, null, new Camera.PictureCallback()
            {
                @Override
                public void onPictureTaken(final byte[] data, final Camera taken)
                {
                    save(context, data);
                    PreviewState.setFrozen(false);
                    ShootingState.setBusy(false);
                    taken.startPreview();
                }
            });
        }
        catch (final RuntimeException e)
        {
            Log.error("PreviewShutter", "take", "Picture not taken.", e);
            PreviewState.setFrozen(false);
            ShootingState.setBusy(false);
        }
    }

    private static void save(final Context context, final byte[] data)
    {
        final File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        final String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name)))
        {
            out.write(data);
        }
        catch (final IOException e)
        {
            Log.error("PreviewShutter", "save", "Photo not saved.", e);
        }
    }
}
