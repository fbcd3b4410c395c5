/*
 * Routes a list row's click and long-click to the list's item listener, passing the row's layout
 * position and a flag telling the two apart. Before the listener runs, the adapter is told that
 * item changed, so the row is rebound.
 */
package app.controls.RecyclerList;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
	private final RecyclerList.OnItemClickListener listener;
	private final RecyclerList list;

	public ItemViewHolder(RecyclerList list, View itemView, RecyclerList.OnItemClickListener l)
	{
		super(itemView);

		this.list = list;
		this.listener = l;

		// Handlers are attached only when a listener exists; without one the row has no click or
		// long-click handler at all.
		if (listener != null)
		{
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (listener != null)
		{
			// Layout position is the row's place in the current layout, which can differ from the
			// adapter position until pending updates are laid out.
			int position = getLayoutPosition();

			RecyclerView.Adapter adapter = list.getAdapter();
			if (adapter != null)
				adapter.notifyItemChanged(position);

			listener.onItemClick(list, this.itemView, position, false);
		}
	}

	@Override
	public boolean onLongClick(View v)
	{
		boolean handled = false;

		if (listener != null)
		{
			int position = getLayoutPosition();

			RecyclerView.Adapter adapter = list.getAdapter();
			if (adapter != null)
				adapter.notifyItemChanged(position);

			// The listener's result becomes the long-click result; true marks the event consumed,
			// so no ordinary click follows it.
			handled = listener.onItemClick(list, this.itemView, position, true);
		}

		return handled;
	}
}
