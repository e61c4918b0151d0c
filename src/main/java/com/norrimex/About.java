/*
 * Displays the app name and a version line built from BuildConfig.VERSION_NAME, with an up arrow
 * in the action bar that closes the screen.
 */
package com.norrimex;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setTitle(getResources().getString(R.string.about_title));
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.about_app_name)).setText(getResources().getString(R.string.app_name));
        ((TextView) findViewById(R.id.about_version)).setText(getResources().getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this screen, returning to whichever activity started it;
        // every other item gets the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
