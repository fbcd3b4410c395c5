package display;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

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

    /**
     * The longer screen side in px.
     */
    public static float getMaxSide()
    {
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * A tablet: at least 600 dp on the shorter side, or a large screen.
     */
    public static boolean isTablet(final Resources resources)
    {
        final Configuration config = resources.getConfiguration();
        return config.smallestScreenWidthDp >= 600
                || (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Draws the view in software, so blend modes such as XOR show on screen as they are drawn.
     */
    public static void prepareView(final View view)
    {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
