package ui;

import android.app.AlertDialog;
import android.content.Context;

import androidx.core.text.HtmlCompat;

/**
 * Dialog helpers.
 */
public final class UiUtils
{
    private UiUtils()
    {
    }

    /**
     * Shows an alert with the title, the message and an OK button.
     */
    public static void showAlert(final Context context, final String title, final String message,
                                 final boolean cancelable)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The styled text of a piece of HTML.
     */
    public static CharSequence fromHtml(final String html)
    {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
