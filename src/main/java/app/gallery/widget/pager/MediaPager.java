/*
 * Pages through the media viewer's items with a BasePagerAdapter. The adapter makes page objects,
 * which are kept by position, and only positions current-1..current+1 exist at any time. Layout
 * puts each child one view width away from the current page, shifted by the live swipe offset.
 * onInterceptTouchEvent decides when a drag becomes a swipe, onTouchEvent moves the pages, and on
 * release setCurrentItem picks the page and populate updates the window of pages. A data change
 * reported by the adapter destroys every page and builds the window again around the current
 * position.
 */
package app.gallery.widget.pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The media viewer's pager: the adapter's pages side by side, the current one filling the view and
 * its neighbours made ready; a horizontal swipe (that the page's image cannot take) turns the page.
 */
public final class MediaPager extends ViewGroup
{
    /**
     * Page objects by position, as returned by instantiateItem; positionOf matches child views
     * back to them.
     */
    private final SparseArray<Object> pages = new SparseArray<>();
    private final float touchSlop;
    private final DataSetObserver observer = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            // Every page is destroyed first, since a position may now name a different item;
            // setCurrentItem then clamps current to the new count and builds the pages again.
            destroyPages();
            setCurrentItem(current);
        }
    };
    private BasePagerAdapter adapter;
    private int current;
    private float offset;
    private float downX;
    private float downY;
    private float lastX;
    private boolean swiping;

    public MediaPager(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(final BasePagerAdapter adapter)
    {
        if (this.adapter != null) {
            // The old adapter is detached and its pages destroyed before the switch, so no page
            // outlives the adapter that made it.
            this.adapter.setViewObserver(null);
            destroyPages();
        }
        this.adapter = adapter;
        adapter.setViewObserver(observer);
        current = 0;
        populate();
    }

    public int getCurrentItem()
    {
        return current;
    }

    /**
     * Shows the page at the position; the page left behind returns to zoom 1.
     */
    public void setCurrentItem(final int position)
    {
        final Object left = pages.get(current);
        if (left instanceof MediaPageView && position != current) {
            ((MediaPageView) left).resetScale();
        }
        // Clamped to 0..count-1: with 5 items, 7 becomes 4 and -1 becomes 0. An empty adapter
        // leaves current at 0 and creates no page.
        current = Math.max(0, Math.min(position, adapter.getCount() - 1));
        populate();
    }

    /**
     * Makes the pages current-1..current+1 and destroys the others.
     */
    private void populate()
    {
        adapter.startUpdate(this);
        // Walks backwards so that removeAt does not shift entries not yet visited.
        for (int i = pages.size() - 1; i >= 0; i--) {
            final int position = pages.keyAt(i);
            // With current at 5, pages at 3 and 7 are destroyed and 4..6 are kept.
            if (Math.abs(position - current) > 1) {
                adapter.destroyItem(this, position, pages.valueAt(i));
                pages.removeAt(i);
            }
        }
        for (int position = current - 1; position <= current + 1; position++) {
            // At either end the window is shorter: at current 0 only positions 0 and 1 are made.
            if (position >= 0 && position < adapter.getCount() && pages.get(position) == null) {
                pages.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.finishUpdate(this);
        // The new children and positions need a fresh layout.
        requestLayout();
    }

    private void destroyPages()
    {
        for (int i = 0; i < pages.size(); i++) {
            adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
        }
        pages.clear();
    }

    private int positionOf(final View child)
    {
        for (int i = 0; i < pages.size(); i++) {
            if (adapter.isViewFromObject(child, pages.valueAt(i))) {
                return pages.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // The pager takes whatever size its parent offers, and each page is measured to exactly
        // that size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        final int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        final int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
    {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // With a width of 1080 and an offset of -200, the page at current+1 is placed at left
            // 880.
            final int left = (positionOf(child) - current) * getWidth() + Math.round(offset);
            child.layout(left, 0, left + getWidth(), getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                final float dx = event.getX() - downX;
                final Object page = pages.get(current);
                // A pinch, a vertical move, or a move the zoomed image can follow stays with the page.
                if (event.getPointerCount() == 1 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
                        && !(page instanceof MediaPageView && ((MediaPageView) page).hasZoomView()
                        && ((MediaPageView) page).getZoomView().canScrollHorizontally(dx > 0 ? -1 : 1))) {
                    swiping = true;
                    lastX = event.getX();
                }
                // Once swiping is true, the gesture's later events go to onTouchEvent.
                return swiping;
            default:
                return swiping;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping) {
                    // The offset adds up the moves since the swipe began; a negative value moves
                    // the pages left, toward the next page.
                    offset += event.getX() - lastX;
                    lastX = event.getX();
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A swipe over a quarter of the width turns the page.
                final int turn = offset < -getWidth() / 4f ? 1 : offset > getWidth() / 4f ? -1 : 0;
                // The offset is cleared before setCurrentItem, so the new page lays out at 0. With
                // a width of 1080 a quarter is 270: an offset of -300 goes to the next page, -200
                // stays.
                offset = 0;
                swiping = false;
                // A turn past either end is clamped by setCurrentItem, so the pager stays on the
                // same page.
                setCurrentItem(current + turn);
                return true;
            default:
                // Returning true keeps the rest of the gesture coming to this view.
                return true;
        }
    }
}
