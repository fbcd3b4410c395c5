package app.ntv;

import android.graphics.Bitmap;

/**
 * Stand-in for the native library's image input/output (the native engine cannot be had here):
 * keeps a copy of the overlay pixels that the native side burns into the next FX photo, and the
 * size it renders shots at.
 */
public final class NativeLibIO
{
    private static int[] overlayPixels;
    private static int shotWidth;
    private static int shotHeight;

    private NativeLibIO()
    {
    }

    public static synchronized void cacheOverlayPixels(final Bitmap bitmap)
    {
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        overlayPixels = pixels;
    }

    public static synchronized void releaseOverlayPixels()
    {
        overlayPixels = null;
    }

    public static synchronized void setShotSize(final int width, final int height)
    {
        shotWidth = width;
        shotHeight = height;
    }
}
