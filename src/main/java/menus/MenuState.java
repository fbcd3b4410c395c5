package menus;

import android.content.Context;

/**
 * Whether the camera screen's menus are collapsed.
 */
public final class MenuState
{
    private static volatile boolean hidden;

    private MenuState()
    {
    }

    public static boolean isHidden()
    {
        return hidden;
    }

    public static void collapse()
    {
        hidden = true;
    }

    /**
     * Shows the menus again, as they are by default.
     */
    public static void restore(final Context context)
    {
        hidden = false;
    }
}
