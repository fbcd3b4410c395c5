/*
 * Turns raw touch events into pinch-zoom, drag and fling calls on the TouchImageView that was
 * passed in as the callback. onTouchEvent hands every event to a ScaleGestureDetector first and
 * then follows one active pointer. On down it records the start point and opens a VelocityTracker.
 * On move it drags once the finger has passed the touch slop. When the active finger lifts while
 * others stay down, tracking moves to another finger. On up it measures velocity and flings if the
 * speed is high enough. lastX/lastY, activePointerId and pointerIndex are shared between
 * onTouchEvent and the getPointerX/getPointerY helpers.
 */
package app.controls.touchimageview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import start.AppFlags;

class TouchHandler {
    /**
     * Cast to TouchImageView at each use, so any other implementation throws ClassCastException,
     * which the catch in onTouchEvent absorbs.
     */
    private final TouchCallback callback;
    private final ScaleGestureDetector scaleDetector;
    /**
     * In pixels per second, scaled for screen density by ViewConfiguration, the same unit the
     * velocity check at ACTION_UP uses.
     */
    private final float minFlingVelocity;
    private VelocityTracker velocityTracker;
    private boolean isDragging;
    private float lastX;
    private float lastY;
    /**
     * -1 means no gesture is in progress; it is set on ACTION_DOWN and reset on ACTION_UP and
     * ACTION_CANCEL.
     */
    private int activePointerId = -1;
    private final float touchSlop;
    /**
     * Recomputed for every event from the tracked id; it is -1 when that id is not in the event.
     */
    private int pointerIndex;

    TouchHandler(final Context context, final TouchCallback callback) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

        this.callback = callback;

        final ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true makes the detector go on to deliver onScale calls for this pinch.
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                final float scaleFactor = detector.getScaleFactor();
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                final TouchImageView ctrl = (TouchImageView) TouchHandler.this.callback;
                // The factor is squared, so a pinch whose span grows 10% in one step asks for 1.1
                // × 1.1 = 1.21, about 21% zoom.
                ctrl.scaleBy(scaleFactor * scaleFactor, detector.getFocusX(), detector.getFocusY());

                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleGestureListener);
    }

    /**
     * When pointerIndex is out of range (for example -1), getX(int) throws and the first pointer's
     * coordinate is used instead.
     */
    private float getPointerX(final MotionEvent event) {
        try {
            return event.getX(pointerIndex);
        } catch (Exception e) {
        }

        return event.getX();
    }

    private float getPointerY(final MotionEvent event) {
        try {
            return event.getY(pointerIndex);
        } catch (Exception e) {
        }

        return event.getY();
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(final MotionEvent event) {

        try {
            // Before any ACTION_DOWN has set an id, pointer id 0 is tracked.
            final int trackedPointerId = activePointerId == -1 ? 0 : activePointerId; //assume primary pointer id

            // The scale detector sees every event before the switch, so one move event can both
            // zoom and drag.
            scaleDetector.onTouchEvent(event);
            pointerIndex = event.findPointerIndex(trackedPointerId);

            final int action = event.getActionMasked();
            switch (action) {

                case MotionEvent.ACTION_DOWN: {

                    activePointerId = event.getPointerId(0);

                    velocityTracker = VelocityTracker.obtain();
                    if (velocityTracker != null)
                        velocityTracker.addMovement(event);

                    lastX = getPointerX(event);
                    lastY = getPointerY(event);
                    isDragging = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    final float currentX = getPointerX(event);
                    final float currentY = getPointerY(event);
                    final float dx = currentX - lastX;
                    final float dy = currentY - lastY;
                    // Slop is tested only until dragging starts. lastX/lastY stay at the down
                    // point until then, so distance builds up from there. With slop 8, dx = 6 and
                    // dy = 6 give 8.49, which starts the drag, and the full 6,6 is applied at
                    // once.
                    if (!isDragging)
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;

                    if (isDragging) {
                        final TouchImageView ctrl = (TouchImageView) callback;
                        ctrl.dragBy(dx, dy);
                        lastX = currentX;
                        lastY = currentY;
                        // Only dragging moves are fed to the tracker, so the fling velocity
                        // reflects the drag itself.
                        if (velocityTracker != null)
                            velocityTracker.addMovement(event);
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = -1;
                    if (velocityTracker == null)
                        break;

                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    final boolean APIenabled = AppFlags.apiEnabled;
                    // Pulls the index of the finger that lifted out of the action's pointer-index
                    // bits.
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId != activePointerId)
                        break;

                    // Hands tracking to index 1 if index 0 lifted, else to index 0. Resetting
                    // lastX/lastY to that finger keeps the next move from jumping.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0; //gets index of new pointer
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    activePointerId = -1;
                    if (isDragging && velocityTracker != null) {
                        lastX = getPointerX(event);
                        lastY = getPointerY(event);
                        velocityTracker.addMovement(event);
                        // The unit 1000 gives pixels per second, which matches minFlingVelocity.
                        // The faster axis decides: vX = -300 and vY = 1200 give 1200.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();
                        final float velocity = Math.max(Math.abs(vX), Math.abs(vY));
                        if (velocity >= minFlingVelocity) {
                            final TouchImageView ctrl = (TouchImageView) callback;
                            // Velocities are negated before being passed to fling.
                            ctrl.fling(lastX, lastY, -vX, -vY);
                        }
                    }
                    if (velocityTracker == null)
                        break;
                    // The tracker is recycled and nulled after up, so no later event writes to a
                    // released tracker.
                    velocityTracker.recycle();
                    velocityTracker = null;

                    break;
                }
            }
            return true;
        } catch (Exception e) {
        }

        // Both paths return true, so the view keeps receiving the rest of the gesture even after
        // an exception is swallowed.
        return true;
    }

    public interface TouchCallback {
    }
}
