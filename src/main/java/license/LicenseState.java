package license;

import Subscription.Billing;

/**
 * The licence the billing service reports.
 */
public final class LicenseState
{
    private LicenseState()
    {
    }

    /**
     * The licence is restricted while the app is unpaid: in its trial, or with the trial run out.
     */
    public static boolean isRestricted()
    {
        return Billing.isTrial() || Billing.isExpired();
    }
}
