/*
 * Drag-to-select for a RecyclerView grid: after begin(position) sets an anchor, each move
 * hit-tests the item under the finger and tells the SelectionHost only which positions changed, so
 * the selection tracks the span from anchor to current item. When the finger enters a band near
 * the top or bottom edge, a loop posted on animation frames scrolls the list and reselects at the
 * last touch point. Up, pointer-up or cancel calls reset(), which clears the range and stops
 * scrolling. Events are intercepted only while the listener is active.
 */
package app.gallery.widget.list.grid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class DragSelectTouchListener implements RecyclerView.OnItemTouchListener, Runnable {
    /**
     * Largest scroll per animation frame, in pixels; also scales the speed inside the edge zones.
     */
    private final int scrollStep;
    private int topZoneStart;
    private final int edgePadding;
    private final int bottomPadding;
    /**
     * Height of each auto-scroll trigger band, in pixels.
     */
    private final int zoneHeight;
    private final SelectionHost selectionHost;
    private OverScroller scroller = null;
    private RecyclerView recyclerView = null;
    private boolean active;
    /**
     * Position where the drag started; one end of every selected range.
     */
    private int anchorPosition;
    private int lastPosition;
    /**
     * Range last reported to the host, kept so the next update can send only the difference;
     * NO_POSITION when nothing has been applied.
     */
    private int rangeStart;
    private int rangeEnd;

    private int topZoneEnd;

    private int bottomZoneStart;

    private int bottomZoneEnd;

    private boolean inTopZone;

    private boolean inBottomZone;

    private int scrollVelocity;

    private float lastX;

    private float lastY;

    DragSelectTouchListener(Context context, SelectionHost selectionHost) {
        float density = context.getResources().getDisplayMetrics().density;

        // At density 2.0 these give a 112px zone, a 64px step, 32px top padding and 48px bottom
        // padding.
        zoneHeight = (int)(56 * density);
        scrollStep = (int)(32 * density);
        edgePadding = (int)(16 * density);
        bottomPadding = (int)(24 * density);

        this.selectionHost = selectionHost;
        // Starts inactive with every position set to NO_POSITION and the touch point set to NaN;
        // the scroller is still null, so nothing is stopped.
        reset();
    }

    /**
     * Finds the adapter position under the point and, when it differs from the last one, sends the
     * host only the positions that entered or left the anchor-to-finger span.
     */
    private void updateSelection(RecyclerView recyclerView, float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null) return;

        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) return;
        // Moves within the same item produce no host calls.
        if (lastPosition == position) return;
        lastPosition = position;

        // Compute the range between anchor and current position, order does not matter
        if (anchorPosition == RecyclerView.NO_POSITION || position == RecyclerView.NO_POSITION) {
            return;
        }
        // Example: anchor 10 and finger on 14 give 10..14; moving to 8 gives 8..10.
        final int start = Math.min(anchorPosition, lastPosition);
        final int end = Math.max(anchorPosition, lastPosition);

        // Apply the range selection only if performing additional changes from last range
        if (rangeStart != RecyclerView.NO_POSITION && rangeEnd != RecyclerView.NO_POSITION) {
            // No cleanup needed if the range hasn't changed or it has grown only at one end
            if (start > rangeStart) {
                // Deselect range from old start to new start
                selectionHost.selectRange(rangeStart, start - 1, false);
            } else if (start < rangeStart) {
                // Select range from new start to old start
                selectionHost.selectRange(start, rangeStart - 1, true);
            }
            // Tracing 10..14 to 8..10: start fell, so 8..9 is selected; end fell, so 11..14 is
            // deselected. Position 10 is left untouched.
            if (end > rangeEnd) {
                // Select range from old end to new end
                selectionHost.selectRange(rangeEnd + 1, end, true);
            } else if (end < rangeEnd) {
                // Deselect range from new end to old end
                selectionHost.selectRange(end + 1, rangeEnd, false);
            }
        } else if (end - start == 1) {
            // Performing the initial selection of an adjacent item
            selectionHost.selectRange(start, start, true);
        } else {
            // Performing the initial range selection of multiple non-adjacent items
            selectionHost.selectRange(start, end, true);
        }


        // Saved as the baseline for the next diff.
        rangeStart = start;
        rangeEnd = end;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        // Any exception makes the listener decline the event.
        try {
            // Do nothing if the RecyclerView does not have items.
            //noinspection ConstantConditions
            if ((!active)
                    || (recyclerView.getAdapter() == null)
                    || (recyclerView.getAdapter().getItemCount() == 0)) {

                return false;
            }

            int action = motionEvent.getAction();
            if ((action == MotionEvent.ACTION_POINTER_DOWN) || (action == MotionEvent.ACTION_DOWN)) {
                // A new down clears everything, including active, so begin() must be called again
                // during the new gesture before later events are intercepted.
                reset();
            }

            // Calculate the trigger zones used for auto-scroll upon hit testing.
            this.recyclerView = recyclerView;
            // Recomputed on every event so the zones follow the view's height. Example at density
            // 2 with a 1000px view: top zone 32..144, bottom zone 840..952.
            topZoneStart = edgePadding;
            topZoneEnd = topZoneStart + zoneHeight;
            bottomZoneStart = recyclerView.getHeight() - (zoneHeight + bottomPadding);
            bottomZoneEnd = recyclerView.getHeight() - bottomPadding;

            switch (motionEvent.getAction()) {
                // Cancel the gesture when the pointer goes up or the event is cancelled
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP: {
                    reset();
                } return false;
            }

            // Claiming the event sends the rest of the gesture to onTouchEvent.
            return true;
        } catch (Exception e){
            return false;
        }
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
        if (!active) {
            return;
        }
        try {
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_MOVE: {
                    float x = motionEvent.getX(), y = motionEvent.getY();
                    // Inside an edge zone, selection is updated from run() after each scroll step
                    // instead.
                    if (!inTopZone && !inBottomZone) {
                        updateSelection(recyclerView, x, y);
                    }
                    updateAutoScroll(x, y);
                }
                break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP: {
                    reset();
                }
                break;
            }
        } catch (Exception ignored){}
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {}

    @Override
    public void run() {
        try {
            // The scroller serves only as a timer; once it finishes, the loop ends because run()
            // is not posted again.
            if (scroller == null || !scroller.computeScrollOffset()) return;

            // Keeps each step within ±scrollStep pixels.
            int vy = scrollVelocity > 0 ? Math.min(scrollVelocity, scrollStep) : Math.max(scrollVelocity, -scrollStep);

            if(recyclerView != null) {
                recyclerView.scrollBy(0, vy);
            }
            // NaN means the finger left the edge zones, so there is no point to reselect at.
            if (!Float.isNaN(lastX) && !Float.isNaN(lastY)) {
                updateSelection(recyclerView, lastX, lastY);
            }
            if(recyclerView != null) {
                // Reposts itself each frame until the scroller finishes or stopAutoScroll()
                // removes the callback.
                recyclerView.postOnAnimation(this);
            }
        } catch(Exception e ){}
    }

    /**
     * Marks the anchor and a one-item range without calling the host, so the first move is diffed
     * against that item.
     */
    void begin(int position) {
        active = true;
        anchorPosition = position;
        lastPosition = position;
        rangeStart = position;
        rangeEnd = position;
    }

    public void reset(){
        active = false;
        anchorPosition = RecyclerView.NO_POSITION;
        lastPosition = RecyclerView.NO_POSITION;
        rangeStart = RecyclerView.NO_POSITION;
        rangeEnd = RecyclerView.NO_POSITION;

        inTopZone = false;
        inBottomZone = false;

        lastX = Float.NaN;
        lastY = Float.NaN;
        stopAutoScroll();
    }

    /**
     * Acts only while a scroll is running; it removes the pending frame and ends the timer.
     */
    private void stopAutoScroll() {
        if (scroller != null && !scroller.isFinished()) {
            if(recyclerView != null) {
                recyclerView.removeCallbacks(this);
            }
            scroller.abortAnimation();
        }
    }


    /**
     * Sorts the y coordinate into the top band, above it, the bottom band, below it, or the
     * middle, then sets the velocity and starts or stops the loop.
     */
    private void updateAutoScroll(float endX ,float  endY) {
        // Modify the scroll
        if (((int) endY >= topZoneStart) && ((int) endY <= topZoneEnd)) {
            lastX = endX; lastY = endY;

            // Negative, and faster nearer the top. With the 32..144 zone and a 64px step, y=60
            // gives (112-28)/112 = 0.75, so the velocity is -48.
            scrollVelocity = (int) (scrollStep * ((topZoneEnd - topZoneStart - (endY - topZoneStart)) / (topZoneEnd - topZoneStart)) * -1.0f);
            if (!inTopZone) {
                inTopZone = true;
                startAutoScroll();
            }
        } else if ((int) endY < topZoneStart) {
            lastX = endX; lastY = endY;
            // Inside the top padding, upward scrolling runs at full speed.
            scrollVelocity = scrollStep * -1;
            if (!inTopZone) {
                inTopZone = true;
                startAutoScroll();
            }
        } else if (((int) endY >= bottomZoneStart) && ((int) endY <= bottomZoneEnd)) {
            lastX = endX; lastY = endY;

            // Faster deeper into the band. With 840..952, y=896 gives 56/112 = 0.5, so the
            // velocity is 32.
            scrollVelocity = (int) (scrollStep * ((float)(((int) endY) - bottomZoneStart) / (bottomZoneEnd - bottomZoneStart)) );
            if (!inBottomZone) {
                inBottomZone = true;
                startAutoScroll();
            }
        } else if ((int) endY > bottomZoneEnd) {
            lastX = endX; lastY = endY;
            scrollVelocity = scrollStep;
            if (!inBottomZone) {
                inBottomZone = true;
                startAutoScroll();
            }
        } else {
            // In the middle area the flags reset, so the next edge entry starts the loop again.
            inTopZone = false;
            inBottomZone = false;

            lastX = Float.NaN;
            lastY = Float.NaN;
            stopAutoScroll();
        }
    }

    private void startAutoScroll() {
        try{
            if(recyclerView == null){
                return;
            }
            if (scroller == null) {
                // Created lazily on the first edge entry and reused afterwards.
                scroller = new OverScroller(recyclerView.getContext(), new LinearInterpolator());
            }

            if (scroller.isFinished()) {
                recyclerView.removeCallbacks(this);
                // Its offsets are never applied. run() moves by scrollVelocity and uses this
                // 100-second scroll only to keep going; a running scroller is not restarted.
                scroller.startScroll(0, scroller.getCurrY(), 0, 5000, 100000);
                recyclerView.postOnAnimation(this);
            }
        } catch(Exception e ){}
    }

    /**
     * Receives inclusive ranges; updateSelection always passes from <= to.
     */
    interface SelectionHost {
        void selectRange(int from, int to, boolean selected);
    }
}
