package settings;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The quick-settings popup over the camera screen.
 */
public final class SettingsPopup
{
    private static PopupWindow popup;

    private SettingsPopup()
    {
    }

    public static void show(final PopupWindow window)
    {
        dismiss(null);
        popup = window;
    }

    public static void dismiss(final Context context)
    {
        if (popup != null)
        {
            popup.dismiss();
            popup = null;
        }
    }
}
