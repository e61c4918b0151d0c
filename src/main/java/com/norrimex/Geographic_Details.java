/*
 * Shows the name and e-mail carried from the earlier sign-up steps and creates the account as a
 * parent through ProfessionDetails.createProfile. Back sends the same data to SelectProfession
 * instead.
 */
package com.norrimex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The parent's sign-up step: creates the account (profession "parent") and leads on to
 * Geographic_DetailsUpdate for the address.
 */
public class Geographic_Details extends AppCompatActivity {

    Bundle carried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geographic_details);
        getSupportActionBar().setTitle(getResources().getString(R.string.acc_sign_up));

        carried = getIntent().getExtras();
        TextView txt_name = (TextView) findViewById(R.id.txt_name);
        TextView txt_email = (TextView) findViewById(R.id.txt_email);
        txt_name.setText(carried.getString("title") + " " + carried.getString("fullname"));
        txt_email.setText(carried.getString("email"));

        Button create_account = (Button) findViewById(R.id.btn_create_account);
        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A parent has no profession, speciality or registration number, so those go as
                // empty strings; "updateprofile" becomes the from value that
                // Geographic_DetailsUpdate receives.
                ProfessionDetails.createProfile(Geographic_Details.this, carried, "parent", "", "", "", "updateprofile");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A copy, so carried keeps its own from value. SelectProfession is reopened with the form
        // data, and then super.onBackPressed finishes this screen.
        Bundle bundle = new Bundle(carried);
        bundle.putString("from", "other");
        Intent intent = new Intent(Geographic_Details.this, SelectProfession.class);
        intent.putExtras(bundle);
        startActivity(intent);
        super.onBackPressed();
    }
}
