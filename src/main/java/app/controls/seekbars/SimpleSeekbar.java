package app.controls.seekbars;

import app.camera.controllers.focus.OrientationManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import logging.Log;
import orientation.Orientation;

/**
 * User control representing a simple seek-bar in both a vertical and horizontal orientation.
 */
public final class SimpleSeekbar extends View {
	
	private final Paint paint;
	private Listener listener;
	private final float density;
	private boolean vertical;
	private int value;
	private int max;
	private final float thumbRadius;
	/**
	 * Clearance kept around the thumb centre. Example at density 2: 12 + 2 * 2 + 0.5 = 16.5 px.
	 */
	private final float gap;
	private final float trackWidth;
	private final float edgeMargin;
	private boolean ignoreLayoutDirection;
	
	private int zeroTrackColor = 0x40FFFFFF; 
	private int trackColor = 0xDDFFFFFF;
	private int outlineColor = 0x90000000;
	private int thumbColorZero = 0x40FFFFFF;
	private int thumbColorPartial = 0xFFFFFFFF;

	/**
	 * Creates a new {@link SimpleSeekbar}.
	 * @param context	The context that owns the control.
	 * @param attrs		The attributes associated with the control.
	 */
	public SimpleSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
		density = getResources().getDisplayMetrics().density;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setAntiAlias(true);
		trackWidth = 3.0f * density;
		thumbRadius = 6.0f * density;
		edgeMargin = 1 * density;
		gap = thumbRadius + edgeMargin * 2 + 0.5f;
	}
	
	/**
	 * Sets the max value of the control.
	 * @param max Max value.
	 */
	public void setMax(int max) {
		// Does not clamp the current value or redraw.
		this.max = max;
	}
	
	/**
	 * Switches the control to its grey disabled colour scheme.
	 */
	public void setDisabledColors() {
		// Only changes fields. The new colours appear on the next draw.
		zeroTrackColor = 0xFFA0A0A0;
		trackColor = 0xFFA0A0A0;
		outlineColor = 0xFF000000;
		thumbColorZero = 0xFFA0A0A0;
		thumbColorPartial = 0xFFA0A0A0;
	}

	private void stopTracking() {
		if (listener != null) {
			listener.onStopTracking(this, value);
		}
	}
	
	/**
	 * Sets the current value of the control.
	 * @param value Value.
	 */
	public void setValue(int value) {
		// Every call notifies the listener, including programmatic calls and unchanged values.
		this.value = value;
		notifyValueChanged();
	}
	
	/**
	 * Updates the control based on touch interaction. 
	 * Calculates an X based percentage from the touch event, 
	 * offset by the current padding and assuming a horizontal 
	 * orientation.
	 * @param e Touch event.
	 */
	private void updateValueFromX(MotionEvent e) {
		int width = getWidth();
		int fullWidth = width - getPaddingLeft() - getPaddingRight();
		int x = (int) e.getX();
		float percentage = 0.0f;
		if (x < getPaddingLeft()) {
			percentage = 0;
		} else if (x > width - getPaddingRight()) {
			percentage = 1;
		} else {
			x -= getPaddingLeft();
			percentage = x / (float) fullWidth;
		}
		// Touches before the left padding give 0, and touches past the right padding give max.
		// Example: width 220, padding 10, x 115, max 100 gives 105 / 200 = 0.525, truncated to 52.
		setValue((int) (max * percentage));
	}
	
	/**
	 * Notifies the listener that tracking has started.
	 */
	private void startTracking() {
		if (listener != null) {
			listener.onStartTracking(this, value);
		}
	}

	private void drawVertical(Canvas canvas) {
		try {
			Orientation layoutDirection = Orientation.A0;
			if (!ignoreLayoutDirection) {
				layoutDirection = OrientationManager.getCurrent(getContext());
			}
			
			float x = getWidth() / 2f + getPaddingRight();
			
			// Mirrors the canvas under the same condition that flips touch Y in onTouchEvent. The
			// two must stay in step or the thumb will not follow the finger.
			if (Orientation.isUpsideDown(layoutDirection) || 
					Orientation.isTurnedRight(layoutDirection)) {
				canvas.scale(1, -1, x, getHeight() / 2f);
			}
			
			int maxHeight = getMeasuredHeight();
			float r = value / (float) max;
			// Thumb centre runs up to maxHeight - gap. The clamp keeps small values from drawing
			// the thumb over the start edge.
			float y = r * (maxHeight - gap);
			if (y < gap) {
				y = gap;
			}
			
			float inset = trackWidth / 1.35f;
			paint.setStrokeWidth(inset);
			int color = thumbColorPartial;
			if (value == 0) {
				color = thumbColorZero;
			} else if (value >= max) {
				color = 0xFFFFC18C;
			}
			paint.setColor(color);
			canvas.drawCircle(x, y, thumbRadius, paint);
			
	        paint.setColor(outlineColor);
	        paint.setStrokeWidth(0.25f * density);
	        // The ring stroke spans radius plus or minus inset/2, so these hairline circles at
	        // plus or minus inset/1.75 sit just outside both of its edges.
	        canvas.drawCircle(x, y, thumbRadius + inset / 1.75f, paint);
	        canvas.drawCircle(x, y, thumbRadius - inset / 1.75f, paint);
			
			if (value > 0) {
				float topStart = edgeMargin;
				// The filled track stops 1.5 gaps short of the thumb centre, leaving a clear band
				// around the thumb.
				float topEnd = y - 1.5f * gap;
				paint.setStrokeWidth(trackWidth);
				paint.setColor(0xFFFFC18C);
				canvas.drawLine(x, topStart, x, topEnd, paint);
			}
			if (value < max) {
				float bottomStart = y + 1.5f * gap;
				float bottomEnd = getMeasuredHeight() - edgeMargin;
				paint.setStrokeWidth(trackWidth / 3);
				// A faint dark line shifted by one pixel is drawn before the track, so the track
				// covers most of it.
				paint.setColor(0x30000000);
				canvas.drawLine(x, bottomStart - 1, x, bottomEnd - 1, paint);
				paint.setColor(value == 0 ? zeroTrackColor: trackColor);
				canvas.drawLine(x, bottomStart, x, bottomEnd, paint);
			}
		} catch (Exception e) {
			Log.error("SimpleSeekbar", "internalDrawVertical", "Error drawing control.", e);
		}
	}

	private void disallowParentIntercept() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void updateValue(MotionEvent e) {
		if (vertical) {
			updateValueFromY(e);
		} else {
			updateValueFromX(e);
		}
	}

	/**
	 * Exposes no children for accessibility.
	 */
	@Override
	public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) { }
	
	/**
	 * Notifies the listener that the value has changed and redraws the control.
	 */
	private void notifyValueChanged() {
		if (listener != null) {
			listener.onValueChanged(this, value);
		}
		invalidate();
	}
	
	private void drawHorizontal(Canvas canvas) {		
		try {
			Orientation layoutDirection = Orientation.A0;
			if (!ignoreLayoutDirection) {
				layoutDirection = OrientationManager.getCurrent(getContext());
			}
			
			float y = getHeight() / 2f + getPaddingTop();

			// Mirrors the canvas under the same condition that flips touch X in onTouchEvent.
			if (!Orientation.isForward(layoutDirection)) {
				canvas.scale(-1, 1, getWidth() / 2f, y);
			}

			int maxWidth = getMeasuredWidth();
			float r = value / (float) max;
			float x = r * (maxWidth - gap);
			if (x < gap) {
				x = gap;
			}
			
			float inset = trackWidth / 1.35f;
			paint.setStrokeWidth(inset);
			int color = thumbColorPartial;
			if (value == 0) {
				color = thumbColorZero;
			} else if (value >= max) {
				color = 0xFFFFC18C;
			}
			paint.setColor(color);
			canvas.drawCircle(x, y, thumbRadius, paint);
			
	        paint.setColor(outlineColor);
	        paint.setStrokeWidth(0.25f * density);
	        canvas.drawCircle(x, y, thumbRadius + inset / 1.75f, paint);
	        canvas.drawCircle(x, y, thumbRadius - inset / 1.75f, paint);
	        
			if (value > 0) {
				float leftStart = edgeMargin;
				float leftEnd = x - 1.5f * gap;
				paint.setStrokeWidth(trackWidth);
				paint.setColor(0xFFFFC18C);
				canvas.drawLine(leftStart, y, leftEnd, y, paint);
			}
			if (value < max) {
				float rightStart = x + 1.5f * gap;
				float rightEnd = getMeasuredWidth() - edgeMargin;
				paint.setStrokeWidth(trackWidth / 3);
				paint.setColor(0x30000000);
				canvas.drawLine(rightStart, y - 1, rightEnd, y - 1, paint);
				paint.setColor(value == 0 ? zeroTrackColor: trackColor);
				canvas.drawLine(rightStart, y, rightEnd, y, paint);
			}
		} catch (Exception e) {
			Log.error("SimpleSeekbar", "internalDrawHorizontal", "Error drawing control.", e);
		}
	}

	private void updateValueFromY(MotionEvent e) {
		int height = getHeight();
		int fullHeight = height - getPaddingTop() - getPaddingBottom();
		int y = (int) e.getY();
		float percentage = 0.0f;
		if (y < getPaddingTop()) {
			percentage = 0f;
		} else if (y > height - getPaddingBottom()) {
			percentage = 1f;
		} else {
			y -= getPaddingTop();
			percentage = y / (float) fullHeight;
		}
		setValue((int) (max * percentage));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (vertical) {
			drawVertical(canvas);
		} else {
			drawHorizontal(canvas);
		}
		super.onDraw(canvas);
	}

	
	/**
	 * Handles touch events for the control.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// Non-clickable or disabled controls leave the event to other views.
		if (!isClickable() || !isEnabled()) {
			return false;
		}
		try {

			Orientation layoutDirection = Orientation.A0;
			if (!ignoreLayoutDirection) {
				layoutDirection = OrientationManager.getCurrent(getContext());
			}
			
			if (vertical) {
				if (Orientation.isUpsideDown(layoutDirection) || 
						Orientation.isTurnedRight(layoutDirection)) {
					// Flips Y under the same condition drawVertical uses to mirror the canvas, so
					// touch and drawing agree. The event is changed in place.
					e.setLocation(e.getX(), getHeight() - e.getY());
				}
			} else {
				if (!Orientation.isForward(layoutDirection)) {
					// Flips X under the same condition drawHorizontal uses to mirror the canvas.
					e.setLocation(getWidth() - e.getX(), e.getY());
				}
			}

			switch (e.getAction()) {
			case MotionEvent.ACTION_UP:
				// Updating before stopTracking gives the listener the final position.
				updateValue(e);
				stopTracking();
				setPressed(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				stopTracking();
				setPressed(false);
				break;
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				// startTracking runs before updateValue, so the listener gets the value from
				// before the touch.
				startTracking();
				updateValue(e);
				break;
			case MotionEvent.ACTION_MOVE:
				updateValue(e);
				// Keeps a scrolling parent from taking over once the drag moves.
				disallowParentIntercept();
				// setValue has already invalidated, so the shared invalidate below is skipped.
				return true;
			default:
				return true;
			}

			invalidate();
		} catch (Exception ex) {
			Log.error("SimpleSeekbar", "onTouchEvent", "Error handling touch event.", ex);
		}
		// The gesture is still consumed after an exception.
		return true;
	}
	
	/**
	 * Gets the current value.
	 * @return Value.
	 */
	public int getValue() {
		return value;
	}
	
	/**
	 * Sets the orientation of the control.
	 * @param vertical Whether or not the control should be vertical.
	 */
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}
	
	/**
	 * Sets whether the control keeps its default direction instead of
	 * following the current layout direction.
	 * @param ignoreLayoutDirection If the layout direction is ignored.
	 */
	public void setIgnoreLayoutDirection(boolean ignoreLayoutDirection) {
		this.ignoreLayoutDirection = ignoreLayoutDirection;
	}
	
	/**
	 * Hooks a listener up.
	 * @param l Any interface based listener.
	 */
	public void setListener(SimpleSeekbar.Listener l) {
		listener = l;
	}
	
	/**
	 * Interface contract for handling events from the control. 
	 */
	public static interface Listener {
		
		/**
		 * Called when tracking has stopped on the control.
		 * @param control	The control in question.
		 * @param value The value at the point of stopping.
		 */
		void onStopTracking(SimpleSeekbar control, int value);

		/**
		 * Called when tracking has started on the control.
		 * @param control	The control in question.
		 * @param value The value at the point of starting.
		 */
		void onStartTracking(SimpleSeekbar control, int value);
		
		/**
		 * Called when a new value has been given to the control.
		 * @param control	The control in question.
		 * @param value The new value.
		 */
		void onValueChanged(SimpleSeekbar control, int value);
	}
}
