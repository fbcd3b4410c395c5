package app.controls.seekbars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import logging.Log;

/**
 * User control representing a simple spot-based seek-bar in a horizontal orientation.
 */
public final class SpotSeekbar extends View {
	
	private final Paint trackPaint;
	private Listener listener;
	private boolean centerOffset;
	private int value;
	private int max;
	private int selected;
	private final float pressedRadius;
	private final float tickHalfLength;
	private final float lineWidth;
	private String leftText = "";
	private String rightText = "";
	private final TextPaint textPaint;
	private float leftTextSize;
	private float rightTextSize;
	private final float labelOffset;
	private final float shadowLineWidth;
	/**
	 * Stays -1 until setCustomId is called. The control itself never reads it.
	 */
	private int customId = -1;

	/**
	 * Creates a new {@link SpotSeekbar}.
	 * @param context	The context that owns the control.
	 * @param attrs		The attributes associated with the control.
	 */
	public SpotSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
		trackPaint = new Paint();
		trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		trackPaint.setAntiAlias(true);
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setShadowLayer(1, 0, 0.75f, Color.BLACK);
		textPaint.setColor(Color.WHITE);
		float density = context.getResources().getDisplayMetrics().density;
		// Fixed at 2 raw pixels, not scaled by density.
		lineWidth = 2f;
		float tickLength = 3.5f * density;
		// 3.5dp capped at 10 px. Example: density 2 gives 7, and density 3.5 gives 12.25, capped
		// to 10.
		tickHalfLength = tickLength > 10f ? 10f : tickLength;
		shadowLineWidth = lineWidth * 1.5f;
		pressedRadius = 12 * density;

