package display;

import android.content.res.Resources;

/**
 * The screen's geometry.
 */
public final class DisplayInfo
{
    private DisplayInfo()
    {
    }

    /**
     * The screen width in px.
     */
    public static int getScreenWidth()
    {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
