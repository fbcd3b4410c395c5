/*
 * Robolectric tests of the camera screen's controls on a freshly set-up main activity. They cover
 * seekbar listener events, the busy ring and shoot button following the capture flag,
 * pressed-state drawing, the file-name input filter, the panel show and hide animation, and
 * refresh tasks that reach the activity through weak references. show makes a view visible and
 * lays out the whole window at 720×480, because touches and drawing need real sizes. After each
 * test the static capture flag is cleared so that it cannot leak into the next one.
 */
package app.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.text.InputFilter;

import app.controls.seekbars.SimpleSeekbar;
import app.controls.seekbars.SpotSeekbar;

import cameramode.CaptureState;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives drawn bitmaps real pixels, which the drawing tests compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest
{
    private Main main;

    @Before
    public void start()
    {
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    @After
    public void idle()
    {
        // CaptureState is static, so a test left capturing would disable shoot in the tests that
        // follow.
        CaptureState.setCapturing(false);
    }

    private View show(final int id)
    {
        final View view = main.findViewById(id);
        view.setVisibility(View.VISIBLE);
        final View root = main.getWindow().getDecorView();
        // Measures and lays out the decor view at exactly 720×480; without this the views keep
        // zero size, and touches and bitmaps would have nothing to work on.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 480);
        return view;
    }

    private static void touch(final View view, final int action, final float x, final float y)
    {
        final long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, so each call is a one-event gesture step with no
        // time passing.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Bitmap picture(final View view)
    {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void slidersReportTouchesToTheirListeners()
    {
        show(R.id.effect_sliders);
        final List<String> events = new ArrayList<>();
        final SimpleSeekbar simple = main.findViewById(R.id.effect_slider);
        // With max 100 the value follows x in proportion to the width: a quarter gives 25, half
        // gives 50 and the full width gives 100.
        simple.setMax(100);
        simple.setListener(new SimpleSeekbar.Listener()
        {
            public void onStopTracking(final SimpleSeekbar control, final int value) { events.add("stop " + value); }
            public void onStartTracking(final SimpleSeekbar control, final int value) { events.add("start " + value); }
            public void onValueChanged(final SimpleSeekbar control, final int value) { events.add("change " + value); }
        });
        final int width = simple.getWidth();
        touch(simple, MotionEvent.ACTION_DOWN, width / 4f, 5);
        touch(simple, MotionEvent.ACTION_MOVE, width / 2f, 5);
        touch(simple, MotionEvent.ACTION_UP, width, 5);
        // Down reports start with the old value 0 before changing to 25; each move gives a change,
        // and up gives a change followed by stop with the final value.
        assertEquals("[start 0, change 25, change 50, change 100, stop 100]", events.toString());
        assertEquals(100, simple.getValue());

        events.clear();
        final SpotSeekbar spot = main.findViewById(R.id.effect_spot_slider);
        // With max 8, three quarters of the width gives 6, and lifting at x=0 gives 0.
        spot.setMax(8);
        spot.setListener(new SpotSeekbar.Listener()
        {
            public void onStopTracking(final SpotSeekbar control, final int value) { events.add("stop " + value); }
            public void onStartTracking(final SpotSeekbar control, final int value) { events.add("start " + value); }
            public void onValueChanged(final SpotSeekbar control, final int value) { events.add("change " + value); }
        });
        touch(spot, MotionEvent.ACTION_DOWN, spot.getWidth() * 3 / 4f, 5);
        touch(spot, MotionEvent.ACTION_UP, 0, 5);
        // The spot slider follows the same event order, and up at x=0 changes the value straight
        // back to 0.
        assertEquals("[start 0, change 6, change 0, stop 0]", events.toString());
    }

    @Test
    public void busyRingSpinsWhileTheCameraIsBusy()
    {
        CaptureState.setCapturing(true);
        // The refresh reads the capture flag: while capturing, it shows the ring and disables
        // shoot.
        ControlsRefresher.refresh(main);
        // show lays the ring out, so it has a size for drawing.
        final View ring = show(R.id.progress_ring);
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertFalse(main.findViewById(R.id.shoot).isEnabled());
        // Two drawings in a row must differ, which shows that the ring changes between frames.
        assertFalse(picture(ring).sameAs(picture(ring)));

        CaptureState.setCapturing(false);
        // With the flag cleared, the same refresh hides the ring and enables shoot again.
        ControlsRefresher.refresh(main);
        assertEquals(View.GONE, ring.getVisibility());
        assertTrue(main.findViewById(R.id.shoot).isEnabled());
    }

    @Test
    public void selectorButtonsDrawTheirState()
    {
        show(R.id.capture_controls);
        final View shoot = main.findViewById(R.id.shoot);
        final View effects = main.findViewById(R.id.action_filters);
        // Each button must draw differently while pressed, and then draw exactly as at rest again
        // once released.
        for (final View button : new View[] {shoot, effects}) {
            final Bitmap rest = picture(button);
            button.setPressed(true);
            final Bitmap pressed = picture(button);
            button.setPressed(false);
            assertFalse(rest.sameAs(pressed));
            assertTrue(rest.sameAs(picture(button)));
        }
    }

    @Test
    public void fileNameFilterDropsForbiddenInput()
    {
        final EditText field = new EditText(main);
        field.setFilters(new InputFilter[] {InvalidCharsFilter.INSTANCE});
        // A paste that holds a forbidden character among others is dropped too.
        for (final String typed : new String[] {"a", "/", "<>", "?", "\"", "b", "c/d", "><"}) {
            // Each piece goes through the filter on its own, and only "a" and "b" pass.
            field.append(typed);
        }
        assertEquals("ab", field.getText().toString());
    }

    @Test
    public void panelRevealsItsTitleBarAfterShowingAndIsGoneAfterHiding()
    {
        final View panel = main.findViewById(R.id.effect_sliders);
        final View title = panel.findViewById(R.id.navigation_title_bar);
        // The animation starts with the title bar invisible; after a second of looper time it has
        // finished with the title fully shown and opaque.
        PanelAnimator.animate(panel, true);
        assertEquals(View.INVISIBLE, title.getVisibility());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(1f, title.getAlpha(), 0f);

        PanelAnimator.animate(panel, false);
        // Hiding keeps the panel visible while it animates, and the panel becomes GONE only after
        // the animation ends.
        assertEquals(View.VISIBLE, panel.getVisibility());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void refreshTasksActOnTheControlsUnlessTheContextIsGone() throws Exception
    {
        final View shoot = main.findViewById(R.id.shoot);
        final WeakReference<Main> live = new WeakReference<>(main);
        // Clearing this reference makes get() return null, the case of an activity that is gone.
        final WeakReference<Main> gone = new WeakReference<>(main);
        gone.clear();
        // With the cleared reference no task touches the controls, so shoot stays enabled.
        for (final Runnable task : new Runnable[] {new RefreshControlsTask(gone, false),
                new ToggleControlsTask(gone, false), new EventTask(gone, false)}) {
            task.run();
            assertTrue(shoot.isEnabled());
        }
        for (final Runnable task : new Runnable[] {new RefreshControlsTask(live, false),
                new ToggleControlsTask(live, false), new EventTask(live, false)}) {
            // Shoot is re-enabled before each task, so each task on its own must disable it.
            shoot.setEnabled(true);
            task.run();
            assertFalse(shoot.isEnabled());
        }
        // The delayed refresh sleeps off the main thread, then re-enables the controls there.
        final Thread worker = new Thread(new DelayedRefreshTask(live, 50));
        worker.start();
        // join returns once the worker has waited its 50 ms; the re-enable is posted to the main
        // looper, so shoot stays disabled until the looper idles.
        worker.join();
        assertFalse(shoot.isEnabled());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shoot.isEnabled());
        shoot.setEnabled(false);
        // With the cleared reference even the posted step leaves shoot disabled.
        new DelayedRefreshTask(gone, 0).run();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shoot.isEnabled());
    }
}
