package imaging;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A media page's image once its full picture has loaded.
 */
public final class LoadedDrawable extends BitmapDrawable
{
    public LoadedDrawable(final Resources resources, final Bitmap bitmap)
    {
        super(resources, bitmap);
    }
}
