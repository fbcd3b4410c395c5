package bitmaps;

import android.graphics.Bitmap;

/**
 * Null-safe bitmap checks.
 */
public final class BitmapUtils
{
    private BitmapUtils()
    {
    }

    /**
     * True when the bitmap is null or recycled.
     */
    public static boolean isInvalid(final Bitmap bitmap)
    {
        return bitmap == null || bitmap.isRecycled();
    }

    public static void recycle(final Bitmap bitmap)
    {
        if (!isInvalid(bitmap))
        {
            bitmap.recycle();
        }
    }
}
