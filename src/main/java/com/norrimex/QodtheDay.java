/*
 * Builds the Question of the Week list from the rows CompleteAdapter returns. Each row is copied
 * into a Bundle, so the database can be closed before the list is shown. The question texts fill a
 * simple ListView, and a tap passes the Bundle at the same position to CompleteQOD as extras. The
 * action bar's up button finishes the activity.
 */
package com.norrimex;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the stored Question of the Week rows; a tap opens the question in CompleteQOD.
 */
public class QodtheDay extends AppCompatActivity {

    /**
     * Parallel lists: entry i of section_question is the label at list position i, and entry i of
     * section_extras holds that row's extras.
     */
    ArrayList<Bundle> section_extras = new ArrayList<Bundle>();
    ArrayList<String> section_question = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qodtheday);
        getSupportActionBar().setTitle("Question of the Week");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CompleteAdapter dbAdapter = new CompleteAdapter(this);
        dbAdapter.Open();
        Cursor c = dbAdapter.fetchAllqod();
        while (c.moveToNext()) {
            Bundle b = new Bundle();
            b.putString("query", c.getString(c.getColumnIndex(CompleteAdapter.QODQUESTION)));
            // admin and flag are sent as empty strings for every row listed here.
            b.putString("admin", "");
            b.putString("date", c.getString(c.getColumnIndex(CompleteAdapter.QODSUBDATE)));
            b.putString("querynumber", c.getString(c.getColumnIndex(CompleteAdapter.QODQNO)));
            b.putString("flag", "");
            b.putString("ExpertOpinion", c.getString(c.getColumnIndex(CompleteAdapter.QODGETANSWER)));
            section_extras.add(b);
            section_question.add(b.getString("query"));
        }
        c.close();
        // Everything needed later is already in the bundles, so the cursor and the connection are
        // closed before the list exists.
        dbAdapter.close();

        ListView listView = (ListView) findViewById(R.id.qod_list);
        // The qod_empty view is shown in place of the list when no rows were read.
        listView.setEmptyView(findViewById(R.id.qod_empty));
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, section_question));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QodtheDay.this, CompleteQOD.class);
                // position indexes both lists in the same order, so the tapped question and its
                // extras match.
                intent.putExtras(section_extras.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow that onCreate enabled; finishing closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
