/*
 * Runnable that fills two text views on the about activity: the license type, then the app name in
 * upper case followed by "R". Each view is invalidated right after its text is set so that it
 * redraws.
 */
package app.settings.config.about;

import android.content.Context;
import android.widget.TextView;

import appinfo.AppInfo;
import appinfo.BuildInfo;

import com.elnedor.cpd.R;

import res.ViewId;

import java.util.Locale;

public final class AppInfoUpdateTask implements Runnable {
    public final ActivityAbout about;
    public final Context context;

    @Override
    public final void run() {
        final ActivityAbout activity = this.about;
        final Context context = this.context;

        // Any exception, such as a view that is not found, ends the update silently. A failure
        // during the license step leaves the name view unchanged.
        try {
            String licenseType = AppInfo.getLicenseType(context, false);
            ViewId licenseKey = ViewId.APP_LICENSE_TYPE;
            TextView licenseView = activity.findViewById(R.id.app_license_type);
            licenseView.setText(licenseType);
            licenseView.invalidate();

            String appName = AppInfo.getAppName(context, true, true, true);
            // Locale.ENGLISH keeps the upper-casing the same whatever the device language.
            String upperName = appName.toUpperCase(Locale.ENGLISH);
            int flags = BuildInfo.flags;
            String title = upperName.concat("R");
            ViewId nameKey = ViewId.APP_NAME;
            TextView nameView = activity.findViewById(R.id.app_name);
            nameView.setText(title);
            nameView.invalidate();
        } catch (Exception e) {
        }

    }

    public AppInfoUpdateTask(ActivityAbout about, Context context) {
        this.about = about;
        this.context = context;
    }
}
