/*
 * Smooth-scrolls a RecyclerList back to position 0 when run, holding the list only through a weak
 * reference, so a pending post does not keep it reachable; once cleared, run does nothing.
 */
package app.filters.effects;

import app.controls.RecyclerList.RecyclerList;

import java.lang.ref.WeakReference;

public final class ScrollToTopRunnable implements Runnable {
    public final WeakReference reference;

    @Override
    public final void run() {
        try {
            final RecyclerList recyclerList = (RecyclerList) reference.get();
            if (recyclerList != null) {
                recyclerList.smoothScrollToPosition(0);
            }
        } catch (Exception ignored) {
        }
    }

    public ScrollToTopRunnable(WeakReference weakReference) {
        this.reference = weakReference;
    }
}
