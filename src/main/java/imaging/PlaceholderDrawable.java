package imaging;

import android.graphics.drawable.ColorDrawable;

/**
 * The plain colour a media page shows while its picture loads.
 */
public final class PlaceholderDrawable extends ColorDrawable
{
    public PlaceholderDrawable(final int color)
    {
        super(color);
    }
}
