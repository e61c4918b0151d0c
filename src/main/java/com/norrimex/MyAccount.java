/*
 * Shows the locally stored profile and offers the two update screens. All loading happens in
 * onResume, which checks the login table first and then the profile table. A stored profile is
 * shown; a login without one goes to GetInfo; with neither, the view keeps its layout values.
 */
package com.norrimex;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The stored profile, with the ways to update its geographic and professional details. A login
 * without a stored profile fetches it first through GetInfo.
 */
public class MyAccount extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);
        getSupportActionBar().setTitle(getResources().getString(R.string.My_Account));

        // Neither update screen finishes this one, so on return onResume reloads the stored
        // profile.
        Button update_geo = (Button) findViewById(R.id.btn_update_geo);
        update_geo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccount.this, UpdateGeographic_Details.class));
            }
        });

        Button update_profession = (Button) findViewById(R.id.btn_update_profession);
        update_profession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccount.this, UpdateProfessionDetails.class));
            }
        });
    }

    // filled on each return, so the details an update has just stored show
    @Override
    protected void onResume() {
        super.onResume();
        LoginDBAdapter logindb = new LoginDBAdapter(this);
        logindb.Open();
        Cursor logincursor = logindb.fetchalllogin();
        // Any row in the login table counts as logged in; EnterEmailScreen inserts one on a
        // successful login.
        boolean login = logincursor.getCount() != 0;
        logincursor.close();
        logindb.close();

        ProfileDBAdapter profiledb = new ProfileDBAdapter(this);
        profiledb.Open();
        Cursor c = profiledb.fetchallProfileDetails();
        // Each field is read by column name from the profile cursor. E.g. country_code "44" and
        // mobno "7700900" show as "+44 7700900". The address is followed by city, state and pin on
        // a second line.
        if (c.getCount() != 0) {
            ((TextView) findViewById(R.id.txt_name)).setText(c.getString(c.getColumnIndex("title")) + " "
                    + c.getString(c.getColumnIndex("username")));
            ((TextView) findViewById(R.id.txt_email)).setText(c.getString(c.getColumnIndex("email")));
            ((TextView) findViewById(R.id.txt_mobile)).setText("+" + c.getString(c.getColumnIndex("country_code")) + " "
                    + c.getString(c.getColumnIndex("mobno")));
            ((TextView) findViewById(R.id.txt_profession)).setText(c.getString(c.getColumnIndex("profession")));
            ((TextView) findViewById(R.id.txt_speciality)).setText(c.getString(c.getColumnIndex("speciality")));
            ((TextView) findViewById(R.id.txt_reg_no)).setText(c.getString(c.getColumnIndex("doctorregno")));
            ((TextView) findViewById(R.id.txt_address)).setText(c.getString(c.getColumnIndex("address")) + "\n"
                    + c.getString(c.getColumnIndex("city")) + " " + c.getString(c.getColumnIndex("state")) + " "
                    + c.getString(c.getColumnIndex("pin")));
            ((TextView) findViewById(R.id.txt_country)).setText(c.getString(c.getColumnIndex("country")));
        } else if (login) {
            // Logged in without a stored profile: GetInfo is opened with frmPage "MA" to fetch it,
            // and this screen finishes.
            Bundle bundle = new Bundle();
            bundle.putString("frmPage", "MA");
            Intent intent = new Intent(MyAccount.this, GetInfo.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
        // Runs on every path, including after finish, which does not stop this method.
        c.close();
        profiledb.close();
    }
}
