/*
 * Reads a title and an expert-opinion text from the starting intent's extras, shows the opinion as
 * HTML, and closes when the action-bar home arrow is tapped.
 */
package com.norrimex;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a teaching file's title and its expert opinion (HTML).
 */
public class TFExpertOpinion extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tfexpertopinion);
        getSupportActionBar().setTitle(getResources().getString(R.string.expert_opinion_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        String igname = extras.getString("igname");
        // corrrectanswer must be present, since it is trimmed below. Each newline in it becomes
        // <br /> because Html.fromHtml treats a bare newline as ordinary whitespace, and the line
        // breaks would otherwise be lost.
        String corrrectanswer = extras.getString("corrrectanswer");

        ((TextView) findViewById(R.id.igname)).setText(igname);
        ((TextView) findViewById(R.id.corrrectanswer)).setText(Html.fromHtml(corrrectanswer.trim().replace("\n", "<br />")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow only closes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
