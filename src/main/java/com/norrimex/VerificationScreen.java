/*
 * Receives the account's e-mail, country code, mobile number and two verification flags as string
 * extras, plus hidefield and frmview, which it only passes on. Verify mobile hands all seven
 * values to Verify_mobile under partly different keys and finishes this screen. Continue stores
 * the e-mail through LoginDBAdapter and opens HIVHomeFragment.
 */
package com.norrimex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the account's e-mail and mobile with their verification state. Continue records the login
 * and opens the home screen.
 */
public class VerificationScreen extends AppCompatActivity {

    String Email, Code, MobilNo, Verifyemail_flag, Verifymobile_flag, hidefield, frmview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificationscreen);
        getSupportActionBar().setTitle(getResources().getString(R.string.acc_verification));

        Bundle extras = getIntent().getExtras();
        Email = extras.getString("Email");
        Code = extras.getString("Code");
        MobilNo = extras.getString("MobilNo");
        Verifyemail_flag = extras.getString("Verifyemail_flag");
        Verifymobile_flag = extras.getString("Verifymobile_flag");
        hidefield = extras.getString("hidefield");
        frmview = extras.getString("frmview");

        // A flag counts as verified only when, trimmed and lower-cased, it equals "true": " True "
        // passes, while "false", "1" or "" do not. Both flags must be present, because they are
        // dereferenced here.
        boolean emailVerified = Verifyemail_flag.trim().toLowerCase().equals("true");
        // The mobile line below reads "+", then the code, a space and the number, so Code "44"
        // with MobilNo "12345" shows as "+44 12345".
        boolean mobileVerified = Verifymobile_flag.trim().toLowerCase().equals("true");

        ((TextView) findViewById(R.id.txt_email)).setText(Email);
        ((TextView) findViewById(R.id.txt_email_state)).setText(getResources().getString(
                emailVerified ? R.string.acc_verified : R.string.acc_not_verified));
        ((TextView) findViewById(R.id.txt_mobile)).setText("+" + Code + " " + MobilNo);
        ((TextView) findViewById(R.id.txt_mobile_state)).setText(getResources().getString(
                mobileVerified ? R.string.acc_verified : R.string.acc_not_verified));

        Button verify_mobile = (Button) findViewById(R.id.btn_verify_mobile);
        // A verified mobile hides the button; its listener is still attached but cannot be
        // reached.
        if (mobileVerified) {
            verify_mobile.setVisibility(View.GONE);
        }
        verify_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are renamed for Verify_mobile: MobilNo becomes Mobile, and the flags become
                // Mobile_Flag and Email_Flag. Verify_mobile maps them back when it relaunches this
                // screen.
                Intent intent = new Intent(VerificationScreen.this, Verify_mobile.class);
                Bundle b = new Bundle();
                b.putString("Code", Code);
                b.putString("Mobile", MobilNo);
                b.putString("Mobile_Flag", Verifymobile_flag);
                b.putString("Email", Email);
                b.putString("Email_Flag", Verifyemail_flag);
                b.putString("hidefield", hidefield);
                b.putString("frmview", frmview);
                intent.putExtras(b);
                startActivity(intent);
                // Verify_mobile and Mobile_Code come back with a new VerificationScreen
                finish();
            }
        });

        Button btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDBAdapter logindb = new LoginDBAdapter(VerificationScreen.this);
                logindb.Open();
                // Stores the e-mail with the value 1 before leaving, whether or not either flag is
                // verified. Open must come before the insert, and close releases the database.
                logindb.insertdata(Email, 1);
                logindb.close();

                // Passes the same count extra as the Skip path on StartupScreen; finishing keeps
                // Back from returning here.
                Intent intent = new Intent(VerificationScreen.this, HIVHomeFragment.class);
                Bundle countbundle = new Bundle();
                countbundle.putString("count", "7");
                intent.putExtras(countbundle);
                startActivity(intent);
                finish();
            }
        });
    }
}