		float offset = 14 * density;
		// 14dp capped at 40 px. Example: density 3 gives 42, capped to 40.
		labelOffset = offset > 40f ? 40f : offset;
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
		// The int cast drops any fraction of a pixel before mapping.
		float x = (int) e.getX();
		float percentage = 0.0f;
		if (x < getPaddingLeft()) {
			percentage = 0;
		} else if (x > width - getPaddingRight()) {
			percentage = 1;
		} else {
			x -= getPaddingLeft();
			percentage = x / fullWidth;
		}
		// Outside the padding clamps to 0 or max, and the result is truncated. Example: width 220,
		// padding 10, x 60, max 8 gives 50 / 200 = 0.25, so 2.
		setValue((int) (max * percentage));
	}

	private void drawControl(Canvas canvas) {		
		try {
			float max = this.max;
			float y = getHeight() / 2f;
			if (centerOffset) {
				// Example: height 80 gives 40 + 10 = 50.
				y += getHeight() / 8f;
			}
			// Unlike the padding-based touch mapping, the thumb spans the full measured width, so
			// 0 and max sit on the edges.
			float x = (value / max) * getMeasuredWidth();
			// Order is track, then labels, then thumb, so the thumb is painted over the rest.
			drawTrack(canvas, x, y);
			drawLabels(canvas, y);
			drawThumb(canvas, x, y);
		} catch (Exception e) {
			Log.error("SpotSeekbar", "internalDraw", "Error drawing control.", e);
		}
	}

	private void drawLabels(Canvas canvas, float y) {
		if (!leftText.isEmpty()) {
			// White when the value sits at the selected position, accent colour otherwise.
			textPaint.setColor(value == selected ? Color.WHITE : 0xFFFFC18C);
			textPaint.setTextSize(leftTextSize);
			canvas.drawText(leftText, 0, y - labelOffset, textPaint);
		}
		if (!rightText.isEmpty()) {
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(rightTextSize);
			float width = textPaint.measureText(rightText);
			// Right-aligned by measuring the text width.
			canvas.drawText(rightText, getWidth() - width, y - labelOffset, textPaint);
		}
	}

	private void drawThumb(Canvas canvas, float x, float y) {
		float height = tickHalfLength;
		trackPaint.setStrokeWidth(shadowLineWidth);
		trackPaint.setColor(Color.BLACK);
		// Black stroke drawn first and extended lineWidth lower, so it shows below the white tick
		// drawn over it.
		canvas.drawLine(x, y - height, x, y + height + lineWidth, trackPaint);
		trackPaint.setColor(Color.WHITE);
		canvas.drawLine(x, y - height, x, y + height, trackPaint);
		// The halo shows only while pressed. The setPressed calls and invalidate in onTouchEvent
		// redraw it.
		if (isPressed()) {
			trackPaint.setStrokeWidth(lineWidth);
			trackPaint.setColor(0x40FFC18C);
			canvas.drawCircle(x, y, pressedRadius, trackPaint);
		}
	}

	private void stopTracking() {
		if (listener != null) {
			listener.onStopTracking(this, value);
		}
	}

	private void startTracking() {
		if (listener != null) {
			listener.onStartTracking(this, value);
		}
	}

	/**
	 * Exposes no children for accessibility.
	 */
	@Override
	public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) { }
	
	/**
	 * Sets the current value of the control.
	 * @param value Value.
	 */
	public void setValue(int value) {
		this.value = value;
		notifyValueChanged();
	}

	/**
	 * Notifies the listener that the value has changed and redraws the control.
	 */
	private void notifyValueChanged() {
		if (listener != null) {
			listener.onValueChanged(this, value);
		}
		invalidate();
	}

	public void setTextSizes(float left, float right) {
		// No redraw. The sizes apply on the next draw.
		leftTextSize = left;
		rightTextSize = right;
	}

	/**
	 * Gets the current value.
	 * @return Value.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Sets the maximum value of the control.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * Gets the maximum value of the control.
	 * @return Maximum value.
	 */
	public int getMax() {
		return max;
	}

	public void setCustomId(int id) {
		customId = id;
	}

	public int getCustomId() {
		return customId;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawControl(canvas);
		super.onDraw(canvas);
	}

	/**
	 * Shifts the center of the seek-bar down by an eighth of its height.
	 */
	public void useCenterOffset() {
		centerOffset = true;
	}

	private void drawTrack(Canvas canvas, float x, float y) {
		trackPaint.setStrokeWidth(lineWidth);
		trackPaint.setColor(Color.BLACK);
		// A black line offset lineWidth below the white track acts as its shadow.
		canvas.drawLine(0, y + lineWidth, getMeasuredWidth(), y + lineWidth, trackPaint);
		trackPaint.setColor(Color.WHITE);
		canvas.drawLine(0, y, getMeasuredWidth(), y, trackPaint);
		if (value == selected) {
			trackPaint.setColor(Color.WHITE);
		} else {
			trackPaint.setStrokeWidth(lineWidth * 2);
			trackPaint.setColor(0xFFFFC18C);
			// Always runs from the horizontal centre to the thumb, whichever side the thumb is on.
			canvas.drawLine(getMeasuredWidth() / 2f, y, x, y, trackPaint);
		}
	}

	/**
	 * Handles touch events for this control.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (!isClickable() || !isEnabled()) {
			return false;
		}
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Updating before stopTracking gives the listener the final value.
				updateValueFromX(event);
				stopTracking();
				setPressed(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				stopTracking();
				setPressed(false);
				break;
			case MotionEvent.ACTION_DOWN:
				// startTracking reports the value before the touch moves it.
				setPressed(true);
				startTracking();
				updateValueFromX(event);
				break;
			case MotionEvent.ACTION_MOVE:
				updateValueFromX(event);
				disallowParentIntercept();
				// setValue already invalidated, so the shared invalidate is skipped.
				return true;
			default:
				return true;
			}

			invalidate();
		} catch (Exception ex) {
			Log.error("SpotSeekbar", "onTouchEvent", "Error handling touch event.", ex);
		}
		return true;
	}

	private void disallowParentIntercept() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * Sets the text drawn at the left above the track.
	 * @param leftText Text.
	 */
	public void setLeftText(String leftText) {
		// Redraws only when the text differs. A null argument throws NullPointerException.
		if (leftText.compareTo(this.leftText) != 0) {
			this.leftText = leftText;
			invalidate();
		}
	}

	/**
	 * Sets the text drawn at the right above the track.
	 * @param rightText Text.
	 */
	public void setRightText(String rightText) {
		if (rightText.compareTo(this.rightText) != 0) {
			this.rightText = rightText;
			invalidate();
		}
	}

	/**
	 * Hooks a listener up.
	 * @param l Any interface based listener.
	 */
	public void setListener(Listener l) {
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
		void onStopTracking(SpotSeekbar control, int value);

		/**
		 * Called when tracking has started on the control.
		 * @param control	The control in question.
		 * @param value The value at the point of starting.
		 */
		void onStartTracking(SpotSeekbar control, int value);
		
		/**
		 * Called when a new value has been given to the control.
		 * @param control	The control in question.
		 * @param value The new value.
		 */
		void onValueChanged(SpotSeekbar control, int value);
	}

	/**
	 * Sets the selected position.
	 * @param value Selected position.
	 */
	public void setSelected(int value) {
		// Only stored. Nothing redraws until the next invalidate.
		selected = value;
	}
}
