package com.elnedor.cameringo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.OrientationEventListener;

import androidx.appcompat.app.AppCompatActivity;

import app.ntv.NativeLoader;
import app.controls.histogram.HistogramHandler;
import app.filters.effects.FilterEffectsController;

import com.elnedor.cpd.R;

import java.lang.ref.SoftReference;

import app.camera.controllers.focus.CameraFocusHint;
import app.camera.controllers.focus.FocusUpdateTask;
import app.camera.controllers.focus.OrientationCheckTask;
import app.camera.controllers.focus.OrientationManager;
import app.interact.drawing.DrawingController;
import app.interact.interaction_layer.InteractionLayer;
import app.interact.overlays.OverlayCache;
import app.quality.QualityController;
import cameramode.CaptureMode;
import cameramode.CaptureState;
import cameradevice.CameraAccess;
import features.AppMode;
import prefs.PrefKeys;
import preview.PreviewShutter;

import thumbnails.Thumbnails;

/**
 * The launcher Activity: the camera screen.
 */
public class Main extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /** The device's turn: a turn into another quarter re-detects the UI orientation. The screen keeps its layout. */
    private OrientationEventListener turnListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Started from the incognito widget: nothing of this session is persisted.
        AppMode.setTemporary(getIntent().getBooleanExtra("cameringo_incognito", false));
        setContentView(R.layout.main);
        turnListener = new OrientationEventListener(this)
        {
            @Override
            public void onOrientationChanged(final int degrees)
            {
                // A device lying flat keeps its last turn.
                if (degrees != ORIENTATION_UNKNOWN && (degrees + 45) / 90 % 4 != (OrientationManager.turn + 45) / 90 % 4) {
                    OrientationManager.turn = degrees;
                    new OrientationCheckTask(new SoftReference(Main.this)).run();
                }
            }
        };
        // Without the native library an alert asks to reinstall; the rest of the app stays usable.
        NativeLoader.initialize(this);
        CameraFocusHint.attach(findViewById(R.id.focus_hint));
        findViewById(R.id.shoot).setOnClickListener(v -> PreviewShutter.shoot(this, false, 0));
        // The quality badge opens the quality picker of the capture mode.
        findViewById(R.id.quality_badge).setOnClickListener(v -> QualityController.openQualityPanel(this));

        // The saved effect goes back to the engine; the filters action shows and hides the strip.
        FilterEffectsController.restoreEffect(this);
        FilterEffectsController.setEffect(this, FilterEffectsController.getCurrentEffectId(this));
        findViewById(R.id.action_filters).setOnClickListener(
                v -> FilterEffectsController.setEnabled(this, !FilterEffectsController.isActive()));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        HistogramHandler.setEnabled(true);
        CameraAccess.open(this);
        InteractionLayer.attach(this);
        if (CaptureState.getMode() == CaptureMode.MODE_PANORAMA) {
            OverlayCache.setUp(this);
        }
        DrawingController.applyDrawingState(this);
        // The last shot may have changed while the app was away.
        Thumbnails.refresh(this);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        turnListener.enable();
    }

    @Override
    protected void onPause()
    {
        turnListener.disable();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        InteractionLayer.detach(this);
        HistogramHandler.stop();
        CameraAccess.release(this);
        FilterEffectsController.persistEffect(this, FilterEffectsController.getCurrentEffectId(this));
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        FilterEffectsController.release(this);
        super.onDestroy();
    }

    /**
     * A change of the focus settings re-applies the default focus mode.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key)
    {
        if (PrefKeys.Key.MACRO_FOCUS.name().equals(key) || PrefKeys.Key.PREFOCUS.name().equals(key)
                || PrefKeys.Key.TOUCH_TO_SHOOT.name().equals(key)) {
            new FocusUpdateTask(new SoftReference(this)).run();
        }
    }
}
