package Subscription;

/**
 * Stand-in for the app store's billing service, which cannot be had here. No store is reachable, so
 * no purchase is ever found: the app is unpaid, in its trial, and the licence stays restricted.
 * Nothing in the app records a purchase; only a test may, from code among the tests.
 */
public final class Billing
{
    /** Whether the store has reported the full version as bought. */
    private static boolean purchased;

    private Billing()
    {
    }

    /**
     * The app runs in its trial while the full version is not bought.
     */
    public static boolean isTrial()
    {
        return !purchased;
    }

    /**
     * The trial the stand-in store grants has no end date, so it has not run out.
     */
    public static boolean isExpired()
    {
        return false;
    }
}
