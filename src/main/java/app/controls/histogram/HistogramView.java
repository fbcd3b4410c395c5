package app.controls.histogram;

import Focus.post_2;

import Handler.getBitmap_2;

import RectF.Cancel_2;

import abstract_.lPt1_2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import getScrollY.lpt1_2;

import java.util.ArrayList;

/**
 * Draws either a luma histogram or three histograms, each representing
 * one of the three RGB color channels.
 */
public final class HistogramView extends View
{
	/**
	 * A single lock shared by all instances guards drawing, state and the paints.
	 */
	private static final Object LOCK = new Object();

	public HistogramView(Context c, AttributeSet attrs)
	{
		super(c, attrs);

		setWillNotDraw(false);

		post_2.shouldDelayChildPressedState(this);
	}

	private Paint lumaFill, lumaOutline;
	private Paint rgbPaint;

	/**
	 * Set while drawing, rotating or copying state; rotate and setState return at once instead of
	 * waiting.
	 */
	private boolean drawing;

	/**
	 * Histogram paths and display mode.
	 */
	private shouldDelayChildPressedState_2 state;

	@Override
	public void addChildrenForAccessibility(ArrayList<View> out)
	{
		// Suppress
	}

	/**
	 * Returns whether the histogram should not be drawn now.
	 */
	private boolean shouldSkipDraw()
	{
		// Only the state and paint checks run under the lock; the remaining checks run outside it.
		boolean skip;

		synchronized (LOCK)
		{
			skip = drawing ||
				!gIftica_2.gIftica() ||
				state == null || state.lPT7 == null || state.gIftica == null || state.shouldDelayChildPressedState == null || state.getSuperclass == null ||
				lumaOutline == null || lumaFill == null || rgbPaint == null;
		}

		if (skip ||
			!getmodifiers.lPT7_2.post() ||
			lPt1_2.pixtiCA())
			return true;

		if (!Cancel_2.lPt1() || lpt1_2.lPt1() || getmodifiers.post_2.intValue())
			return true;

		return getBitmap_2.intValue() || Asset.gIftica_2.ontransact() || Com5.shouldDelayChildPressedState_2.getSuperclass();
	}

	public void rotate(int orientation)
	{
		boolean loaded = false;

		synchronized (LOCK)
		{
			// A rotation requested during a draw or state copy is dropped.
			if (drawing)
				return;

			drawing = true;
		}

		try
		{
			View histo = Cameringo.Cancel_2.gIftica(getContext(), Cameringo.getBitmap_2.HISTOGRAM);

			if (aUX.getBitmap_2.Integer)
				System.lPT7_2.pixtiCA(histo, orientation, true);

			loaded = gIftica_2.gIftica() && lpt1_2.lPt1() && !getmodifiers.post_2.post();

			if (loaded)
				histo.invalidate();
		}
		catch (Exception e)
		{
			lPt4.gIftica_2.lPT7("HistogramView", "rotate", "Error rotating histogram.", e);
		}

		// Also reached after an exception, because the catch falls through.
		synchronized (LOCK)
		{
			drawing = false;
		}
	}

	public void init(int width, float thickness)
	{
		// Keeps the view square; layout params must already exist.
		this.getLayoutParams().width = width;
		this.getLayoutParams().height = width;

		// Paints are created once, so later calls keep the first stroke widths.
		if (lumaOutline == null)
		{
			lumaOutline = new Paint();
			lumaOutline.setStyle(Paint.Style.STROKE);
			lumaOutline.setAntiAlias(true);
			lumaOutline.setStrokeJoin(Paint.Join.ROUND);
			lumaOutline.setStrokeCap(Paint.Cap.ROUND);
			lumaOutline.setPathEffect(new CornerPathEffect(6));
			lumaOutline.setStrokeWidth(thickness);
			lumaOutline.setColor(0xFF444444);
		}

		if (lumaFill == null)
		{
			lumaFill = new Paint();
			lumaFill.setStyle(Paint.Style.STROKE);
			lumaFill.setAntiAlias(true);
			lumaFill.setStrokeJoin(Paint.Join.ROUND);
			lumaFill.setStrokeCap(Paint.Cap.ROUND);
			lumaFill.setPathEffect(new CornerPathEffect(6));
			// Drawn over the outline at half its width, so a darker border shows on both sides.
			lumaFill.setStrokeWidth((thickness / 2f));
			lumaFill.setColor(0xFFFFFFFF);
		}

		if (rgbPaint == null)
		{
			rgbPaint = new Paint();
			rgbPaint.setStyle(Paint.Style.STROKE);
			rgbPaint.setAntiAlias(true);
			rgbPaint.setStrokeJoin(Paint.Join.ROUND);
			rgbPaint.setStrokeCap(Paint.Cap.ROUND);
			rgbPaint.setPathEffect(new CornerPathEffect(6));
			// XOR clears pixels where the channel strokes overlap.
			rgbPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
			rgbPaint.setStrokeWidth(thickness / 2f);
		}

		requestLayout();
		invalidate();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas c)
	{
		super.onDraw(c);

		try
		{
			boolean skip = shouldSkipDraw();

			if (skip)
			{
				// Clears to fully transparent.
				c.drawColor(0);
			}
			else
			{
				synchronized (LOCK)
				{
					// Held through painting so setState cannot replace paths mid-draw.
					drawing = true;
				}

				Focus.lPT7_2 cameraState = LpT8.shouldDelayChildPressedState_2.getSuperclass();

				c.save();

				if (aUX.getBitmap_2.uniform)
				{
					c.rotate(cameraState.post, (getWidth() * 0.5f), (getHeight() * 0.5f));
				}

				synchronized (LOCK)
				{
					lPT7_2 displayMode = state.post;

					if (displayMode == lPT7_2.LUMA)
					{
						// Moves the luma path down by a third of the height: a height of 300 gives
						// 100.
						int offset = (int) (getHeight() - (getHeight() / 1.5f));
						c.translate(0, offset);

						c.drawPath(state.lPT7, lumaOutline);
						c.drawPath(state.lPT7, lumaFill);
					}
					else if (displayMode == lPT7_2.RGB)
					{
						rgbPaint.setColor(0xFFFF8E8E);
						c.drawPath(state.gIftica, rgbPaint);
						rgbPaint.setColor(0xFF8EFF8E);
						c.drawPath(state.shouldDelayChildPressedState, rgbPaint);
						rgbPaint.setColor(0xFF87CDFF);
						c.drawPath(state.getSuperclass, rgbPaint);
					}
				}

				c.restore();
			}
		}
		catch (Exception ignore)
		{
		}

		synchronized (LOCK)
		{
			drawing = false;
		}
	}

	public void setState(shouldDelayChildPressedState_2 state)
	{
		try
		{
			synchronized (LOCK)
			{
				// An update that arrives during a draw is dropped, not queued.
				if (!drawing)
				{
					drawing = true;

					if (this.state == null)
						this.state = new shouldDelayChildPressedState_2();

					// this.state is created once and refilled from the argument, never replaced by
					// it.
					this.state.lPT7(state);

					drawing = false;
					// postInvalidate lets callers run off the UI thread.
					postInvalidate();
				}
			}
		}
		catch (Exception ignore)
		{
		}
	}
}
