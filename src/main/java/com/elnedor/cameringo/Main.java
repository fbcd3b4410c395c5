package com.elnedor.cameringo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elnedor.cpd.R;

import features.AppMode;

import getclass.Thumbnails;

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
        // The last shot may have changed while the app was away.
        Thumbnails.thumbnail(this);
    }
}
