package app.interact.interaction_layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cameramode.CaptureState;

/**
 * Transparent layer over the camera preview. While enabled it turns the gestures made on it into
 * action codes and hands them to its listener.
 */
public class InteractionView extends View
{
    /**
     * Receives the action codes of the gestures.
     */
    public interface Listener
    {
        void onInteraction(Context context, MotionEvent event, int action);
    }

    /** Touch-lock release: a double tap. */
    public static final int ACTION_RELEASE_LOCK = 0;
    /** A single tap; the event passed is its ACTION_UP. */
    public static final int ACTION_TAP = 1;
    /** A drag upwards: zoom stepping in. */
    public static final int ACTION_ZOOM_IN = 7;
    /** A drag downwards: zoom stepping out. */
    public static final int ACTION_ZOOM_OUT = 8;
    /** A sideways fling: UI reset. */
    public static final int ACTION_RESET = 9;
    /** The finger lifted at the end of a drag. */
    public static final int ACTION_END = 10;

    private Listener listener;
    private final GestureDetector detector;
    /**
     * Whether the current gesture has become a drag (zoom stepping) or a fling; a tap is neither.
     */
    private boolean dragging;
    private boolean flung;

    public InteractionView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(final MotionEvent e)
            {
                return true;
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent e)
            {
                dispatch(e, ACTION_TAP);
                return true;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent e)
            {
                dispatch(e, ACTION_RELEASE_LOCK);
                return true;
            }

            @Override
            public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float dx, final float dy)
            {
                // The first clearly vertical movement starts the zoom stepping in its direction.
                if (!dragging && !flung && Math.abs(dy) > Math.abs(dx))
                {
                    dragging = true;
                    dispatch(e2, dy > 0 ? ACTION_ZOOM_IN : ACTION_ZOOM_OUT);
                }
                return true;
            }

            @Override
            public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float vx, final float vy)
            {
                if (!dragging && Math.abs(vx) > Math.abs(vy))
                {
                    flung = true;
                    dispatch(e2, ACTION_RESET);
                }
                return true;
            }
        });
    }

    public void setListener(final Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            this.dragging = false;
            this.flung = false;
        }
        this.detector.onTouchEvent(event);
        final int action = event.getActionMasked();
        // A second finger makes the touch a gesture of its own until all fingers lift.
        if (action == MotionEvent.ACTION_POINTER_DOWN)
        {
            CaptureState.setGestureActive(true);
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            CaptureState.setGestureActive(false);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && this.dragging)
        {
            dispatch(event, ACTION_END);
        }
        return true;
    }

    private void dispatch(final MotionEvent event, final int action)
    {
        final Listener current = this.listener;
        if (current != null)
        {
            current.onInteraction(getContext(), event, action);
        }
    }
}
