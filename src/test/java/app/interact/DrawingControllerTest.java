/*
 * Runs the camera screen with native graphics and checks the drawing layer through
 * DrawingController's static calls. Enabling drawing shows R.id.drawing_view and disables the
 * preview's interaction view. stroke sends a down-move-up gesture through the decor view, and
 * pixelOnStroke reads the drawn colour at the stroke's midpoint. The enabled state and the colour
 * are kept across a pause and a fresh start, so @After turns drawing off before destroying the
 * screen, keeping one test's state out of the next.
 */
package app.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.interact.drawing.DrawingColor;
import app.interact.drawing.DrawingController;
import app.interact.interaction_layer.InteractionLayer;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingControllerTest
{
    /**
     * The application context, usable before any activity exists.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void addCamera()
    {
        // A screen another test left resumed keeps the layer attached to its views.
        InteractionLayer.detach(context);
        // Registers a rear camera at index 0 before each test.
        final Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    @After
    public void stopMain()
    {
        // Done while the screen is still alive, before destroy.
        DrawingController.setDrawingEnabled(main, false);
        controller.pause().stop().destroy();
    }

    private void start()
    {
        this.controller = Robolectric.buildActivity(Main.class).setup();
        this.main = controller.get();
    }

    private View drawing()
    {
        return main.findViewById(R.id.drawing_view);
    }

    /** A horizontal stroke across the middle of the 720x1280 screen, sent to the window. */
    private void stroke()
    {
        final long down = SystemClock.uptimeMillis();
        final View root = main.getWindow().getDecorView();
        // The decor view is laid out at 720 x 1280 before every stroke so the points land where
        // pixelOnStroke looks; (360, 640) is the exact centre.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        final float[][] points = {{100, 640}, {360, 640}, {620, 640}};
        // Event times step by 10 ms from one down time, so all three events belong to the same
        // gesture.
        final int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++)
        {
            // The points run along y 640 from x 100 to 620, through the centre point.
            final MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], points[i][0], points[i][1], 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private int pixelOnStroke()
    {
        final Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Only the drawing view is drawn, so the pixel is either its own stroke colour or
        // transparent.
        drawing().draw(new Canvas(bitmap));
        return bitmap.getPixel(360, 640);
    }

    /** Enabling shows the drawing view, takes touches from the preview, and strokes draw in the chosen colour. */
    @Test
    public void enabledDrawingDrawsStrokesInTheChosenColour()
    {
        start();
        DrawingController.setDrawingEnabled(main, true);
        assertEquals(View.VISIBLE, drawing().getVisibility());
        assertFalse(main.findViewById(R.id.main_interaction_view).isEnabled());

        DrawingController.applyColor(main, DrawingColor.BLUE);
        stroke();
        // Exact equality shows the stroke covers the centre at full opacity in the chosen colour.
        assertEquals(DrawingColor.BLUE.color, pixelOnStroke());
    }

    /** Drawing and the colour chosen are saved: a resumed or restarted camera screen draws in it. */
    @Test
    public void drawingAndColourComeBackAfterAResumeAndARestart()
    {
        start();
        DrawingController.setDrawingEnabled(main, true);
        DrawingController.applyColor(main, DrawingColor.GREEN);
        // A pause and resume on the same screen must keep both the enabled state and the colour.
        controller.pause().resume();
        stroke();
        assertEquals(DrawingColor.GREEN.color, pixelOnStroke());
        controller.pause().stop().destroy();

        // Drawing is never enabled on the new screen, so it draws green only if both settings were
        // saved.
        start();
        stroke();
        assertEquals(DrawingColor.GREEN.color, pixelOnStroke());
    }

    /** Clear erases the strokes. */
    @Test
    public void clearErasesTheDrawing()
    {
        start();
        DrawingController.setDrawingEnabled(main, true);
        stroke();
        DrawingController.clearDrawing(main);
        // After clearing, the centre pixel is fully transparent again.
        assertEquals(Color.TRANSPARENT, pixelOnStroke());
    }

    /** Disabling hides and resets the view and gives the touches back to the preview. */
    @Test
    public void disablingHidesTheViewAndGivesTouchesBack()
    {
        start();
        DrawingController.setDrawingEnabled(main, true);
        stroke();
        DrawingController.setDrawingEnabled(main, false);
        assertEquals(View.GONE, drawing().getVisibility());
        assertTrue(main.findViewById(R.id.main_interaction_view).isEnabled());
        // Disabling also erases the earlier stroke.
        assertEquals(Color.TRANSPARENT, pixelOnStroke());
    }
}
