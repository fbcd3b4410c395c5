package getclass;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The thumbnail of the last capture.
 */
public final class Thumbnails
{
    private static volatile Bitmap last;

    private Thumbnails()
    {
    }

    /**
     * Drops the thumbnail, so it is made again, in the new quality's frame, when next shown.
     */
    public static void thumbnail(final Context context)
    {
        last = null;
    }
}
