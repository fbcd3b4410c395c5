package com.elnedor.cameringo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.elnedor.cpd.R;

import java.lang.ref.SoftReference;

import app.camera.controllers.focus.CameraFocusHint;
import app.camera.controllers.focus.FocusUpdateTask;
import app.interact.drawing.DrawingController;
import app.interact.interaction_layer.InteractionLayer;
import cameradevice.CameraAccess;
import features.AppMode;
import prefs.PrefKeys;

/**
 * The launcher Activity: the camera screen.
 */
public class Main extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Started from the incognito widget: nothing of this session is persisted.
        AppMode.setTemporary(getIntent().getBooleanExtra("cameringo_incognito", false));
        setContentView(R.layout.main);
        CameraFocusHint.attach(findViewById(R.id.focus_hint));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        CameraAccess.open(this);
        InteractionLayer.attach(this);
        DrawingController.applyDrawingState(this);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause()
    {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        InteractionLayer.detach(this);
        CameraAccess.release(this);
        super.onPause();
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
