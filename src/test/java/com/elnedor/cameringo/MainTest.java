/*
 * Robolectric tests cover the normal start of Main and its start from the incognito widget. The
 * first test checks that a plain launch is not a temporary session and that the main root view
 * exists. It then lays the window out at 1280 by 720, draws it, and saves a PNG under target. The
 * second test creates the incognito widget and clicks it, checks the intent that gets started,
 * then starts Main with that intent. AppMode is read afterwards to confirm the temporary flag is
 * set.
 */
package com.elnedor.cameringo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.elnedor.cpd.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import features.AppMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest
{
    /** Starts Main, shows its screen and saves a picture of its window (README's start command). */
    @Test
    public void startShowsTheCameraScreen() throws Exception
    {
        final Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertFalse(AppMode.isTemporary());
        final View root = main.getWindow().getDecorView();
        assertNotNull(root.findViewById(R.id.main_root));
        // Exact measure specs force the decor view to 1280 by 720, and the layout call uses the
        // same bounds, so the view fills the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        final Bitmap picture = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and mkdirs does nothing if target already
        // exists.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void incognitoWidgetStartsMainAsTemporarySession()
    {
        final Context context = RuntimeEnvironment.getApplication();
        final ShadowAppWidgetManager shadowManager = Shadows.shadowOf(AppWidgetManager.getInstance(context));
        final int widgetId = shadowManager.createWidget(CameringoIncognito.class, R.layout.widget_incognito);
        // Returns the widget view inflated from the widget layout, so the button can be clicked
        // like a normal view.
        final View widget = shadowManager.getViewFor(widgetId);
        widget.findViewById(R.id.widget_incognito).performClick();

        // The widget click starts the activity through the application, so that is where the
        // shadow records the intent.
        final Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(context, Main.class), started.getComponent());
        assertTrue(started.getBooleanExtra("cameringo_incognito", false));
        // Main is built from the recorded intent so that it receives the incognito extra during
        // setup.
        final ActivityController<Main> controller = Robolectric.buildActivity(Main.class, started).setup();
        assertTrue(AppMode.isTemporary());
        controller.destroy();
    }
}
