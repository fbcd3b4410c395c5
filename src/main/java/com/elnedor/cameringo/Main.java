package com.elnedor.cameringo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elnedor.cpd.R;

import app.interact.drawing.DrawingController;
import app.interact.interaction_layer.InteractionLayer;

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
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        InteractionLayer.attach(this);
        DrawingController.applyDrawingState(this);
    }

    @Override
    protected void onPause()
    {
        InteractionLayer.detach(this);
        super.onPause();
    }
}
