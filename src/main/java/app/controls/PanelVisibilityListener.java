/*
 * Animator listener that acts only when an animation ends. For a show animation it makes the
 * navigation title bar inside the view visible and animates it. For a hide animation it removes
 * the view from layout and detaches itself.
 */
package app.controls;

import android.animation.Animator;
import android.view.View;

import anim.ViewAnimations;

import com.elnedor.cpd.R;

import res.ViewId;

final class PanelVisibilityListener implements Animator.AnimatorListener {
    final boolean show;
    final View view;

    PanelVisibilityListener(boolean show, View view) {
        this.show = show;
        this.view = view;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        if (this.show) {
            ViewId titleBarId = ViewId.NAVIGATION_TITLE_BAR;
            View titleBar = this.view.findViewById(R.id.navigation_title_bar);
            titleBar.setVisibility(View.VISIBLE);
            ViewAnimations.animate(titleBar, true, false, true, false);
            return;
        }
        this.view.setVisibility(View.GONE);
        // Clearing the listener stops this hide handler from running again on the view's later
        // animations.
        this.view.animate().setListener(null);
    }
}
