/*
 * Image view that paints a selector drawable over its image, sized to the full view, and keeps
 * that drawable's state, hotspot and redraws in step with the view. The drawable is loaded and
 * bound to the view as its callback at construction. State changes, touch hotspots and size
 * changes are then forwarded to it, and its invalidation requests are routed to this view. Haptic
 * and sound feedback are turned off.
 */
package app.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.elnedor.cpd.R;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

import res.Icon;
import util.Platform;

public class SelectorImageView extends AppCompatImageView {
    /**
     * Drawn after the image in onDraw, so it sits on top.
     */
    private Drawable selectorDrawable;
    /**
     * Display density read once at construction and exposed to subclasses through getDensity.
     */
    private float density;

    public SelectorImageView(Context context) {
        super(context, null);
        initView();
    }

    public SelectorImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        // Removes any background, so only the image and the selector are drawn.
        setBackgroundResource(0);
        Icon selectorId = Icon.BUTTON_CHOOSER_SELECTOR;
        this.selectorDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.button_chooser_selector, null);
        // Without this callback, the drawable's own invalidations, such as animated state
        // transitions, would not reach the view.
        this.selectorDrawable.setCallback(this);
        this.density = getResources().getDisplayMetrics().density;
        setHapticFeedbackEnabled(false);
        setSoundEffectsEnabled(false);
    }

    /**
     * The empty body means no child views are reported to accessibility services.
     */
    @Override // android.view.View
    public void addChildrenForAccessibility(ArrayList<View> arrayList) {
    }

    @Override // android.view.View
    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable drawable = this.selectorDrawable;
        if (drawable != null) {
            drawable.setHotspot(x, y);
        }
    }

    @Override // android.view.View
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.selectorDrawable;
        if (drawable != null) {
            drawable.setState(getDrawableState());
        }
        // Redraws so that the selector's new state becomes visible.
        invalidate();
    }

    protected float getDensity() {
        return this.density;
    }

    @Override // android.view.View
    public void invalidateDrawable(Drawable drawable) {
        // Requests from the selector cause a full redraw of this view, and any other drawable
        // falls back to the default handling.
        if (drawable == this.selectorDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override // android.widget.ImageView, android.view.View
    @TargetApi(14)
    public void jumpDrawablesToCurrentState() {
        boolean newerApi = Platform.NEWER_API;
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.selectorDrawable;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            Drawable drawable = this.selectorDrawable;
            if (drawable != null) {
                drawable.draw(canvas);
            }
        } catch (Exception unused) {
        }
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable drawable = this.selectorDrawable;
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
        }
    }

    @Override // android.view.View
    protected boolean verifyDrawable(Drawable drawable) {
        // Accepting the selector here lets it schedule its animations on this view.
        return drawable == this.selectorDrawable || super.verifyDrawable(drawable);
    }
}
