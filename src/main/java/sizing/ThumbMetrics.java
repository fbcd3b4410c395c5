package sizing;

import android.content.res.Resources;

import com.elnedor.cpd.R;

/**
 * Sizes of the effect thumbnails.
 */
public final class ThumbMetrics
{
    private ThumbMetrics()
    {
    }

    /**
     * The side of an effect thumbnail in px.
     */
    public static int getThumbSize(final Resources resources)
    {
        return resources.getDimensionPixelSize(R.dimen.effects_thumb_size);
    }
}
