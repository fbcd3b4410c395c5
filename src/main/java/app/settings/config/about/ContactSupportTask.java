/*
 * Runnable that starts a support message through Feedback.send. The subject is the app name, " -
 * ", and the localized contact-customer-support string, followed by an empty string and false as
 * the other arguments.
 */
package app.settings.config.about;

import android.content.Context;

import appinfo.AppInfo;

import com.elnedor.cpd.R;

import feedback.Feedback;

import res.Text;

public final class ContactSupportTask implements Runnable {
    public final Context context;

    @Override
    public final void run() {
        final Context context = this.context;

        int status = ActivityAbout.Status;

        String appName = AppInfo.getAppName(context, false, true, false);

        Text key = Text.CONTACT_CUSTOMER_SUPPORT;
        String title = context.getString(R.string.contact_customer_support);

        Feedback.send(context, appName.concat(" - ").concat(title), "", false);
    }

    public ContactSupportTask(Context context) {
        this.context = context;
    }
}
