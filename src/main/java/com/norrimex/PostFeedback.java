/*
 * Lets the user type feedback and hands it to an e-mail app; both the screen title and the mail
 * subject come from the title extra.
 */
package com.norrimex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A message box whose Send button hands the message to an e-mail app, addressed to the feedback
 * address with the given title as subject.
 */
public class PostFeedback extends AppCompatActivity {

    /**
     * Stays empty when launched without extras; extras that lack the key make it null.
     */
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postfeedback);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
        }
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final EditText txt_message = (EditText) findViewById(R.id.txt_message);
        Button btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = txt_message.getText().toString().trim();
                // A message that is empty after trimming gets a centred toast and no intent.
                if (message.equals("")) {
                    Toast toast = Toast.makeText(PostFeedback.this, getResources().getString(R.string.feedback_empty), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme; the
                // subject is the title and the body is the trimmed message.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getResources().getString(R.string.feedback_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow, enabled by setDisplayHomeAsUpEnabled, just finishes the screen; other
        // items get the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
