/*
 * Feeds the effects strip. getItemCount and effectIdAt turn each adapter position into an effect
 * id, taken from FavoriteEffects in favourites mode and from EffectList otherwise, with the
 * favourites action in the last slot. onBindViewHolder stores that id as the thumb view's id,
 * which the view reads when it draws, and marks the item selected when the id is the controller's
 * current effect.
 */
package app.filters.effects;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.controls.RecyclerList.AnimatedAdapter;
import app.controls.RecyclerList.ItemViewHolder;
import app.controls.RecyclerList.RecyclerList;

import favorites.FavoriteEffects;

import sizing.ThumbMetrics;

/**
 * The strip's items: all effects, or only the favourites in favourites mode, then the favourites
 * action. Each item view's id is its effect id.
 */
final class EffectsAdapter extends AnimatedAdapter
{
    private final Context context;
    private final RecyclerList.OnItemClickListener listener;

    EffectsAdapter(final Context context, final RecyclerList.OnItemClickListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        // The extra item is the favourites action: with 12 listed effects there are 13 items,
        // positions 0..11 for effects and 12 for the action.
        return (FavoriteEffects.isEnabled() ? FavoriteEffects.size() : EffectList.size()) + 1;
    }

    private int effectIdAt(final int position)
    {
        if (position == getItemCount() - 1)
            return FavoriteEffects.ACTION_ITEM;

        return FavoriteEffects.isEnabled() ? FavoriteEffects.get(position) : EffectList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        final FilterEffectThumbView view = new FilterEffectThumbView(parent.getContext());
        final int size = ThumbMetrics.getThumbSize(parent.getResources());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // The parent is cast to RecyclerList, so this adapter only works inside one.
        return new ItemViewHolder((RecyclerList) parent, view, listener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        final int effectId = effectIdAt(position);
        final FilterEffectThumbView view = (FilterEffectThumbView) holder.itemView;
        view.setId(effectId);
        view.setSelected(effectId == FilterEffectsController.getCurrentEffectId(context));
        // The view draws everything from its id, so it is redrawn after each bind.
        view.invalidate();
    }
}
