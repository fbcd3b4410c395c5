/*
 * Gives every item the same inset on all four sides, so neighbouring items end up twice the
 * spacing apart and the outer edges get one spacing.
 */
package app.controls.RecyclerList;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class SpacingDecoration extends RecyclerView.ItemDecoration
{
	private final int spacing;

	SpacingDecoration(int spacing)
	{
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.left = spacing;
		outRect.right = spacing;
		outRect.top = spacing;
		outRect.bottom = spacing;
	}
}
