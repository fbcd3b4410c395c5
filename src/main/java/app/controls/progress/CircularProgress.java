/*
 * Draws an endlessly animated arc whose rotation and length are derived only from a frame counter.
 * Each draw call advances the counter, computes the start and sweep angles, and strokes the same
 * arc twice: a wider grey pass, then a narrower white one on top. Calling invalidate at the end of
 * every draw requests the next frame, so the animation keeps running.
 */
package app.controls.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import logging.Log;

/**
 * Simple circular progress "ring".
 */
public final class CircularProgress extends View {
	
	private final Paint paint = new Paint();
	private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
	/**
	 * Frame counter advanced by 20 on each draw; the arc's angle and length depend only on it.
	 */
	private long elapsed;
	private final float innerStrokeWidth;
	private final float outerStrokeWidth;
	private final RectF bounds = new RectF();

	/**
	 * Creates a new {@link CircularProgress} object.
	 * @param context		Context that owns the view.
	 * @param attrs			Attributes associated with this view.
	 */
	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		float density = getResources().getDisplayMetrics().density;
		innerStrokeWidth = 1.5f * density;
		outerStrokeWidth = 2.5f * density;
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.save();
		try {
			Rect clipRect = canvas.getClipBounds();
			canvas.clipRect(0, 0, clipRect.width(), clipRect.height());
			bounds.set(clipRect);
			// Insetting by the inner stroke width keeps the thin white stroke inside the drawn
			// area.
			bounds.inset(innerStrokeWidth, innerStrokeWidth);
			
			long rotationTime = 500, sweepTime = 800;
			elapsed += 20;
			float rotationFraction = (float) (elapsed % rotationTime) / rotationTime;
			float sweepFraction = (float) (elapsed % sweepTime) / sweepTime;
			// The arc rotates with a period of 500 and its length cycles against a period of 800;
			// difference is the circular phase gap between the two, from 0 to 0.5.
			float difference = Math.min(
					(rotationFraction - sweepFraction + 1) % 1,
					(sweepFraction - rotationFraction + 1) % 1);
			// At difference 0.5 the interpolator returns 0.5, so sweepRatio spans 0 to 1 and
			// sweepAngle spans 30 to 330 degrees.
			float sweepRatio = 2 * interpolator.getInterpolation(difference);
			float sweepAngle = 30 + 300 * sweepRatio;
			// Centres the arc on the rotation angle; for example, rotationFraction 0 and
			// sweepAngle 30 give (0 - 15 + 360) % 360 = 345.
			float startAngle = (rotationFraction * 360 - sweepAngle / 2 + 360) % 360;
			
			// The grey pass is drawn first so the white pass covers its middle.
			paint.setStrokeWidth(outerStrokeWidth);
			paint.setColor(0xffc0c0c0);
			canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
			paint.setStrokeWidth(innerStrokeWidth);
			paint.setColor(Color.WHITE);
			canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
		} catch (Exception e) {
			Log.error("CircularProgress", "draw", "Unexpected problem drawing progress.", e);
		}
		canvas.restore();
		invalidate();
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (elapsed == Long.MAX_VALUE) {
			elapsed = 0;
		}
	}
}
