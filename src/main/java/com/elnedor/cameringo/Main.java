package com.elnedor.cameringo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.filters.effects.FilterEffectsController;

import com.elnedor.cpd.R;

import features.AppMode;

/**
 * The launcher Activity: the camera screen.
 */
public class Main extends AppCompatActivity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Started from the incognito widget: nothing of this session is persisted.
        AppMode.setTemporary(getIntent().getBooleanExtra("cameringo_incognito", false));
        setContentView(R.layout.main);

        // The saved effect goes back to the engine; the filters action shows and hides the strip.
        FilterEffectsController.restoreEffect(this);
        FilterEffectsController.setEffect(this, FilterEffectsController.getCurrentEffectId(this));
        findViewById(R.id.action_filters).setOnClickListener(
                v -> FilterEffectsController.setEnabled(this, !FilterEffectsController.isActive()));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        FilterEffectsController.persistEffect(this, FilterEffectsController.getCurrentEffectId(this));
    }

    @Override
    protected void onDestroy()
    {
        FilterEffectsController.release(this);
        super.onDestroy();
    }
}
