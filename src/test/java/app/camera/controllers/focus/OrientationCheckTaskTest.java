/*
 * Feeds accelerometer readings through Robolectric's sensor shadow for a device turned to each
 * quarter. It checks that the orientation manager, the histogram's rotation, the camera's
 * "rotation" parameter and the display orientation follow each turn. It then checks that a small
 * turn within the same quarter applies nothing. The camera is mounted at 90 degrees, which offsets
 * the photo rotation.
 */
package app.camera.controllers.focus;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import app.controls.histogram.HistogramHandler;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import orientation.Orientation;
import session.CameraSession;

@RunWith(RobolectricTestRunner.class)
public class OrientationCheckTaskTest
{
    /** The accelerometer of a device turned clockwise by the degrees from its natural hold. */
    private static void turn(final SensorManager sensors, final int degrees)
    {
        // Gravity splits between x and y by the turn angle. At 0 degrees y reads 9.8; at 90
        // degrees x reads −9.8 and y is about 0.
        final double angle = Math.toRadians(degrees);
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {(float) (-9.8 * Math.sin(angle)), (float) (9.8 * Math.cos(angle)), 0}).build());
        // One second of idling lets the main looper run what the reading scheduled before anything
        // is asserted.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aTurnOfTheDeviceIsDetectedAndAppliedOnce()
    {
        // A camera screen another test left running keeps the histogram's view: it is let go.
        HistogramHandler.stop();
        ShadowCamera.clearCameraInfo();
        final Camera.CameraInfo info = new Camera.CameraInfo();
        // With the sensor mounted at 90 degrees, the photo rotation is (90 + device degrees) mod
        // 360.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        final Camera camera = CameraSession.get(main).getCamera();
        assertEquals(Orientation.A0, OrientationManager.getCurrent(main));

        // Each quarter turns the controls back and the photos with the device; the preview keeps the screen's.
        for (final int degrees : new int[] {90, 180, 270, 0}) {
            turn(sensors, degrees);
            // The manager reports the device turn in degrees.
            assertEquals(degrees, OrientationManager.getCurrent(main).degrees);
            // The histogram turns by the negative of the device turn, for example −270 for 270.
            assertEquals(-degrees, main.findViewById(R.id.histogram).getRotation(), 0f);
            // At a 270-degree device turn this gives (90 + 270) % 360 = 0.
            assertEquals(String.valueOf((90 + degrees) % 360), camera.getParameters().get("rotation"));
            // The preview's display orientation stays at 90 for every device turn.
            assertEquals(90, Shadows.shadowOf(camera).getDisplayOrientation());
        }

        // A turn within the same quarter applies nothing again.
        camera.setDisplayOrientation(270);
        // The last turn was to 0, and 30 degrees is still in that quarter. The 270 set just before
        // therefore stays, which shows nothing was reapplied.
        turn(sensors, 30);
        assertEquals(270, Shadows.shadowOf(camera).getDisplayOrientation());
    }
}
