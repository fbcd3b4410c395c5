package license;

import Subscription.Billing;

/**
 * The licence the app runs under.
 */
public final class LicenseState
{
    private LicenseState()
    {
    }

    /**
     * Restricted while the app is not purchased, that is during the trial.
     */
    public static boolean isRestricted()
    {
        return Billing.isTrial();
    }
}
