package settings;

import android.content.Context;

import app.quality.QualityPopup;

/**
 * The quick-settings popup over the camera screen: the video quality popup.
 */
public final class SettingsPopup
{
    private SettingsPopup()
    {
    }

    public static void dismiss(final Context context)
    {
        if (QualityPopup.isShowing())
        {
            QualityPopup.hide();
        }
    }
}
