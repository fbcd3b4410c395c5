package app.controls.touchimageview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that pinch-zooms, drags and flings its image (TouchGestureHandler), toggles 1x/2x
 * on a double tap (DoubleTapDetector), and shows the image turned by a rotation angle. Zoom runs
 * from 1 (the whole image fits the view) to 4; the image never leaves its fitted place.
 */
public class TouchImageView extends AppCompatImageView implements TouchGestureHandler.ImageCallback
{
    private static final float MAX_ZOOM = 4f;

    private final Matrix base = new Matrix();
    private final Matrix user = new Matrix();
    private final Matrix display = new Matrix();
    private final RectF rect = new RectF();
    private final TouchGestureHandler gestures;
    private final DoubleTapDetector doubleTap;
    private final OverScroller scroller;
    private final float touchSlop;
    private final Runnable click = () -> {
        clickPending = false;
        performClick();
    };
    private final Runnable flingStep = new Runnable()
    {
        @Override
        public void run()
        {
            if (scroller.computeScrollOffset()) {
                dragBy(flingX - scroller.getCurrX(), flingY - scroller.getCurrY());
                flingX = scroller.getCurrX();
                flingY = scroller.getCurrY();
                postOnAnimation(this);
            }
        }
    };
    private Listener listener;
    private ValueAnimator zoomAnimator;
    private boolean videoMode;
    private int rotationAngle;
    private float zoom = 1f;
    private float downX;
    private float downY;
    private boolean moved;
    private boolean secondTap;
    private boolean clickPending;
    private int flingX;
    private int flingY;

    public TouchImageView(final Context context)
    {
        super(context);
        setScaleType(ScaleType.MATRIX);
        gestures = new TouchGestureHandler(context, this);
        doubleTap = new DoubleTapDetector(context, this);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(final Listener listener)
    {
        this.listener = listener;
    }

    /**
     * A video's frame is shown fitted and does not zoom or pan.
     */
    public void setVideoMode(final boolean videoMode)
    {
        this.videoMode = videoMode;
    }

    /**
     * Turns the image clockwise by 0, 90, 180 or 270 degrees and fits it anew.
     */
    public void setRotationAngle(final int angle)
    {
        rotationAngle = angle;
        resetZoom();
    }

    public void setScale(final float scale)
    {
        setZoom(scale, getWidth() / 2f, getHeight() / 2f, false);
    }

    public float getCurrentZoom()
    {
        return zoom;
    }

    /**
     * Zooms to the scale around the focus point, animated or at once.
     */
    public void setZoom(final float scale, final float focusX, final float focusY, final boolean animate)
    {
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        if (!animate) {
            zoomTo(scale, focusX, focusY);
            return;
        }
        zoomAnimator = ValueAnimator.ofFloat(zoom, scale);
        zoomAnimator.setDuration(200);
        zoomAnimator.addUpdateListener(animator -> zoomTo((Float) animator.getAnimatedValue(), focusX, focusY));
        zoomAnimator.start();
    }

    public void scaleBy(final float factor, final float focusX, final float focusY)
    {
        zoomTo(zoom * factor, focusX, focusY);
    }

    public void dragBy(final float dx, final float dy)
    {
        if (videoMode) {
            return;
        }
        user.postTranslate(dx, dy);
        apply();
    }

    /**
     * Glides the zoomed image on; the velocity is that of the scroll position, against the finger.
     */
    public void fling(final float x, final float y, final float velocityX, final float velocityY)
    {
        if (videoMode || !imageRect()) {
            return;
        }
        flingX = Math.round(-rect.left);
        flingY = Math.round(-rect.top);
        scroller.fling(flingX, flingY, Math.round(velocityX), Math.round(velocityY),
                0, Math.max(0, Math.round(rect.width() - getWidth())), 0, Math.max(0, Math.round(rect.height() - getHeight())));
        postOnAnimation(flingStep);
    }

    @Override
    public void setImageDrawable(final Drawable drawable)
    {
        super.setImageDrawable(drawable);
        if (gestures == null) {
            // Called by the super constructor, before this view is set up.
            return;
        }
        resetZoom();
        if (listener != null) {
            listener.updatePlayButton(this);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /**
     * The image can pan that way (a pager takes the swipe otherwise).
     */
    @Override
    public boolean canScrollHorizontally(final int direction)
    {
        if (!imageRect()) {
            return false;
        }
        return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            downX = event.getX();
            downY = event.getY();
            moved = false;
            // A down while a tap waits makes a double tap: the waiting tap is no click.
            secondTap = clickPending;
            removeCallbacks(click);
            clickPending = false;
        }
        if (event.getPointerCount() > 1 || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
            moved = true;
        }
        doubleTap.onTouchEvent(event);
        gestures.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP && !moved && !secondTap) {
            clickPending = true;
            postDelayed(click, ViewConfiguration.getDoubleTapTimeout());
        }
        return true;
    }

    private void zoomTo(final float scale, final float focusX, final float focusY)
    {
        if (videoMode) {
            return;
        }
        final float target = Math.max(1f, Math.min(MAX_ZOOM, scale));
        user.postScale(target / zoom, target / zoom, focusX, focusY);
        zoom = target;
        apply();
    }

    /**
     * Back to zoom 1, the image turned and fitted into the view, centred.
     */
    private void resetZoom()
    {
        user.reset();
        zoom = 1f;
        final Drawable drawable = getDrawable();
        base.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && getWidth() > 0) {
            final float width = drawable.getIntrinsicWidth();
            final float height = drawable.getIntrinsicHeight();
            final boolean turned = rotationAngle % 180 != 0;
            final float fit = Math.min(getWidth() / (turned ? height : width), getHeight() / (turned ? width : height));
            base.postTranslate(-width / 2, -height / 2);
            base.postRotate(rotationAngle);
            base.postScale(fit, fit);
            base.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
        apply();
    }

    /**
     * Keeps the image in place: centred on an axis where it is smaller than the view, else
     * covering the view on that axis.
     */
    private void apply()
    {
        if (imageRect()) {
            float dx = 0;
            float dy = 0;
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            user.postTranslate(dx, dy);
        }
        display.set(base);
        display.postConcat(user);
        setImageMatrix(display);
    }

    /**
     * Puts the image's place on the view into rect; false while there is no sized image.
     */
    private boolean imageRect()
    {
        final Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return false;
        }
        display.set(base);
        display.postConcat(user);
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        display.mapRect(rect);
        return true;
    }

    /**
     * Told when the view's image changes.
     */
    public interface Listener
    {
        void updatePlayButton(TouchImageView view);
    }
}
