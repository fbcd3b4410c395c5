package Subscription;

/**
 * Stand-in for the store's billing service, which cannot be had here. Nothing is purchased through
 * it, so the app stays in its trial; no key, setting, date or start path changes that.
 */
public final class Billing
{
    private static boolean purchased;

    private Billing()
    {
    }

    /**
     * In the trial while the app is not purchased.
     */
    public static boolean isTrial()
    {
        return !purchased;
    }
}
