/*
 * A single-row horizontal RecyclerView that lays out items through ExtraSpaceLayoutManager with
 * extra off-screen space of twice the thumb size, pads them with SpacingDecoration and watches
 * scrolling through ScrollTracker. While scrolling, ScrollTracker calls back into animateItem so
 * newly exposed items can scale and slide in, and scrollToItem centres a chosen item. Several
 * RecyclerView callbacks are wrapped so that exceptions they throw are swallowed. The adapter's
 * item count is cached so refreshAdapter issues a full data-set change only when the count has
 * moved.
 */
package app.controls.RecyclerList;

import display.DisplayInfo;

import util.Platform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerList extends RecyclerView
{
	/**
	 * Receives clicks from ItemViewHolder; longClick is true for long presses, and the returned
	 * value is used as the long-click result.
	 */
	public interface OnItemClickListener
	{
		boolean onItemClick(RecyclerList parent, View view, int position, boolean longClick);
	}

	/**
	 * Told of scroll state changes and of the visible range on each scroll.
	 */
	interface OnListScrollListener
	{
		void onScrollStateChanged(RecyclerView view, int state);

		void onScroll(RecyclerList list, int first, int last, int total);
	}

	private final ExtraSpaceLayoutManager layoutManager;

	/**
	 * Item count last seen; refreshAdapter compares against it to decide whether a full
	 * notifyDataSetChanged is needed.
	 */
	private int adapterCount;

	/**
	 * Set through setItemSize; itemSize lets scrollToItem centre items that have no view yet,
	 * while spacing is only stored for getSpacing and is separate from the decoration spacing
	 * built in the constructor.
	 */
	private int itemSize;
	private int spacing;

	private final DecelerateInterpolator interpolator = new DecelerateInterpolator();
	private final ScrollTracker scrollTracker;
	private boolean animateEntrance;
	private boolean animateItems = true;

	public RecyclerList(Context c, AttributeSet attrs)
	{
		super(c, attrs);

		// Thumb size drives both the extra layout space and the fading edge; e.g. a 100 px thumb
		// gives 200 px of extra layout space.
		int requiredHeight = sizing.ThumbMetrics.getThumbSize(c.getResources());

		layoutManager = new ExtraSpaceLayoutManager(c);
		// Horizontal orientation
		layoutManager.setOrientation(HORIZONTAL);
		layoutManager.setExtraSpace(requiredHeight * 2);

		setLayoutManager(layoutManager);
		setHasFixedSize(true);

		scrollTracker = new ScrollTracker(this);
		addOnScrollListener(scrollTracker);

		// One density-independent pixel on each side of every item; at density 3 that is 3 px per
		// side and a 6 px gap between neighbours.
		int spacing = (int)(1 * c.getResources().getDisplayMetrics().density);
		addItemDecoration(new SpacingDecoration(spacing));

		float density = getResources().getDisplayMetrics().density;
		// The integer division happens before scaling: a 95 px thumb gives 95 / 10 = 9, times
		// density 2.0 = an 18 px fade.
		int fadeLength = (int) ((requiredHeight / 10) * density);
		setFadingEdgeLength(fadeLength);
		setHorizontalFadingEdgeEnabled(true);

		// Starts with every item animator duration at zero, so adds, removes, moves and changes
		// appear at once.
		applyAnimatorTiming(false);
		setHapticFeedbackEnabled(false);
		setSoundEffectsEnabled(false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	private void applyAnimatorTiming(boolean enabled)
	{
		ItemAnimator animator = getItemAnimator();
		if (animator != null)
		{
			animator.setAddDuration(enabled ? 120 : 0);
			animator.setRemoveDuration(enabled ? 120 : 0);
			animator.setMoveDuration(enabled ? 250 : 0);
			animator.setChangeDuration(enabled ? 250 : 0);

			// With change animations off, notifyItemChanged rebinds the existing view in place
			// instead of cross-fading between holders; ItemViewHolder triggers such a change on
			// every click.
			if (animator instanceof androidx.recyclerview.widget.SimpleItemAnimator)
				((androidx.recyclerview.widget.SimpleItemAnimator)animator).setSupportsChangeAnimations(enabled);
		}
	}

	public void setItemSize(int size, int spacing)
	{
		this.itemSize = size;
		this.spacing = spacing;
	}

	public int getItemSize()
	{
		return this.itemSize;
	}

	public int getSpacing()
	{
		return this.spacing;
	}

	/**
	 * Sends a full notifyDataSetChanged only when the adapter's count differs from the cached one,
	 * then always a range change over every item. Each notification has its own catch, so a
	 * failing first call does not skip the second.
	 */
	public void refreshAdapter()
	{
		Adapter tmpAdapter = getAdapter();

		if (tmpAdapter == null)
		{
			// With no adapter the cache drops to 0, so any later non-empty count triggers a full
			// refresh.
			adapterCount = 0;
		}
		else
		{
			int count = tmpAdapter.getItemCount();

			try
			{
				if (count != adapterCount)
				{
					adapterCount = count;
					tmpAdapter.notifyDataSetChanged();
				}
			}
			catch (Exception ignored)
			{
			}

			try
			{
				tmpAdapter.notifyItemRangeChanged(0, count);
			}
			catch (Exception ignored)
			{
			}
		}
	}

	/**
	 * Yields 0 when there is no adapter or when getItemCount throws; the failure is logged.
	 */
	public int getCount()
	{
		int count = 0;

		try
		{
			Adapter adapter = getAdapter();

			if (adapter != null)
				count = adapter.getItemCount();
		}
		catch (Exception e)
		{
			logging.Log.error("RecyclerList", "getCount", "Unexpected problem.", e);
		}

		return count;
	}

	public int getFirstVisiblePosition()
	{
		return layoutManager.findFirstVisibleItemPosition();
	}

	public void setAnimateItems(boolean animateItems)
	{
		this.animateItems = animateItems;
	}

	/**
	 * Called by ScrollTracker for each newly exposed child; a null view is ignored and any
	 * animation failure is swallowed.
	 */
	public void animateItem(View v, int direction)
	{
		if (v != null)
		{
			try
			{
				animateItemIn(v, direction);
			}
			catch (Exception ignored)
			{
			}
		}
	}

	private void animateItemIn(View view, int direction)
	{
		if (Platform.LEGACY_ANIMATION)
			return;

		// Animates only when entrance animation is on and ScrollTracker reports the list dragging
		// or settling.
		if (animateEntrance && view != null && scrollTracker.isScrolling())
		{
			// The item starts at 60% height and 75% opacity and grows back to full over 275 ms
			// with deceleration.
			view.setScaleY(0.6f);
			view.setAlpha(0.75f);

			ViewPropertyAnimator animation = view.animate()
					.setDuration(275)
					.setInterpolator(interpolator)
					.scaleY(1)
					.alpha(1.0f);

			if (animateItems)
			{
				// Any direction of 0 or below becomes -1, which places the item to the left of its
				// slot; anything above becomes 1, to the right.
				direction = direction <= 0 ? -1 : 1;

				// The start offset is 1.25 item widths: a 200 px item with direction -1 is set to
				// -250 px and moved by +250 back to translation 0.
				float remaining = (view.getWidth() * 1.25f) * direction;

				view.setTranslationX(remaining);
				animation.translationXBy(-remaining);
			}

			animation.start();
		}
	}

	/**
	 * Overscroll, scroll-change and touch handling defer to RecyclerView but swallow anything it
	 * throws; a failed touch reports the event as unhandled.
	 */
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
	{
		try
		{
			super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		}
		catch (Exception ignored)
		{
		}
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop)
	{
		try
		{
			super.onScrollChanged(left, top, oldLeft, oldTop);
		}
		catch (Exception ignored)
		{
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		try
		{
			return super.onTouchEvent(e);
		}
		catch (Exception ignored)
		{
		}

		return false;
	}

	/**
	 * Replaces the adapter and caches its count, so a following refreshAdapter sends only the
	 * range change unless the count changes; a null adapter leaves the cache at 0.
	 */
	public void setData(Adapter<?> adapter)
	{
		setAdapter(adapter);
		this.adapterCount = 0;

		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
			this.adapterCount = adapter.getItemCount();
		}
	}

	/**
	 * With a laid-out view, scrolls smoothly by the distance between the item's centre and the
	 * list's centre. E.g. width 1000, item left 700, item width 200: offset 500 - 100 - 700 =
	 * -300, x = 300, and since centre 800 > 500 it scrolls by +300. Equal centres cause no scroll.
	 */
	public void scrollToItem(int position)
	{
		ViewHolder holder = findViewHolderForAdapterPosition(position);

		boolean haveHolder = ((holder != null) && (holder.itemView != null));

		if (haveHolder)
		{
			int halfItemWidth = holder.itemView.getWidth() / 2;

			int itemStart = holder.itemView.getLeft();
			int width = this.getWidth();
			double itemOffset = (width * 0.5) - halfItemWidth - itemStart;

			int x = (int) Math.abs(itemOffset);
			int itemCenter = itemStart + halfItemWidth;

			int center = width / 2;

			if (itemCenter < center)
				this.smoothScrollBy(-x, 0);
			else if (itemCenter > center)
				this.smoothScrollBy(x, 0);
		}
		else
		{
			// Without a view it jumps to the item, then places the item's start half the screen
			// width minus half itemSize from the list start, which centres it when the list spans
			// the screen.
			scrollToPosition(position);
			layoutManager.scrollToPositionWithOffset(position, (DisplayInfo.getScreenWidth() / 2) - (itemSize / 2));
		}
	}

	public int getLastVisiblePosition()
	{
		return layoutManager.findLastVisibleItemPosition();
	}
}
