package threads;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs named tasks on the main thread.
 */
public final class TaskRunner
{
    private TaskRunner()
    {
    }

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public static void run(final Runnable task, final String name)
    {
        run(task, name, 0);
    }

    /**
     * Runs the task at once when called on the main thread with no delay, else posts it there
     * after delayMs.
     */
    public static void run(final Runnable task, final String name, final int delayMs)
    {
        if (delayMs <= 0 && Looper.myLooper() == Looper.getMainLooper())
            task.run();
        else
            new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}
