/*
 * Scroll listener for RecyclerList that records whether the list is dragging or settling and
 * passes state changes and the visible range to an optional OnListScrollListener. On each scroll
 * step it asks the list to animate items that became visible since the previous step. Until a
 * previous first and end have been stored, the direction is unknown and nothing animates.
 */
package app.controls.RecyclerList;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ScrollTracker extends RecyclerView.OnScrollListener
{
	private final RecyclerList list;

	private boolean scrolling;
	private int lastFirst;
	private int lastEnd;
	private boolean animate = true;
	private RecyclerList.OnListScrollListener listener;

	ScrollTracker(RecyclerList list)
	{
		this.lastFirst = -1;
		this.lastEnd = -1;

		if (list == null)
			throw new IllegalArgumentException("Recycler list is null.");

		this.list = list;
	}

	private void onPositionChanged(int pos)
	{
	}

	boolean isScrolling()
	{
		return scrolling;
	}

	@Override
	public void onScrollStateChanged(RecyclerView view, int state)
	{
		super.onScrollStateChanged(view, state);

		if (listener != null)
			listener.onScrollStateChanged(view, state);

		// 0 = idle, 1 = dragging, 2 = settling
		if (state == RecyclerView.SCROLL_STATE_IDLE)
			scrolling = false;
		else if (state == RecyclerView.SCROLL_STATE_SETTLING || state == RecyclerView.SCROLL_STATE_DRAGGING)
			scrolling = true;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		super.onScrolled(recyclerView, dx, dy);

		try
		{
			int first = list.getFirstVisiblePosition();
			int last = list.getLastVisiblePosition();
			// The span between first and last visible positions, so end equals last when first <=
			// last; with nothing visible both are -1 and the span is 0.
			int count = Math.abs(first - last);

			if (listener != null)
			{
				int total = list.getCount();
				listener.onScroll(list, first, last, total);
			}

			if (!animate)
				return;

			// Both previous positions start at -1 and are stored after each step, so animation can
			// begin only from the second step.
			boolean directionKnown = (lastFirst != -1) && (lastEnd != -1);
			int end = first + count;

			if (scrolling && directionKnown)
			{
				onPositionChanged(first);

				// Animates one child per position gained at the start edge, with direction -1;
				// e.g. lastFirst 5 and first 3 give two passes, over child indices 0 and 1.
				for (int i = 0; first + i < lastFirst; i++)
				{
					View v = list.getChildAt(i);
					list.animateItem(v, -1);
				}

				// One child per position gained past the old end, counted back from index end -
				// first with direction 1; e.g. first 3, end 9, lastEnd 7 animates indices 6 and 5.
				for (int i = 0; end - i > lastEnd; i++)
				{
					View v = list.getChildAt((end - first) - i);
					list.animateItem(v, 1);
				}
			}

			lastFirst = first;
			lastEnd = end;
		}
		catch (Exception ignored)
		{
		}
	}
}
