package app.gallery.widget.fast_scroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The gallery's fast-scroll thumb, a narrow view along the grid's edge. It follows the grid's
 * scroll progress, shows while the grid scrolls, and scrolls the grid while the thumb is dragged.
 */
public final class FastScroller extends View
{
    private static final long HIDE_DELAY_MS = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbHeight;
    private final Runnable hideTask = () -> setVisibility(INVISIBLE);
    private RecyclerView recyclerView;
    private FlingListener flingListener;
    private float progress;
    private boolean dragging;
    private boolean fastFling;

    public FastScroller(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        thumbHeight = 48 * context.getResources().getDisplayMetrics().density;
        setVisibility(INVISIBLE);
    }

    /**
     * Follows the given grid: one scroll listener and the fling listener.
     */
    public void attach(final RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        flingListener = new FlingListener(this);
        recyclerView.addOnScrollListener(new FastScrollerListener(this));
        recyclerView.setOnFlingListener(flingListener);
    }

    /**
     * Progress 0..1 of the grid's scroll; values out of range are clamped, non-finite ones (a grid
     * that cannot scroll) dropped.
     */
    void setScrollProgress(final float progress)
    {
        if (Float.isNaN(progress) || Float.isInfinite(progress)) {
            return;
        }
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    void onScrollStarted()
    {
        removeCallbacks(hideTask);
        setVisibility(VISIBLE);
    }

    void onScrollStopped()
    {
        if (!dragging) {
            postDelayed(hideTask, HIDE_DELAY_MS);
        }
    }

    /**
     * The user touched the grid again: a fast fling is over.
     */
    void onDragStarted()
    {
        flingListener.reset();
        setFastFling(false);
    }

    /**
     * The thumb follows the grid unless the user is dragging the thumb itself.
     */
    boolean isTrackingScroll()
    {
        return !dragging;
    }

    void setFastFling(final boolean fastFling)
    {
        this.fastFling = fastFling;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        // A fast fling or a drag marks the thumb in the accent colour.
        paint.setColor(fastFling || dragging ? 0xFF2196F3 : 0xC0FFFFFF);
        final float top = progress * (getHeight() - thumbHeight);
        canvas.drawRect(0, top, getWidth(), top + thumbHeight, paint);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (recyclerView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                onScrollStarted();
                // fall through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                final float travel = Math.max(1f, getHeight() - thumbHeight);
                setScrollProgress((event.getY() - thumbHeight / 2) / travel);
                final int target = (int) (progress * (recyclerView.computeVerticalScrollRange()
                        - recyclerView.computeVerticalScrollExtent()));
                recyclerView.scrollBy(0, target - recyclerView.computeVerticalScrollOffset());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                onScrollStopped();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
