/*
 * Shows how complete the profile is from a percentage passed in the extras, and opens the two
 * screens that fill in the rest.
 */
package com.norrimex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * How complete the profile is, with the two screens that fill in the rest.
 */
public class New_Personal_Details extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_personal_details);
        getSupportActionBar().setTitle(getResources().getString(R.string.acc_complete_profile));

        // The extras and the percentage key are required. The value is parsed as an int for the
        // progress bar, so "60" works while "60%" or null throws, and the same string fills
        // acc_percent_complete.
        String percentage = getIntent().getExtras().getString("percentage");
        ((ProgressBar) findViewById(R.id.progress)).setProgress(Integer.parseInt(percentage));
        ((TextView) findViewById(R.id.txt_percentage)).setText(getResources().getString(R.string.acc_percent_complete, percentage));

        // The percentage is read only in onCreate, so returning from an update screen still shows
        // the old value.
        Button update_geo = (Button) findViewById(R.id.btn_update_geo);
        update_geo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(New_Personal_Details.this, UpdateGeographic_Details.class));
            }
        });

        Button update_profession = (Button) findViewById(R.id.btn_update_profession);
        update_profession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(New_Personal_Details.this, UpdateProfessionDetails.class));
            }
        });
    }
}
