package app.controls.RecyclerList;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LayoutManager extension that allows custom extra layout space to
 * be specified.
 */
class ExtraSpaceLayoutManager extends GridLayoutManager
{
	/**
	 * Extra space allotted to allow display of off-screen views.
	 */
	private int extraSpace = 1;

	/**
	 * Basic constructor.
	 *
	 * @param c the layout context.
	 */
	ExtraSpaceLayoutManager(Context c)
	{
		// One span, so the grid holds a single line of items.
		super(c, 1);
	}

	/**
	 * Returns {@link #extraSpace}.
	 *
	 * @return {@link #extraSpace}.
	 */
	@Override
	protected int getExtraLayoutSpace(RecyclerView.State state)
	{
		// Returns the same amount whatever the state.
		return extraSpace;
	}

	/**
	 * Set the amount of extra space in pixels to give to layout.
	 *
	 * @param space extra space in pixels.
	 */
	void setExtraSpace(int space)
	{
		// Always allow for at least 1 pixel of leeway
		extraSpace = Math.max(space, 1);
	}
}
