package app.controls.RecyclerList;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView_2;

/**
 * Adds the same spacing on all four sides, so neighboring items end up two spacings apart.
 */
class SpacingDecoration extends RecyclerView_2.Integer_2
{
	private final int spacing;

	SpacingDecoration(int spacing)
	{
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView_2 parent, RecyclerView_2.setIntValues_2 state)
	{
		outRect.left = spacing;
		outRect.right = spacing;
		outRect.top = spacing;
		outRect.bottom = spacing;
	}
}
