/*
 * Starts MainActivity and finishes itself when the ButtonAge view is tapped, after inflating
 * activity_main_age; the activity is its own click listener, so onClick serves only that one
 * button.
 */
package com.dorratec.customapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Age screen, the app's first screen. Its one button leads to the start screen.
 */
public class MainActivityAge extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_age);
        findViewById(R.id.ButtonAge).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(MainActivityAge.this, MainActivity.class));
        // Finishing takes this screen off the back stack, so back from the start screen must start
        // it again explicitly, as ScreensTest checks.
        finish();
    }
}
