/*
 * Turns RecyclerView scroll events into FastScroller calls: state changes become start, stop and
 * drag notifications, and movement becomes a progress fraction. The last seen state is kept so
 * each notification fires only on a transition.
 */
package app.gallery.widget.fast_scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link RecyclerView.OnScrollListener} to handle the scroll event for
 * {@link FastScroller}.
 */
final class FastScrollerListener extends RecyclerView.OnScrollListener
{
    private final FastScroller fastScroller;
    private int scrollState;

    FastScrollerListener(final FastScroller fastScroller)
    {
        super();
        this.scrollState = RecyclerView.SCROLL_STATE_IDLE;
        this.fastScroller  = fastScroller;
    }

    void updateScrollProgress(final RecyclerView recyclerView)
    {
        final int offset = recyclerView.computeVerticalScrollOffset();
        final int extent = recyclerView.computeVerticalScrollExtent();
        final int range  = recyclerView.computeVerticalScrollRange();

        // Progress is offset over the scrollable distance, e.g. offset 500, range 2000, extent
        // 1000 gives 0.5.
        fastScroller.setScrollProgress((float) offset / (range - extent));
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        // Idle to any moving state starts a scroll, and moving back to idle stops it.
        if (newState != RecyclerView.SCROLL_STATE_IDLE && scrollState == RecyclerView.SCROLL_STATE_IDLE)
        {
            fastScroller.onScrollStarted();
        }
        else if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState != RecyclerView.SCROLL_STATE_IDLE)
        {
            fastScroller.onScrollStopped();
        }

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollState != RecyclerView.SCROLL_STATE_DRAGGING)
        {
            fastScroller.onDragStarted();
        }

        // Stored last so the checks above compare against the previous state.
        scrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy)
    {
        // Update the handler position.
        if (fastScroller.isTrackingScroll())
        {
            updateScrollProgress(view);
        }
    }
}
