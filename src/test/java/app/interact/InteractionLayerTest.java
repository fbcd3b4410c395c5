/*
 * Exercises the main screen's touch layer under Robolectric at xxhdpi: taps, drags, double taps
 * and flings are dispatched to the interaction view, and effects are read back from files saved in
 * external storage, camera parameters, view visibility, pixels drawn by the overlay view and
 * static state on the native side. Setup detaches the layer, registers a back camera and an
 * orientation sensor and turns touch-to-shoot on; tests change preferences before start(), which
 * builds the screen and lays it out at 721x1281 so the overlay's centre falls at fixed
 * coordinates. A shadow camera subclass hands out a red JPEG for the panorama test.
 */
package app.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.EnumSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import app.controls.progress.ProgressOverlay;
import app.interact.interaction_layer.InteractionLayer;
import app.interact.overlays.OverlayCache;
import app.ntv.NativeLibIO;
import app.ntv.NativeLibPano;
import app.quality.QualityPopup;

import cameramode.CaptureMode;
import cameramode.CaptureState;
import menus.MenuState;
import prefs.PrefKeys;
import prefs.Prefs;
import res.Text;
import session.CameraSession;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class InteractionLayerTest
{
    /**
     * The application context, shared by preferences, the sensor service and the camera session
     * lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<Main> controller;
    private Main main;
    private View touch;

    @Before
    public void startMain()
    {
        // A screen another test left resumed keeps the layer attached to its views.
        InteractionLayer.detach(context);
        final Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // Gives the compass test a sensor that getDefaultSensor(TYPE_ORIENTATION) returns and that
        // events can be sent from.
        Shadows.shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        // On by default; the tests that need taps without a picture switch it off before start().
        Prefs.putBoolean(context, PrefKeys.Key.TOUCH_TO_SHOOT, true);
    }

    private void start()
    {
        this.controller = Robolectric.buildActivity(Main.class).setup();
        this.main = controller.get();
        final View root = main.getWindow().getDecorView();
        // Odd sizes make the centre fall on half pixels: 721 / 2 = 360.5 and 1281 / 2 = 640.5, the
        // values the compass test draws from.
        root.measure(View.MeasureSpec.makeMeasureSpec(721, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1281, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 721, 1281);
        this.touch = main.findViewById(R.id.main_interaction_view);
    }

    @After
    public void stopMain()
    {
        controller.pause().stop().destroy();
    }

    private void send(final int action, final long downTime, final float y)
    {
        // All events share x = 300; reusing downTime ties DOWN, MOVE and UP into one gesture while
        // eventTime takes the current clock.
        final MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 300, y, 0);
        touch.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap()
    {
        final long down = SystemClock.uptimeMillis();
        // Down and up at the same point with no clock advance, so the gesture is a plain tap.
        send(MotionEvent.ACTION_DOWN, down, 600);
        send(MotionEvent.ACTION_UP, down, 600);
    }

    private static void idle(final long ms)
    {
        // Advances the paused main looper's clock, running every delayed task that falls due in
        // that window.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int photos()
    {
        // list() returns null when the folder does not exist yet, counted as no photos; the count
        // is cumulative, as the overlay test expects 2 after its second shot.
        final String[] names = new File(Environment.getExternalStorageDirectory(), "DCIM/Cameringo").list();
        return names == null ? 0 : names.length;
    }

    /** A tap with touch-to-shoot on takes and saves a picture; the processing overlay or an open popup drops the tap. */
    @Test
    public void touchToShootTapWritesAPhoto()
    {
        start();
        // With the processing overlay up, the tap must not reach the shutter.
        ProgressOverlay.show(main, Text.PROCESSING, EnumSet.noneOf(ProgressOverlay.Option.class));
        tap();
        // A full second of looper time, so even a delayed capture would have written its file.
        idle(1000);
        assertEquals(0, photos());

        ProgressOverlay.hide(main);
        QualityPopup.show(main);
        tap();
        idle(1000);
        assertEquals(0, photos());

        QualityPopup.hide();
        // Only with both the overlay and the popup gone does the tap save a picture.
        tap();
        idle(1000);
        assertEquals(1, photos());
    }

    /** With a self-timer delay a tap starts the countdown, which shoots when it reaches 0. */
    @Test
    public void selfTimerCountsDownAndShoots()
    {
        // A 3 s delay: after 2.5 s nothing is saved, after 3.5 s exactly one picture is.
        Prefs.putInt(context, PrefKeys.Key.SELF_TIMER, 3);
        start();
        tap();
        idle(2500);
        assertEquals(0, photos());
        idle(1000);
        assertEquals(1, photos());
    }

    /** A drag upwards steps the camera's zoom in until the finger lifts. */
    @Test
    public void dragStepsTheZoom()
    {
        start();
        final Camera camera = CameraSession.get(context).getCamera();
        final Camera.Parameters params = camera.getParameters();
        // The shadow camera reads support from raw parameter strings, so these enable zoom with a
        // maximum of 10.
        params.set("zoom-supported", "true");
        params.set("max-zoom", "10");
        camera.setParameters(params);

        final long down = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, down, 600);
        // Moving 100 px up steps the zoom to 1 at once, before any looper time passes.
        send(MotionEvent.ACTION_MOVE, down, 500);
        assertEquals(1, camera.getParameters().getZoom());
        // Looper time alone, with the finger still down, must keep stepping the zoom.
        idle(250);
        final int stepped = camera.getParameters().getZoom();
        assertTrue(stepped > 1);
        send(MotionEvent.ACTION_UP, down, 400);
        idle(500);
        // Once the finger lifts, a further 500 ms leaves the zoom where it was.
        assertEquals(stepped, camera.getParameters().getZoom());
    }

    /** A double tap hands the exposure locked on the camera back to it. */
    @Test
    public void doubleTapReleasesTheExposureLock()
    {
        // Off, so the two taps act as a double tap instead of taking pictures.
        Prefs.putBoolean(context, PrefKeys.Key.TOUCH_TO_SHOOT, false);
        start();
        final Camera camera = CameraSession.get(context).getCamera();
        final Camera.Parameters params = camera.getParameters();
        // Support is declared as a raw parameter so the lock set next takes effect.
        params.set("auto-exposure-lock-supported", "true");
        params.setAutoExposureLock(true);
        camera.setParameters(params);
        final long down = SystemClock.uptimeMillis();
        // Explicit timestamps make the two taps exactly 100 ms apart, each lasting 10 ms, without
        // the clock having to move.
        for (final long at : new long[] {down, down + 100})
        {
            touch.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 300, 600, 0));
            touch.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 300, 600, 0));
        }
        assertFalse(camera.getParameters().getAutoExposureLock());
    }

    /** A touch collapses the menus; a sideways fling resets the UI: menus back, the controls shown. */
    @Test
    public void flingResetsTheControls()
    {
        Prefs.putBoolean(context, PrefKeys.Key.TOUCH_TO_SHOOT, false);
        start();
        // A plain touch collapses the menus, which hides the filters holder.
        tap();
        assertEquals(View.GONE, main.findViewById(R.id.action_filters_holder).getVisibility());
        // Hidden by hand so the fling's restoring of the controls can be seen.
        main.findViewById(R.id.capture_controls).setVisibility(View.GONE);
        final long down = SystemClock.uptimeMillis();
        send(MotionEvent.ACTION_DOWN, down, 600);
        // 100 px left per 10 ms, a fast horizontal movement of 200 px in all by the lift.
        touch.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 200, 600, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 100, 600, 0));
        assertFalse(MenuState.isHidden());
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_levels_holder).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.capture_controls).getVisibility());
    }

    /** The overlay draws the compass needle for the sensor's heading: green when aligned, else white. */
    @Test
    public void compassFollowsTheHeading()
    {
        Prefs.putBoolean(context, PrefKeys.Key.COMPASS, true);
        start();
        final View overlay = main.findViewById(R.id.main_overlay_view);
        final SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 360.5 / 8 = 45.0625 px, the distance from the centre at which the pixels are sampled.
        final float ext = 360.5f / 8f;

        Shadows.shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] {90, 0, 0}).build());
        // At heading 90 the point ext above the centre must be the opaque colour 0xFFC5FF7F.
        assertEquals(0xFFC5FF7F, pixel(overlay, 360.5f, 640.5f - ext));

        Shadows.shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] {30, 0, 0}).build());
        // At heading 30 the sample lies half of ext along -30 degrees: x = 360.5 + 19.51 gives
        // 380, y = 640.5 + 11.27 gives 651, y being subtracted because screen y grows downward.
        final double theta = Math.toRadians(-30);
        assertEquals(0xFFFFFFFF, pixel(overlay, 360.5f + (float) (Math.cos(theta) * ext / 2), 640.5f - (float) (Math.sin(theta) * ext / 2)));
    }

    /** A shot hands the overlay's pixels to the native side first, only when overlays are to be rendered. */
    @Test
    public void shotCachesTheOverlayOnlyWhenOverlaysAreRendered() throws Exception
    {
        Prefs.putBoolean(context, PrefKeys.Key.COMPASS, true);
        start();
        // Precondition: the default quality is the effects one, whose shots this test expects.
        assertTrue(app.quality.QualityController.getCurrent().isFxHd());
        main.findViewById(R.id.shoot).performClick();
        idle(100);
        // With overlay rendering off the shot leaves the native field unset.
        assertNull(overlayPixels());

        Prefs.putBoolean(context, PrefKeys.Key.RENDER_OVERLAYS, true);
        main.findViewById(R.id.shoot).performClick();
        idle(100);
        assertEquals(2, photos());
        final View overlay = main.findViewById(R.id.main_overlay_view);
        // One int per overlay pixel, so the whole overlay was handed over.
        assertEquals(overlay.getWidth() * overlay.getHeight(), overlayPixels().length);
    }

    /** The camera hands a red JPEG for each picture. */
    @Implements(Camera.class)
    public static class RedPictureCamera extends ShadowCamera
    {
        /**
         * Injected by Robolectric: the Camera being shadowed, passed back to the callback.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                final Camera.PictureCallback jpeg)
        {
            // Encodes a 300x200 red bitmap at quality 100 and calls the jpeg callback at once;
            // shutter and raw are ignored, and jpeg must not be null.
            final Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /** In panorama mode each shot adds a photogram, the ghost shows the last picture's overlap strip, and a pause releases it. */
    @Test
    @Config(shadows = RedPictureCamera.class)
    public void panoramaShotLeavesTheOverlapStripAsAGhost()
    {
        // Set before start() so the screen opens in panorama; photo mode is restored before
        // resuming.
        CaptureState.setMode(CaptureMode.MODE_PANORAMA);
        start();
        // Read first, since the native photogram count can already be non-zero.
        final int photograms = NativeLibPano.getCachedPhotogramsCount();
        final View overlay = main.findViewById(R.id.main_overlay_view);
        main.findViewById(R.id.shoot).performClick();
        idle(100);
        assertEquals(photograms + 1, NativeLibPano.getCachedPhotogramsCount());
        // A third of the cached bitmap's width: a 300-px cache gives 100, so x = 105 is checked
        // for transparency.
        final int strip = OverlayCache.getCachedBitmap().getWidth() / 3;
        final int ghost = pixel(overlay, 5, 5);
        // JPEG compression shifts colours slightly, so red is checked against thresholds rather
        // than an exact value.
        assertTrue(Color.red(ghost) > 0xF0 && Color.green(ghost) < 0x10);
        assertEquals(Color.TRANSPARENT, pixel(overlay, strip + 5, 5));

        controller.pause();
        assertNull(OverlayCache.getCachedBitmap());
        CaptureState.setMode(CaptureMode.MODE_PHOTO);
        // Resumed so the teardown's pause, stop and destroy start from a resumed screen.
        controller.resume();
    }

    private static int[] overlayPixels() throws Exception
    {
        // Reads the private static field by reflection; it stays null until a shot stores the
        // overlay.
        final Field field = NativeLibIO.class.getDeclaredField("overlayPixels");
        field.setAccessible(true);
        return (int[]) field.get(null);
    }

    private static int pixel(final View view, final float x, final float y)
    {
        // The whole view is drawn for a single pixel; fractional coordinates are truncated toward
        // zero.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }
}
