package Shutter;

import android.app.AlertDialog;
import android.content.Context;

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
}
