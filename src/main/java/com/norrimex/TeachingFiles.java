/*
 * Reads the teaching-file rows from CompleteAdapter once, in onCreate. Each row's columns are
 * copied into its own Bundle of extras, and its title goes into a parallel list. The list view
 * shows the titles; tapping position n sends the nth Bundle to CompleteTeachingFile, so both lists
 * must keep the same length and order. The database is closed before the list is shown, so a tap
 * reads nothing from it.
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
 * Lists the stored Grand Rounds (Teaching_Files) rows; a tap opens the case in
 * CompleteTeachingFile with the extras it reads.
 */
public class TeachingFiles extends AppCompatActivity {

    /**
     * section_extras.get(i) and section_title.get(i) describe the same row; both are filled
     * together in the cursor loop and are not changed afterwards.
     */
    ArrayList<Bundle> section_extras = new ArrayList<Bundle>();
    ArrayList<String> section_title = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachingfiles);
        getSupportActionBar().setTitle("Grand Rounds");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CompleteAdapter dbAdapter = new CompleteAdapter(this);
        dbAdapter.Open();
        Cursor c = dbAdapter.fetchAllteachingfile();
        // moveToNext advances before each read, so each row from the cursor's current position
        // onward becomes one entry, in the order the adapter's query returns them.
        while (c.moveToNext()) {
            Bundle b = new Bundle();
            b.putString("id", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESQID)));
            b.putString("title", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESTITLE)));
            b.putString("date", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESSUBDATE)));
            b.putString("author", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESAUTHOR)));
            b.putString("author_details", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESAUTHORDETAILS)));
            // Teaching files use the prefix "T" in the app's tables.
            b.putString("table_type", "T");
            // print_flag is always empty for cases opened from this list.
            b.putString("print_flag", "");
            b.putString("clinical_problem", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESQUESTION)));
            b.putString("discussion", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESDISCUSSION)));
            b.putString("caseimage", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESCASEIMAGE)));
            b.putString("tableimage", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESTABLEIMAGE)));
            b.putString("diagnosis_button", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESDIAGNOSISBUTTONTEXT)));
            // The correct-answer column travels under the key ExpertOpinion rather than a name
            // matching the column.
            b.putString("ExpertOpinion", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESCORRECTANS)));
            b.putString("corr_address", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESCORRADDRESS)));
            b.putString("authemail", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESAUTHMAIL)));
            b.putString("keywords", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESKEYWORDS)));
            b.putString("tblimg_desc", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESTBLIMGDESC)));
            b.putString("img_desc", c.getString(c.getColumnIndex(CompleteAdapter.TEACHINGFILESIMGDESC)));
            section_extras.add(b);
            section_title.add(b.getString("title"));
        }
        c.close();
        dbAdapter.close();

        ListView listView = (ListView) findViewById(R.id.teaching_list);
        // With no rows the adapter is empty, and the teaching_empty view is shown in place of the
        // list.
        listView.setEmptyView(findViewById(R.id.teaching_empty));
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, section_title));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TeachingFiles.this, CompleteTeachingFile.class);
                // position indexes section_extras directly; this works because the adapter was
                // built on section_title in the same order.
                intent.putExtras(section_extras.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
