/*
 * Watches RecyclerView flings and tells the FastScroller whether each one is fast, with a vertical
 * speed above 17000 as the cut-off. The state field remembers the last mode sent, so setFastFling
 * runs only on a change, and reset returns it to idle.
 */
package app.gallery.widget.fast_scroller;

import androidx.recyclerview.widget.RecyclerView;

final class FlingListener extends RecyclerView.OnFlingListener {

    private final FastScroller scroller;

    private int state = RecyclerView.SCROLL_STATE_IDLE;

    FlingListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        final int previousState = state;
        if(Math.abs(velocityY) > 17000) {
            if(previousState != RecyclerView.SCROLL_STATE_SETTLING){
                state = RecyclerView.SCROLL_STATE_SETTLING;
                scroller.setFastFling(true);
            }
        }
        else if(previousState != RecyclerView.SCROLL_STATE_DRAGGING){
            state = RecyclerView.SCROLL_STATE_DRAGGING;
            scroller.setFastFling(false);
        }

        // Returning false leaves the fling itself to the RecyclerView.
        return false;
    }

    public void reset() {
        state = RecyclerView.SCROLL_STATE_IDLE;
    }

}
