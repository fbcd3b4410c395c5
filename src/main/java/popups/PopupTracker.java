package popups;

import android.content.Context;

/**
 * Counts the popups open over the camera screen.
 */
public final class PopupTracker
{
    private static int open;

    private PopupTracker()
    {
    }

    public static synchronized void onOpened(final Context context)
    {
        open++;
    }

    public static synchronized void onClosed(final Context context)
    {
        open = Math.max(0, open - 1);
    }

    /**
     * True while a popup is open: it holds the focus, and the preview takes no input.
     */
    public static synchronized boolean isOpen()
    {
        return open > 0;
    }
}
