package threads;

/**
 * A one-time signal a thread can wait for.
 */
public final class Signal
{
    private boolean signalled;

    public synchronized void signal()
    {
        signalled = true;
        notifyAll();
    }

    /**
     * Waits until signalled, at most {@code ms} milliseconds (0: no limit).
     */
    public synchronized void await(final long ms)
    {
        final long end = System.currentTimeMillis() + ms;
        try {
            while (!signalled) {
                final long left = end - System.currentTimeMillis();
                if (ms > 0 && left <= 0) {
                    return;
                }
                wait(ms > 0 ? left : 0);
            }
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
