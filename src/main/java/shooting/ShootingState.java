package shooting;

/**
 * The photo pipeline: a shot queued (waiting for focus) and a shot being taken and saved.
 */
public final class ShootingState
{
    private static volatile boolean pending;
    private static volatile boolean busy;

    private ShootingState()
    {
    }

    public static boolean isPending()
    {
        return pending;
    }

    public static void setPending(final boolean value)
    {
        pending = value;
    }

    public static boolean isBusy()
    {
        return busy;
    }

    public static void setBusy(final boolean value)
    {
        busy = value;
    }
}
