/*
 * Runnable posted to a RecyclerList that smoothly scrolls it to the first item, holding the list
 * weakly and doing nothing once the list is collected.
 */
package app.filters.effects;

import app.controls.RecyclerList.RecyclerList;

public final class ScrollToTopTask implements Runnable {
    public final java.lang.ref.WeakReference listRef;

    @Override
    public final void run() {
        try {
            RecyclerList list = (RecyclerList) listRef.get();
            if (list != null) {
                list.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
        }
    }

    public ScrollToTopTask(java.lang.ref.WeakReference listRef) {
        this.listRef = listRef;
    }
}
