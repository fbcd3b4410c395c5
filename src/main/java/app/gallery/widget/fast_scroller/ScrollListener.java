/*
 * Forwards RecyclerView scroll events to a FastScroller: state changes become start, stop and
 * drag-start calls, and scrolls update its progress while it tracks scrolling. scrollState keeps
 * the previous state so each call fires only on a transition.
 */
package app.gallery.widget.fast_scroller;

import androidx.recyclerview.widget.RecyclerView;

final class ScrollListener extends RecyclerView.OnScrollListener {

    private final FastScroller scroller;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    ScrollListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    void updatePosition(RecyclerView recyclerView) {
        final int offset = recyclerView.computeVerticalScrollOffset();
        final int extent = recyclerView.computeVerticalScrollExtent();
        // Progress is the offset over the scrollable distance, range minus extent: offset 500,
        // range 3000 and extent 1000 give 500 / 2000 = 0.25.
        final float progress = (float) offset / (recyclerView.computeVerticalScrollRange() - extent);

        scroller.setScrollProgress(progress);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Start and stop fire only when crossing to or from idle, so going from dragging to
        // settling triggers neither.
        if (newState != RecyclerView.SCROLL_STATE_IDLE && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            scroller.onScrollStarted();
        }
        else if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            scroller.onScrollStopped();
        }

        // Drag start fires on each entry into dragging, including a new drag during settling.
        if(newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
            scroller.onDragStarted();
        }

        scrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (scroller.isTrackingScroll()) {
            updatePosition(recyclerView);
        }
    }

}
