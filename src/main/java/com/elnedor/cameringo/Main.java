package com.elnedor.cameringo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ntv.NativeLoader;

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
        // Without the native library an alert asks to reinstall; the rest of the app stays usable.
        NativeLoader.initialize(this);
    }
}
