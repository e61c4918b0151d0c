/*
 * Shows the e-mail carried under freshemail and, on Continue, forwards the received extras bundle
 * unchanged to Select_Profession_Social; this screen does not finish, so back returns to it.
 */
package com.norrimex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A login without a stored profile: shows the e-mail and continues the sign-up in
 * Select_Profession_Social with every extra received.
 */
public class CreatePasswordUpdateNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createpasswordupdatenew);
        getSupportActionBar().setTitle(getResources().getString(R.string.acc_sign_up));

        final Bundle extras = getIntent().getExtras();
        TextView txt_email = (TextView) findViewById(R.id.txt_email);
        // The activity must be launched with extras; with none, getExtras returns null and this
        // line throws.
        txt_email.setText(extras.getString("freshemail"));

        Button btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatePasswordUpdateNew.this, Select_Profession_Social.class);
                // No key is added or removed here, so the next screen reads exactly what this one
                // received.
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
    }
}
