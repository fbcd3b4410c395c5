/*
 * Image view that draws a state-aware selector drawable on top of its image, sized to cover the
 * whole view. Press state and touch hotspot are forwarded to the selector, and redraw requests
 * from the selector are routed through this view. Haptic feedback and click sounds are turned off.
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

import java.util.ArrayList;

import androidx.core.content.res.ResourcesCompat;
import res.Icon;
import util.Platform;

public class ChooserImageView extends AppCompatImageView {
    private float density;
    private Drawable selectorDrawable;

    public ChooserImageView(Context context) {
        super(context, null);
        initView();
    }

    public ChooserImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setBackgroundResource(0);
        Icon drawableId = Icon.BUTTON_CHOOSER_SELECTOR;
        this.selectorDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.button_chooser_selector, null);
        // Without the callback, the selector's own invalidations and animations would not reach
        // this view.
        this.selectorDrawable.setCallback(this);
        // Cached once so subclasses can scale by getDensity without looking it up again.
        this.density = getResources().getDisplayMetrics().density;
        setHapticFeedbackEnabled(false);
        setSoundEffectsEnabled(false);
    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> arrayList) {
    }

    @Override
    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable drawable = this.selectorDrawable;
        if (drawable != null) {
            drawable.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.selectorDrawable;
        if (drawable != null) {
            drawable.setState(getDrawableState());
        }
        // The selector is not the view's main drawable, so a redraw is requested explicitly to
        // show its new state.
        invalidate();
    }

    protected float getDensity() {
        return this.density;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // A selector change redraws the whole view, because it spans all of it.
        if (drawable == this.selectorDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    @TargetApi(14)
    public void jumpDrawablesToCurrentState() {
        boolean ready = Platform.NEWER_API;
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.selectorDrawable;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // The selector is drawn after the image so it sits on top. Any exception while drawing
            // is caught and dropped.
            super.onDraw(canvas);
            Drawable drawable = this.selectorDrawable;
            if (drawable != null) {
                drawable.draw(canvas);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable drawable = this.selectorDrawable;
        if (drawable != null) {
            // Bounds follow every size change, keeping the overlay the same size as the view.
            drawable.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the selector here lets the framework schedule its invalidations and state
        // animations on this view.
        return who == this.selectorDrawable || super.verifyDrawable(who);
    }
}
