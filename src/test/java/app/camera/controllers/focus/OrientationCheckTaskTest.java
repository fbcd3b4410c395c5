package app.camera.controllers.focus;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;

import app.controls.histogram.HistogramHandler;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;

import orientation.Orientation;
import session.CameraSession;

@RunWith(RobolectricTestRunner.class)
public class OrientationCheckTaskTest
{
    @Test
    public void aTurnOfTheDisplayIsDetectedAndAppliedOnce()
    {
        // A camera screen another test left running keeps the histogram's view: it is let go.
        HistogramHandler.stop();
        ShadowCamera.clearCameraInfo();
        final Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        final ShadowDisplay display = Shadows.shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setRotation(Surface.ROTATION_0);
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        final Camera camera = CameraSession.get(main).getCamera();
        assertEquals(Orientation.A0, OrientationManager.getCurrent(main));
        assertEquals(90, Shadows.shadowOf(camera).getDisplayOrientation());

        display.setRotation(Surface.ROTATION_90);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Orientation.A270, OrientationManager.getCurrent(main));
        assertEquals(0, Shadows.shadowOf(camera).getDisplayOrientation());
        assertEquals("0", camera.getParameters().get("rotation"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(270f, main.findViewById(R.id.histogram).getRotation(), 0f);

        // Another change of the display that keeps its rotation applies nothing.
        camera.setDisplayOrientation(270);
        display.setRefreshRate(30f);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(270, Shadows.shadowOf(camera).getDisplayOrientation());
    }
}
