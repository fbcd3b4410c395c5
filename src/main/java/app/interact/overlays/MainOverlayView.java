package app.interact.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import orientation.OrientationSensor;

import prefs.PrefKeys;
import prefs.Prefs;

/**
 * The overlay over the camera preview: the panorama ghost and, when the compass setting is on,
 * the compass with the heading the orientation sensor reports. Draws nothing while detached.
 */
public class MainOverlayView extends View implements SensorEventListener
{
    private boolean detached = true;

    public MainOverlayView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Detached, the view draws nothing and stops listening to the orientation sensor.
     */
    public void setDetached(final boolean detached)
    {
        this.detached = detached;
        final SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (detached)
        {
            manager.unregisterListener(this);
        }
        else
        {
            final Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null)
            {
                manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        if (this.detached)
        {
            return;
        }
        OverlayCache.drawCachedBitmap(canvas);
        if (Prefs.getBoolean(getContext(), PrefKeys.Key.COMPASS, false))
        {
            CompassPainter.draw(canvas, getResources(), getWidth(), getHeight());
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event)
    {
        OrientationSensor.azimuth = event.values[0];
        postInvalidate();
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy)
    {
    }
}
