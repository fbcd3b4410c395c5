package app.interact.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.ntv.NativeLibPano;
import app.quality.QualityController;

import com.elnedor.cpd.R;

import bitmaps.Releasable;

/** Static holder of the camera overlay cache.<br><br>
 * Stores a bitmap that is drawn on the overlay, shifted by the native overlap stride. */
public final class OverlayCache implements Releasable {

//-------------------------------------------------------------------------------------|| VARIABLES ||====

    private static View overlayView;
    private static volatile geometry.Size bitmapSize;
    private static volatile Paint bitmapPaint;
    private static volatile Bitmap cachedBitmap;
    private static Paint antiAliasPaint;

//-------------------------------------------------------------------------------------|| SETTING UP ||====

    /** Prepares the overlay view, the cache bitmap and the paints. */
    public static void setUp(Context context) {
        // The view is looked up once and kept until release clears it.
        if (overlayView == null) {
            overlayView = views.ViewFinder.find(context, R.id.main_overlay_view);
        }
        // A bitmap is allocated only when none exists or the old one was recycled. Its size is the
        // preview size at that moment, so a later preview size change does not resize an existing
        // bitmap.
        if (bitmaps.BitmapUtils.isInvalid(cachedBitmap)) {
            // ARGB_8888 takes 4 bytes per pixel, e.g. 1920x1080 needs about 8.3 MB.
            memory.MemoryHelper.freeMemory();
            bitmapSize = QualityController.getCurrent().getPreviewDisplay();
            // setting up the bitmap cache
            cachedBitmap = Bitmap.createBitmap(bitmapSize.width, bitmapSize.height, Bitmap.Config.ARGB_8888);
        }
        // setting up the overlay paints
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
            // An alpha of 180 out of 255 draws the overlay at about 70% opacity.
            bitmapPaint.setAlpha(180);
            bitmapPaint.setDither(true);
        }
        if (antiAliasPaint == null) {
            antiAliasPaint = new Paint();
            antiAliasPaint.setAntiAlias(true);
        }
    }

    /** Draws the cached bitmap if it exists. */
    static void drawCachedBitmap(Canvas canvas) {
        // Nothing is drawn when the native cache is empty or full, while recording, or after
        // release has cleared the paint or the bitmap. Exceptions are swallowed.
        try {
            // nothing to draw
            if (NativeLibPano.getCachedPhotogramsCount() == 0) return;

            if (bitmapPaint != null && !bitmaps.BitmapUtils.isInvalid(cachedBitmap)) {
                if (cameramode.CaptureState.isRecording()) return;
                // the native cache is full
                if (NativeLibPano.getCachedPhotogramsCount() == NativeLibPano.getMaxCacheSize()) return;

                // Drawing at -stride shifts the bitmap left, so only the columns from stride
                // onward appear, starting at the left edge of the canvas.
                final int overlapStride = NativeLibPano.getOverlapStride(cachedBitmap.getWidth());

                // drawing the end part of the image
                canvas.drawBitmap(cachedBitmap, -overlapStride, 0, bitmapPaint);
            }
        } catch (Exception ignored) {}
    }

//-------------------------------------------------------------------------------------|| GET ||====

    /** Get the cached bitmap. */
    public static Bitmap getCachedBitmap() { return cachedBitmap; }

//------------------------------------------------------------------------------------------|| END ||====

    /** Recycle the bitmap if exists and discard to avoid memory leak. */
    public static void release() {
        // After release, the next setUp call rebuilds the view, bitmap and paints.
        bitmaps.BitmapUtils.recycle(cachedBitmap);
        cachedBitmap = null;
        bitmapPaint = null;
        antiAliasPaint = null;
        overlayView = null;
    }

}
