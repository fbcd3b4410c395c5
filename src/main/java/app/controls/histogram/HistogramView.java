/*
 * Draws histogram paths held in a view-owned HistogramData copy, either as a luma curve stroked
 * twice or as three RGB curves, and rotates itself to the current orientation. A static lock
 * guards a drawing flag, the paths and the paints; while the flag is set, setState and rotate drop
 * their call and onDraw skips drawing. setState copies new data and posts a redraw, and init must
 * create the paints before anything is drawn. onDraw also draws nothing whenever camera, menu or
 * panel state says the histogram should be hidden.
 */
package app.controls.histogram;

import app.camera.controllers.focus.OrientationManager;

import cameramode.CaptureMode;
import cameramode.CaptureState;

import display.DisplayInfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import engine.EffectEngine;

import java.util.ArrayList;

import logging.Log;

import menus.OptionsMenu;

import orientation.Orientation;

import panelshutter.ShutterPanel;
import panelshutter.SliderPanel;

import util.Platform;

import preview.Preview;

import res.ViewId;

import views.ViewFinder;

/**
 * Draws either a luma histogram or three histograms, each representing
 * one of the three RGB color channels.
 */
public final class HistogramView extends View
{
	/**
	 * Static, so one lock is shared by every HistogramView instance.
	 */
	private static final Object LOCK = new Object();

	public HistogramView(Context c, AttributeSet attrs)
	{
		super(c, attrs);

		setWillNotDraw(false);

		DisplayInfo.prepareView(this);
	}

	private Paint lumaFill, lumaOutline;
	private Paint rgbPaint;

	/**
	 * Set while a method works with the paths or the view; setState and rotate drop their call
	 * instead of waiting when they find it set.
	 */
	private boolean drawing;

	/**
	 * Histogram paths and display mode.
	 */
	private HistogramData state;

	/**
	 * Reports no child views to accessibility services.
	 */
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
		boolean skip;

		synchronized (LOCK)
		{
			// Checks made under the lock cover the fields that setState and init fill; any null
			// path or paint skips the draw.
			skip = drawing ||
				!HistogramHandler.isEnabled() ||
				state == null || state.luma == null || state.red == null || state.green == null || state.blue == null ||
				lumaOutline == null || lumaFill == null || rgbPaint == null;
		}

		// The other checks read camera and UI state outside the lock: no preview frame yet,
		// capture running or suspended, slider panel shown, effect engine busy, options menu open,
		// shutter panel active or panorama mode each hide the histogram.
		if (skip ||
			Preview.getFrameCount() == 0 ||
			CaptureState.isCapturing())
			return true;

		if (CaptureState.isSuspended() || SliderPanel.isShown() || EffectEngine.isBusy())
			return true;

		return OptionsMenu.isShowing() || ShutterPanel.isActive() || CaptureState.getMode() == CaptureMode.MODE_PANORAMA;
	}

	/**
	 * Returns at once if a draw or a state update holds the flag, so a rotation asked for during
	 * one is dropped.
	 */
	public void rotate(int orientation)
	{
		boolean loaded = false;

		synchronized (LOCK)
		{
			if (drawing)
				return;

			drawing = true;
		}

		try
		{
			// Looks the view up by id rather than using this; under legacy animation the view
			// itself is not rotated here, because onDraw rotates the canvas instead.
			View histo = ViewFinder.find(getContext(), ViewId.HISTOGRAM.id);

			if (!Platform.LEGACY_ANIMATION)
				ui.ViewHelper.rotate(histo, orientation, true);

			loaded = HistogramHandler.isEnabled() && SliderPanel.isShown() && !EffectEngine.isBusy();

			if (loaded)
				histo.invalidate();
		}
		catch (Exception e)
		{
			Log.error("HistogramView", "rotate", "Error rotating histogram.", e);
		}

		// The flag is cleared even after an error, since the catch above takes every exception.
		synchronized (LOCK)
		{
			drawing = false;
		}
	}

	/**
	 * Sizes the view to a width-by-width square and creates each paint only once; later calls keep
	 * the first thickness, because existing paints are not replaced.
	 */
	public void init(int width, float thickness)
	{
		this.getLayoutParams().width = width;
		this.getLayoutParams().height = width;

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
			lumaFill.setStrokeWidth((thickness / 2f));
			lumaFill.setColor(Color.WHITE);
		}

		if (rgbPaint == null)
		{
			rgbPaint = new Paint();
			rgbPaint.setStyle(Paint.Style.STROKE);
			rgbPaint.setAntiAlias(true);
			rgbPaint.setStrokeJoin(Paint.Join.ROUND);
			rgbPaint.setStrokeCap(Paint.Cap.ROUND);
			rgbPaint.setPathEffect(new CornerPathEffect(6));
			// XOR transfer mode clears overlapping parts of the channel curves instead of painting
			// one over another.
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
			if (shouldSkipDraw())
			{
				c.drawColor(Color.TRANSPARENT);
			}
			else
			{
				synchronized (LOCK)
				{
					drawing = true;
				}

				Orientation orientation = OrientationManager.getCurrent(getContext());

				c.save();

				if (Platform.LEGACY_ANIMATION)
				{
					// Under legacy animation the canvas is rotated about the view centre by the
					// current orientation.
					c.rotate(orientation.degrees, (getWidth() * 0.5f), (getHeight() * 0.5f));
				}

				synchronized (LOCK)
				{
					HistogramMode displayMode = state.mode;

					if (displayMode == HistogramMode.LUMA)
					{
						// The luma curve is moved down by a third of the view height; e.g. a
						// height of 300 gives 300 - 200 = 100 px.
						int offset = (int) (getHeight() - (getHeight() / 1.5f));
						c.translate(0, offset);

						// The outline goes first and the half-width white stroke on top, so a dark
						// border shows on each side of the curve.
						c.drawPath(state.luma, lumaOutline);
						c.drawPath(state.luma, lumaFill);
					}
					else if (displayMode == HistogramMode.RGB)
					{
						rgbPaint.setColor(0xFFFF8E8E);
						c.drawPath(state.red, rgbPaint);
						rgbPaint.setColor(0xFF8EFF8E);
						c.drawPath(state.green, rgbPaint);
						rgbPaint.setColor(0xFF87CDFF);
						c.drawPath(state.blue, rgbPaint);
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

	/**
	 * Copies the given data into a HistogramData created on first use, then posts an invalidate so
	 * the call can come from any thread. While the drawing flag is set the update is dropped, not
	 * queued, and any exception is swallowed.
	 */
	public void setState(HistogramData state)
	{
		try
		{
			synchronized (LOCK)
			{
				if (!drawing)
				{
					drawing = true;

					if (this.state == null)
						this.state = new HistogramData();

					this.state.set(state);

					drawing = false;
					postInvalidate();
				}
			}
		}
		catch (Exception ignore)
		{
		}
	}
}
