package threads;

/**
 * Thread helpers.
 */
public final class ThreadUtils
{
    private ThreadUtils()
    {
    }

    /**
     * Interrupts the thread and waits up to the timeout for it to end; a null thread is skipped.
     */
    public static void terminate(final Thread thread, final long timeoutMs)
    {
        if (thread == null) {
            return;
        }
        thread.interrupt();
        try {
            thread.join(timeoutMs);
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
