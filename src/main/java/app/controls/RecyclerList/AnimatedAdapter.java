/*
 * Plays a one-time horizontal grow-in animation when a list item's view is attached to the window.
 * Each item view id is recorded so the animation does not repeat on later attaches. The record is
 * reset whenever the adapter is attached to or detached from a RecyclerView, so a new list shows
 * the animation again.
 */
package app.controls.RecyclerList;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import start.AppFlags;

public abstract class AnimatedAdapter extends RecyclerView.Adapter {

    /**
     * Ids of item views already animated; views sharing an id, including unset ids, animate only
     * on their first attach.
     */
    private final ArrayList<Integer> attachedIds = new ArrayList<>();
    private final DecelerateInterpolator interpolator = new DecelerateInterpolator(2.0f);
    private boolean enabled = true;

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The holder must be an ItemViewHolder. This cast runs outside the try, so a wrong type is
        // not swallowed.
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        try {
            if (enabled) {
                final int uniqueId = viewHolder.itemView.getId();
                if (!attachedIds.contains(uniqueId)) {
                    attachedIds.add(uniqueId);
                    final View view = viewHolder.itemView;
                    final boolean flag = AppFlags.apiEnabled;
                    if (view != null) {
                        final ViewPropertyAnimator animator = view.animate()
                                .setDuration(325L)
                                .setInterpolator(interpolator);
                        // Cancelling first keeps a running animation from overriding the reset
                        // values below.
                        animator.cancel();
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                        // Only the width starts collapsed, so over 325 ms the item widens from
                        // zero while its height stays full.
                        view.setScaleX(0.0f);
                        view.setScaleY(1.0f);
                        animator.scaleX(1.0f)
                                .scaleY(1.0f)
                                .start();
                    }
                }
            }
        } catch (final Exception ignored) {
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        attachedIds.clear();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        attachedIds.clear();
    }
}
