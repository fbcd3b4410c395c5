package feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Messages to the app's support.
 */
public final class Feedback
{
    private Feedback()
    {
    }

    /**
     * Opens the user's mail app with a new message of the given subject and body. The callers' flag picks
     * no variant in this build.
     */
    public static void send(final Context context, final String subject, final String body, final boolean flag)
    {
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }
}
