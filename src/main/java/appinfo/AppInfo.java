package appinfo;

import android.content.Context;

import Subscription.Billing;

import com.elnedor.cpd.R;

/**
 * The app's name and licence type.
 */
public final class AppInfo
{
    private AppInfo()
    {
    }

    /**
     * The app's name. The callers' flags pick name variants this build does not have: each is the
     * app's label.
     */
    public static String getAppName(final Context context, final boolean first, final boolean second,
                                    final boolean third)
    {
        return context.getString(R.string.app_name);
    }

    /**
     * The licence type the billing service reports: trial, trial run out, or the full version. The
     * callers' flag picks no variant in this build.
     */
    public static String getLicenseType(final Context context, final boolean flag)
    {
        if (!Billing.isTrial())
        {
            return context.getString(R.string.license_full);
        }
        return context.getString(Billing.isExpired() ? R.string.license_expired : R.string.license_trial);
    }
}
