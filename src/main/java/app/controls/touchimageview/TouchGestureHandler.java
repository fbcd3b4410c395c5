/*
 * Turns raw touch events into pinch-zoom, drag and fling calls on a TouchImageView. Each event
 * goes first to a ScaleGestureDetector, whose listener scales around the pinch focus; then one
 * tracked pointer drives drags once it passes the touch slop, and a VelocityTracker filled during
 * the drag decides on a fling at release. The callback is cast to TouchImageView for every call,
 * so it has to be one. The last touch point, the active pointer and the dragging flag carry state
 * between events and are reset on ACTION_DOWN.
 */
package app.controls.touchimageview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class TouchGestureHandler {

    /**
     * Both thresholds come from ViewConfiguration, so they are already scaled to the screen
     * density.
     */
    private final float minVelocity;
    private final float touchSlop;
    private final ScaleGestureDetector scaleDetector;
    private float lastTouchX;
    private float lastTouchY;
    private final ImageCallback callback;
    /**
     * Index of the tracked pointer in the current event, looked up again on every event; -1 when
     * the event lacks that pointer id.
     */
    private int activePointerIndex;
    /**
     * Stays INVALID_POINTER_ID between gestures, in which case onTouchEvent looks up pointer id 0.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private boolean isDragging;

    private VelocityTracker velocityTracker;

    TouchGestureHandler(Context context, ImageCallback callback) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.callback = callback;

        final ScaleGestureDetector.OnScaleGestureListener listener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                final float factor = detector.getScaleFactor();
                // NaN or infinite factors are skipped; returning false makes the detector keep
                // accumulating movement until a frame is handled.
                if(Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                ((TouchImageView) callback).scaleBy(factor * factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            }

        };

        scaleDetector = new ScaleGestureDetector(context, listener);
    }

    /**
     * If the index is -1 or out of range the indexed read throws, and the first pointer's x is
     * used instead.
     */
    private float getTouchX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getTouchY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        try {
            int pointerId = activePointerId;
            if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                pointerId = 0;
            }

            // The scale detector is fed every event before the drag logic, so a pinch and a drag
            // can both act on one move.
            scaleDetector.onTouchEvent(event);

            // Resolved before the switch so getTouchX and getTouchY read the tracked pointer for
            // this event.
            activePointerIndex = event.findPointerIndex(pointerId);

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.activePointerId = event.getPointerId(0);

                    // A fresh tracker for each gesture; UP and CANCEL recycle it and set it back
                    // to null.
                    velocityTracker = VelocityTracker.obtain();
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }

                    lastTouchX = getTouchX(event);
                    lastTouchY = getTouchY(event);
                    isDragging = false;

                    break;

                case MotionEvent.ACTION_MOVE:
                    final float x = getTouchX(event);
                    final float y = getTouchY(event);
                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;

                    // Distance is measured from the down point, since the last point only moves
                    // once dragging: with a slop of 8, a move of (6, 6) gives 8.49 and starts the
                    // drag.
                    if (!isDragging) {
                        //  Use Pythagoras to see if drag length is larger than touch slop
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        ((TouchImageView) callback).dragBy(dx, dy);

                        // Updated only while dragging, so each dragBy gets the delta since the
                        // last applied move.
                        lastTouchX = x;
                        lastTouchY = y;

                        if(null != velocityTracker) {
                            velocityTracker.addMovement(event);
                        }
                    }

                    break;

                case MotionEvent.ACTION_CANCEL:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;

                    if (null == velocityTracker) {
                        break;
                    }

                    velocityTracker.recycle();
                    velocityTracker = null;

                    break;

                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;

                    if (isDragging && null != velocityTracker) {
                        lastTouchX = getTouchX(event);
                        lastTouchY = getTouchY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        // Units of 1000 give pixels per second, the same units as minVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        // The fling takes the negated velocity, so a swipe to the right passes a
                        // negative x velocity; it fires when either axis reaches minVelocity.
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // If the velocity reaches minVelocity, perform a fling
                        if(Math.max(Math.abs(vX), Math.abs(vY)) >= minVelocity) {
                            ((TouchImageView) callback).fling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }

                    if (null == velocityTracker) {
                        break;
                    }

                    velocityTracker.recycle();
                    velocityTracker = null;

                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Reads which pointer left from the index bits packed into the action.
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    final int upPointerId = event.getPointerId(pointerIndex);
                    if (upPointerId == activePointerId) {
                        // Active pointer is going up. Choose another one.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

                        // The other of the first two pointers becomes active, whichever of index 0
                        // or 1 is not leaving.
                        this.activePointerId = event.getPointerId(newPointerIndex);

                        // Moving the last point to the new pointer keeps the next delta from
                        // jumping by the gap between fingers.
                        lastTouchX = event.getX(newPointerIndex);
                        lastTouchY = event.getY(newPointerIndex);
                    }

                    break;
            }
        } catch (Exception e) {
        }

        // True is returned for every event, including ones that threw inside the handler.
        return true;
    }

    /**
     * True while a pinch is under way.
     */
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    //========================================================================================

    public interface ImageCallback {
    }

}
