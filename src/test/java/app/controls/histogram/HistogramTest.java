/*
 * Drives the main screen under Robolectric with one back-facing camera, pushes single-colour NV21
 * preview frames through the shadow camera's preview callback, draws the histogram view into a
 * bitmap and checks where its curve peaks. Because the histogram updates out of step with the
 * frames, feedUntil keeps feeding, idling the main looper and laying the window out at 1280x720
 * until the peak of the wanted colour sits on the expected half, failing after 100 rounds. The
 * tests cover luma tracking, switching between luma and RGB by tap and by the options panel with
 * the choice kept across a restart, and the bottom margin the effects strip imposes. Each test
 * must call start(), which sets the controller the @After method tears down.
 */
package app.controls.histogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import app.filters.effects.FilterEffectsController;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.IntPredicate;

import geometry.Size;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import prefs.PrefKeys;
import prefs.Prefs;
import preview.Preview;
import session.CameraSession;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistogramTest
{
    /**
     * Set by start(); stopMain() dereferences it, so every test has to start the screen at least
     * once.
     */
    private ActivityController<Main> controller;

    @Before
    public void rearCamera()
    {
        // Leaves exactly one camera registered, at index 0 and facing back.
        ShadowCamera.clearCameraInfo();
        final Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    @After
    public void stopMain()
    {
        // In the restart test this is the second screen, the first having been destroyed inside
        // the test.
        controller.pause().stop().destroy();
    }

    private Main start()
    {
        controller = Robolectric.buildActivity(Main.class).setup();
        return controller.get();
    }

    /** An NV21 preview frame of one colour. */
    private static byte[] frame(final int y, final int u, final int v)
    {
        // NV21 holds a full-size Y plane followed by interleaved chroma at a quarter of the pixels
        // per channel, 1.5 bytes per pixel: a 640x480 frame would take 307200 + 153600 = 460800
        // bytes.
        final Size size = Preview.getFrameSize();
        final int pixels = size.width * size.height;
        final byte[] data = new byte[pixels * 3 / 2];
        // The byte cast keeps the low 8 bits, so 230 is stored as -26 and reads back as 230 when
        // treated as unsigned.
        Arrays.fill(data, 0, pixels, (byte) y);
        // NV21 puts V before U in each chroma pair, hence the order of the two writes.
        for (int i = pixels; i < data.length; i += 2) {
            data[i] = (byte) v;
            data[i + 1] = (byte) u;
        }
        return data;
    }

    /** The x of the highest drawn pixel of the histogram whose colour passes the test, or -1. */
    private static int peak(final View view, final IntPredicate colour)
    {
        // The view must already be laid out: createBitmap throws on a zero width or height.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Rows are scanned from the top, so the first match is the highest point of that colour;
        // within that row the leftmost match wins.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                final int pixel = bitmap.getPixel(x, y);
                // Pixels with alpha of 0x40 or less are skipped so faint or transparent pixels do
                // not count as the curve.
                if ((pixel >>> 24) > 0x40 && colour.test(pixel)) {
                    return x;
                }
            }
        }
        return -1;
    }

    /** Streams the frame to the camera until the histogram's peak of that colour lies left (or right) of the middle. */
    private void feedUntil(final Main main, final byte[] data, final IntPredicate colour, final boolean left) throws Exception
    {
        final Camera camera = CameraSession.get(main).getCamera();
        final View view = main.findViewById(R.id.histogram);
        // Up to 100 rounds of at least 30 ms each, roughly 3 s, before the test fails.
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(camera).invokePreviewCallback(data);
            // Real time, not looper time, so the background worker that the restart test looks for
            // can process the frame.
            Thread.sleep(30);
            // Runs whatever the main looper has queued since, so the view draws the latest result.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            final View root = main.getWindow().getDecorView();
            // Measured and laid out every round, because the histogram's margin can change between
            // calls and the bitmap needs current bounds.
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1280, 720);
            final int x = peak(view, colour);
            // For a 200-px-wide view a peak at x=30 gives true and matches left; a peak at x=170
            // matches only left == false.
            if (x >= 0 && (x < view.getWidth() / 2) == left) {
                return;
            }
        }
        fail("histogram did not follow the frames");
    }

    /**
     * Pixels are ARGB ints: red in bits 16-23, green in 8-15, blue in 0-7. For 0xFFFF2020, red 255
     * exceeds green 32 by more than 60, so RED passes and GREEN fails.
     */
    private static final IntPredicate ANY = pixel -> true;
    private static final IntPredicate RED = pixel -> ((pixel >> 16) & 0xFF) > ((pixel >> 8) & 0xFF) + 60;
    private static final IntPredicate GREEN = pixel -> ((pixel >> 8) & 0xFF) > ((pixel >> 16) & 0xFF) + 60
            && ((pixel >> 8) & 0xFF) > (pixel & 0xFF) + 60;

    @Test
    public void lumaCurveFollowsDarkAndBrightFrames() throws Exception
    {
        final Main main = start();
        // Neutral chroma (128, 128) keeps the frame grey, so only the luma value moves the peak:
        // 20 to the left half, 230 to the right.
        feedUntil(main, frame(20, 128, 128), ANY, true);
        feedUntil(main, frame(230, 128, 128), ANY, false);
    }

    @Test
    public void tapsSwitchModesAndTheChoiceSurvivesARestart() throws Exception
    {
        // Stored before start() so the screen comes up already in RGB.
        Prefs.putInt(RuntimeEnvironment.getApplication(), PrefKeys.Key.HISTOGRAM_TYPE, HistogramMode.RGB.value);
        Main main = start();
        final byte[] red = frame(76, 85, 255);
        // This frame puts the red curve's peak on the right and the green curve's peak on the
        // left, which both calls wait for.
        feedUntil(main, red, RED, false);
        feedUntil(main, red, GREEN, true);

        // In RGB a tap returns to luma and saves it.
        final View histogram = main.findViewById(R.id.histogram);
        histogram.performClick();
        assertEquals(HistogramMode.LUMA.value, Prefs.getInt(main, PrefKeys.Key.HISTOGRAM_TYPE, 0));
        // Matching pixels that are neither red nor green finds the luma curve, which peaks right
        // for the bright grey frame.
        feedUntil(main, frame(230, 128, 128), pixel -> !RED.test(pixel) && !GREEN.test(pixel), false);

        // In luma a tap opens the options, which offer RGB.
        histogram.performClick();
        // idleFor advances the looper clock by a full second, letting delayed tasks such as the
        // panel's appearance run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.histogram_options).getVisibility());
        // While the options are open the histogram is disabled, so further taps on it are ignored.
        assertFalse(histogram.isEnabled());
        main.findViewById(R.id.histogram_rgb).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.histogram_options).getVisibility());
        assertTrue(histogram.isEnabled());
        assertEquals(HistogramMode.RGB.value, Prefs.getInt(main, PrefKeys.Key.HISTOGRAM_TYPE, 0));

        controller.pause().stop().destroy();
        // The worker ends when the screen lets the histogram go.
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("histogram_")));
        main = start();
        // No tap after the restart: the stored RGB choice alone must bring the red curve back to
        // the right.
        feedUntil(main, red, RED, false);
    }

    @Test
    public void effectsStripLiftsTheHistogram() throws Exception
    {
        final Main main = start();
        feedUntil(main, frame(20, 128, 128), ANY, true);
        final View histogram = main.findViewById(R.id.histogram);
        final float density = main.getResources().getDisplayMetrics().density;
        // The margin is 6 dp truncated to an int; at density 2 it would be 12 px.
        assertEquals((int) (6 * density), ((RelativeLayout.LayoutParams) histogram.getLayoutParams()).bottomMargin);
        FilterEffectsController.setEnabled(main, true);
        assertEquals((int) (64 * density), ((RelativeLayout.LayoutParams) histogram.getLayoutParams()).bottomMargin);
        // Lifted, it draws its curve above the open strip.
        feedUntil(main, frame(230, 128, 128), ANY, false);
        final View strip = main.findViewById(R.id.filters_strip_effects_borders);
        // A positive strip height shows the strip is laid out, so the comparison of edges means
        // something.
        assertTrue(strip.getHeight() > 0 && histogram.getBottom() <= strip.getTop());
        FilterEffectsController.setEnabled(main, false);
        assertEquals((int) (6 * density), ((RelativeLayout.LayoutParams) histogram.getLayoutParams()).bottomMargin);
    }
}
