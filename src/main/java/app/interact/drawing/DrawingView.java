/*
 * A stroke grows in path while the finger moves and is copied into an off-screen bitmap when it
 * lifts. onDraw shows the bitmap first and the stroke in progress on top. clear empties the bitmap
 * but keeps it; reset and onDestroy free it. Until a stroke has been committed there is no bitmap
 * at all.
 */
package app.interact.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger drawing over the camera preview: while active, each stroke becomes a path drawn in the
 * chosen colour.
 */
public class DrawingView extends View
{
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean active;

    public DrawingView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Six density-independent pixels turned into pixels; at density 2 the stroke is 12 px
        // wide.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void applyConfig(final DrawingConfig config)
    {
        setColor(config.color);
    }

    public void setColor(final DrawingColor color)
    {
        paint.setColor(color.color);
    }

    /**
     * Inactive, the view leaves the touches to the views under it.
     */
    public void setDrawingActive(final boolean active)
    {
        this.active = active;
    }

    /**
     * Erases what has been drawn.
     */
    public void clear()
    {
        path.reset();
        if (bitmap != null)
        {
            // Erasing keeps the allocated bitmap for later strokes, whereas reset frees it.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * Frees the drawing's bitmap; the next stroke makes a new one.
     */
    public void reset()
    {
        path.reset();
        if (bitmap != null)
        {
            bitmap.recycle();
        }
        bitmap = null;
        canvas = null;
    }

    public void onDestroy(final boolean restart)
    {
        active = false;
        reset();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (!active)
        {
            // Refusing the ACTION_DOWN means the view gets no further events of that gesture.
            return false;
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                // The bitmap is made on the first finished stroke and needs a laid-out view; at
                // size zero the canvas stays null and that stroke is dropped when path is reset.
                if (bitmap == null && getWidth() > 0 && getHeight() > 0)
                {
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                }
                if (canvas != null)
                {
                    canvas.drawPath(path, paint);
                }
                // Emptied once it is in the bitmap, so onDraw does not draw the stroke a second
                // time.
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(final Canvas target)
    {
        if (bitmap != null)
        {
            target.drawBitmap(bitmap, 0, 0, null);
        }
        // Drawn over the bitmap, this is the stroke still under the finger.
        target.drawPath(path, paint);
    }
}
