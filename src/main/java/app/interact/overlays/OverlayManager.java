package app.interact.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.ntv.NativeLibPano;
import app.quality.QualityController;

import com.elnedor.cpd.R;

import res.ViewId;

import bitmaps.Releasable;

/** This class manages all overlay operations. */
public final class OverlayManager implements Releasable
{
    // Overlay attributes.
    private static View overlayView;
    /**
     * These are volatile so that replacements made by initOverlay and releaseOverlay are seen by
     * readers on other threads.
     */
    private static volatile Bitmap overlayBitmap;
    private static volatile Paint overlayPaint;

    private static volatile geometry.Size overlayInfo;

    // Draw main overlay attributes.
    private static Paint antiAliasPaint;

    public static void initOverlay(Context context)
    {
        // Each piece is created only when missing, so repeated calls are cheap, and a release
        // followed by init rebuilds everything.
        if (overlayView == null)
        {
            ViewId viewId = ViewId.MAIN_OVERLAY_VIEW;
            overlayView =
                    views.ViewFinder.find(context, R.id.main_overlay_view);
        }

        // Prepare the overlay bitmap.
        if (bitmaps.BitmapUtils.isInvalid(overlayBitmap))
        {
            // Memory is freed before the large bitmap is allocated.
            memory.MemoryHelper.freeMemory();

            overlayInfo = QualityController.getCurrent().getPreviewDisplay();
            // ARGB_8888 takes 4 bytes per pixel, so 1000x500 uses about 2 MB.
            overlayBitmap = Bitmap.createBitmap
                    (
                            overlayInfo.width,
                            overlayInfo.height,
                            Bitmap.Config.ARGB_8888
                    );
        }

        if (overlayPaint == null)
        {
            overlayPaint = new Paint();
            // Alpha 180 out of 255 draws the overlay at about 70% opacity.
            overlayPaint.setAlpha(180);
            overlayPaint.setDither(true);
        }

        if (antiAliasPaint == null)
        {
            antiAliasPaint = new Paint();
            antiAliasPaint.setAntiAlias(true);
        }
    }

    public static Bitmap getOverlayBitmap()
    { return overlayBitmap; }

    static void drawOverlay(Canvas canvas)
    {
        // Exceptions are swallowed, so a failed draw just skips the overlay for this frame.
        try
        {
            // Nothing is drawn until at least one photogram is cached.
            if (NativeLibPano.getCachedPhotogramsCount() == 0) return;

            // Make the overlay visible once it must/should be drawn.
            if (overlayPaint != null && !bitmaps.BitmapUtils.isInvalid(overlayBitmap))
            {
                // Hides the overlay when this specific condition is met
                if (cameramode.CaptureState.isRecording()) return;

                // Hides the overlay if the cache is full.
                if (NativeLibPano.getCachedPhotogramsCount() == NativeLibPano.getMaxCacheSize()) return;

                // The bitmap is drawn shifted left by the stride computed from its own width.
                int panoOffset = NativeLibPano.getOverlapStride(overlayBitmap.getWidth());
                canvas.drawBitmap(overlayBitmap, -panoOffset, 0, overlayPaint);
            }
        }
        catch (Exception ignored)
        {

        }
    }

    /** Destroys the overlay bitmap. */
    public static void releaseOverlay()
    {
        // Release the overlay bitmap.
        bitmaps.BitmapUtils.recycle(overlayBitmap);

        // Trash cleaning the overlay references.
        overlayBitmap = null;
        // A null paint makes drawOverlay skip drawing until initOverlay runs again.
        overlayPaint  = null;
        antiAliasPaint = null;
        // Clearing the view makes initOverlay look it up again and stops a static field from
        // holding a context-bound view.
        overlayView   = null;
    }
}
