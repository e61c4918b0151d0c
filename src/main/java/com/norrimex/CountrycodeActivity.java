/*
 * Country picker: it loads every row of the country table into Country objects, decoding each flag
 * blob into a drawable, and lists them through CountryListArrayAdapter. Tapping a row returns
 * RESULT_OK with that country's name and raw flag bytes under the two public keys, then closes the
 * screen.
 */
package com.norrimex;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Country picker over Country.db. A tap returns RESULT_OK with the country's name and flag bytes.
 */
public class CountrycodeActivity extends AppCompatActivity {

    /**
     * Public keys a caller uses to read the name and the flag bytes from the returned intent.
     */
    public static String RESULT_CONTRYNAME = "countryname";
    public static String RESULT_CONTRYFLAG = "countryflag";

    List<Country> countries = new ArrayList<Country>();

    public static class Country {
        private String name, code;
        /**
         * The raw bytes are kept beside the decoded drawable because the result intent carries the
         * bytes, not the drawable.
         */
        private byte[] flagbytes;
        private Drawable flag;

        Country(String name, String code, byte[] flagbytes, Drawable flag) {
            this.name = name;
            this.code = code;
            this.flagbytes = flagbytes;
            this.flag = flag;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public Drawable getFlag() {
            return flag;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countrycodeactivity);
        getSupportActionBar().setTitle(getResources().getString(R.string.Select_Country));

        SimpleDBAdapter countrydb = new SimpleDBAdapter(this);
        countrydb.Open();
        Cursor c = countrydb.fetchallCountries();
        // moveToFirst returns false on an empty table, which leaves the list empty instead of
        // reading a row that is not there.
        if (c.moveToFirst()) {
            do {
                byte[] flag = c.getBlob(c.getColumnIndex("flag"));
                // Each row needs a non-null flag blob, because flag.length is read here;
                // BitmapFactory returns null for bytes it cannot decode.
                countries.add(new Country(c.getString(c.getColumnIndex("country_name")), c.getString(c.getColumnIndex("country_code")), flag,
                        new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(flag, 0, flag.length))));
            } while (c.moveToNext());
        }
        c.close();
        countrydb.close();

        ListView list = (ListView) findViewById(R.id.list);
        // The caller's picker extra is handed to the adapter unchanged, and is null when absent.
        list.setAdapter(new CountryListArrayAdapter(this, countries, getIntent().getStringExtra("picker")));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes the same countries list the adapter was built from, so the
                // tapped row and the returned country match.
                data.putExtra(RESULT_CONTRYNAME, countries.get(position).getName());
                data.putExtra(RESULT_CONTRYFLAG, countries.get(position).flagbytes);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
