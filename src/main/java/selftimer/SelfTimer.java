/*
 * Counts a stored delay down on the main thread, one posted tick per second, then calls
 * PreviewShutter.shoot without touch focus. handler, tick and remaining are shared static state; a
 * non-null tick marks a countdown in progress, and start cancels any earlier one first.
 */
package selftimer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import prefs.PrefKeys;
import prefs.Prefs;

import preview.PreviewShutter;

/**
 * The self-timer: counts the set delay down a second at a time and then shoots.
 */
public final class SelfTimer
{
    private static Handler handler;
    private static Runnable tick;
    private static int remaining;

    private SelfTimer()
    {
    }

    /**
     * The delay in seconds; 0 means the self-timer is off.
     */
    public static int getDelay(final Context context)
    {
        return Prefs.getInt(context, PrefKeys.Key.SELF_TIMER, 0);
    }

    public static boolean isRunning()
    {
        return tick != null;
    }

    public static void start(final Context context)
    {
        cancel(context);
        remaining = getDelay(context);
        handler = new Handler(Looper.getMainLooper());
        tick = new Runnable()
        {
            @Override
            public void run()
            {
                // With a delay of 3, ticks at 1, 2 and 3 seconds bring remaining to 2, 1 and 0,
                // and the third tick shoots; a delay of 0 still shoots, after one second.
                remaining--;
                if (remaining > 0)
                {
                    handler.postDelayed(this, 1000);
                }
                else
                {
                    // Clearing tick before shooting makes isRunning false and leaves a later
                    // cancel nothing to remove.
                    tick = null;
                    PreviewShutter.shoot(context, false, 0);
                }
            }
        };
        handler.postDelayed(tick, 1000);
    }

    public static void cancel(final Context context)
    {
        if (tick != null)
        {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
