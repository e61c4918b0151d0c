/*
 * An Android screen for editing the user's postal details: address, city, state, postcode and
 * country. On open it fills the form from the first stored profile row and keeps that row's email
 * for the request. The submit button checks the fields in a fixed order and shows only the first
 * failing rule. It then sends the values as URL-encoded query parameters on a worker thread and
 * reads an XML reply. On success it writes the server's returned values into the local profile
 * table and closes; otherwise it shows the server's message or a generic error.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fields are shared between onCreate, its click listeners and the background request thread, which
 * reads the form views and dialog1 from here.
 */
public class UpdateGeographic_Details extends AppCompatActivity {

    String UserProfileID = "",UserTitle = "",UserName = "",UserEmail = "",UserMobile = "",
            UserMobileVerify = "", UserEmailVerify = "";

    ImageView image;
    String from = "", title = "", fullname = "", dob = "", email = "", mob_code = "", mob_number = "",
            confirm_password = "", path = "";
    String speciality = "", profession = "", reg_no = "";
    /**
     * Base endpoint only; the submit handler appends address, city, post_state, pin, country and
     * email as query parameters.
     */
    String CreateProfileURL = ServerHost.getHost() + "/app-services/account/CreateProfile/Update/update_geo.aspx";
    RelativeLayout create_account;
    String Social_Name = "", Social_Id = "", Social_Uname = "", Social_Picture = "", Social_Birthday = "", Social_Address = "";
    String user_type = "";
    byte[] childimage;
    /**
     * Filled from the stored profile's email column in onCreate and sent as the email parameter;
     * it stays an empty string when no profile row exists.
     */
    String uemail = "";

    Spinner country;
    ArrayList<String> country_list;
    ArrayAdapter<String> cadapter;
    ProgressDialog myDialog;
    Toolbar toolbar;
    EditText et_address, et_state, et_city, et_pincode;
    String[] countries;
    TextView txt_Countryname;
    String[] countrycodes, countrynames;
    ProgressDialog dialog1;
    ScrollView scroll;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_geographic__details);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // translucent-status flag is off, hence both flag changes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //noinspection deprecation
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.status_bar_2));

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getResources().getString(R.string.Update_Geographic_Details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        et_address = (EditText) findViewById(R.id.et_address);
        et_state = (EditText) findViewById(R.id.et_state);
        et_city = (EditText) findViewById(R.id.et_city);
        et_pincode = (EditText) findViewById(R.id.et_pincode);
        txt_Countryname = (TextView) findViewById(R.id.txt_Countryname);
        scroll = (ScrollView) findViewById(R.id.scrollview);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
        create_account = (RelativeLayout) findViewById(R.id.btn_create_account);
        // Makes the action bar background transparent so the layout behind the toolbar shows
        // through.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));


        countries = new String[]{"", "A", "B", "C", "D", "E"};
        List<String> names = new ArrayList<String>();
        // The two resource arrays are index-aligned; the loop is bounded by countrycodes, so
        // country_names must have at least as many entries or indexing fails.
        countrynames = getResources().getStringArray(R.array.country_names);
        countrycodes = getResources().getStringArray(R.array.country_codes);
        for (int m = 0; m < countrycodes.length; m++) {
            names.add(new String(countrynames[m]));
        }
        // setSingleChoiceItems takes a CharSequence array, so the list is converted once here and
        // reused for every dialog shown.
        final CharSequence[] countryItems = names.toArray(new CharSequence[names.size()]);
        txt_Countryname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(
                        UpdateGeographic_Details.this)
                        .setTitle(getResources().getString(R.string.Select_Country))

                        .setSingleChoiceItems(countryItems, -1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                // The pick is applied and the dialog closed on the first tap, with
                                // no OK step.
                                txt_Countryname.setText(countrynames[item].toString());
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();

            }
        });


        ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(UpdateGeographic_Details.this);
        profileDBAdapter.Open();

        // Values are read from the cursor's current row. When the cursor is null or empty, the
        // fields stay blank and uemail stays empty.
        Cursor c = profileDBAdapter.fetchallProfileDetails();
        if (c != null && c.getCount() != 0) {
            String address = c.getString(c.getColumnIndex("address"));
            String city = c.getString(c.getColumnIndex("city"));
            String state = c.getString(c.getColumnIndex("state"));
            String pin = c.getString(c.getColumnIndex("pin"));
            String country = c.getString(c.getColumnIndex("country"));
          uemail = c.getString(c.getColumnIndex("email"));


            et_address.setText(address);
            et_city.setText(city);
            et_state.setText(state);
            et_pincode.setText(pin);
            txt_Countryname.setText(country);


            Log.d("address", "ADD:" + address);
            Log.d("city", "CITY::" + city);
            Log.d("state", "STATE::" + state);
            Log.d("pincode", "PIN::" + pin);
            Log.d("country", "COUNTRY::" + country);

        }


        // The adapter is closed here and a new one is opened later in the worker thread for the
        // update, so no connection is held while the user edits.
        c.close();
        profileDBAdapter.close();
        // Submit path: validate, check connectivity, then run the request off the main thread.
        create_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once validate is false, later checks skip their toasts, so only the first
                // failing rule is reported. Example: an empty city shows "enter city name", and
                // the length check below stays silent.
                boolean validate = true;

                // The address is optional, but when given it must be 5 to 500 characters; "12 A"
                // (4 characters) is rejected.
                if (!et_address.getText().toString().equals("")) {
                    if (et_address.getText().toString().length() < 5 || et_address.getText().toString().length() > 500) {
                        Toast toast = Toast.makeText(UpdateGeographic_Details.this, getResources().getString(R.string.Enter_min_max_char_address), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        validate = false;
                    }
                }

                // The city is required; the empty case gets its own message before the generic
                // length message.
                if (et_city.getText().toString().equals("")) {
                    if (validate) {

                        Toast toast = Toast.makeText(UpdateGeographic_Details.this, getResources().getString(R.string.Enter_city_name), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        validate = false;

                    }
                }

                // The city must be 2 to 100 characters; a one-letter city like "X" fails here.
                if ((et_city.getText().toString().length() < 2 || et_city.getText().toString().length() > 100)) {
                    if (validate) {
                        Toast toast = Toast.makeText(UpdateGeographic_Details.this, getResources().getString(R.string.Enter_min_max_char_city), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        validate = false;
                    }
                }

                // The postcode is optional; when present it must be 4 to 12 characters, so "123"
                // is rejected and "12345" passes.
                if (!et_pincode.getText().toString().equals("")) {
                    if ((et_pincode.getText().toString().length() < 4 || et_pincode.getText().toString().length() > 12)) {
                        if (validate) {
                            Toast toast = Toast.makeText(UpdateGeographic_Details.this, getResources().getString(R.string.Enter_min_max_char_pincode), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            validate = false;
                        }
                    }
                }

                // The country text comes from the picker dialog, the stored profile or
                // onActivityResult, and it must not be empty.
                if (txt_Countryname.getText().toString().equals("")) {
                    if (validate) {
                        Toast toast = Toast.makeText(UpdateGeographic_Details.this, getResources().getString(R.string.select_country), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        validate = false;
                    }

                }

                if (validate) {
                    // Connectivity is checked only after every field rule passes; otherwise only
                    // the toast is shown.
                    if (isNetworkAvailable()) {
                        dialog1 = new ProgressDialog(UpdateGeographic_Details.this);
                        dialog1.setMessage(getResources().getString(R.string.Updating_geographic_details));
                        dialog1.setCancelable(false);
                        // Cancel only closes the progress dialog; the worker thread is not
                        // stopped, so a later success can still finish the activity.
                        dialog1.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    dialogInterface.dismiss();
                                } catch (Exception ex) {

                                }
                            }

                        });

                        if (dialog1 == null) {
                            dialog1 = ProgressDialog.show(UpdateGeographic_Details.this, getResources().getString(R.string.PLEASE_WAIT), getResources().getString(R.string.Updating_geographic_details), true);
                        }

                        dialog1.show();


                        // Network and database work run on a plain thread. Every dialog change and
                        // finish() is posted back through runOnUiThread because views must be
                        // touched on the main thread.
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    XMLParser parser = new XMLParser();

                                    // Each value is URL-encoded so characters like spaces and '&'
                                    // cannot break the query; "Main St & 5th" becomes
                                    // "Main+St+%26+5th". The state is sent under the name
                                    // post_state.
                                    String url = CreateProfileURL + "?address=" + URLEncoder.encode(et_address.getText().toString()) + "&city=" + URLEncoder.encode(et_city.getText().toString()) +
                                            "&post_state=" + URLEncoder.encode(et_state.getText().toString()) + "&pin=" + URLEncoder.encode(et_pincode.getText().toString()) +
                                            "&country=" + URLEncoder.encode(txt_Countryname.getText().toString())+"&email="+URLEncoder.encode(uemail);
                                    Log.d("asv", url);
                                    // The reply is parsed into a DOM Document and searched for
                                    // UpdateProfile elements.
                                    Document doc = parser
                                            .getDomElement(parser.getXmlFromUrl(url));
                                    NodeList nl = doc
                                            .getElementsByTagName("UpdateProfile");


                                    // Only the first UpdateProfile element is read; a reply with
                                    // none falls to the generic "operation failed" dialog.
                                    if (nl.getLength() != 0) {
                                        Element e = (Element) nl.item(0);
                                        String Sucess = parser.getValue(e,
                                                "Sucess");
                                        // The comparison is exact and case-sensitive after
                                        // trimming, so "true" or "TRUE" take the failure branch.
                                        // The tag is looked up as "Sucess", the spelling used in
                                        // the reply.
                                        if (Sucess.trim().equals("True")) {

                                            // This local hides the field of the same name; the
                                            // field is not changed.
                                            String UserProfileID = parser.getValue(e,
                                                    "UserProfileID");

                                            String UserAddress = parser.getValue(e,
                                                    "UserAddress");
                                            String UserCity = parser.getValue(e,
                                                    "UserCity");
                                            String UserPIN = parser.getValue(e,
                                                    "UserPIN");
                                            String UserCountry = parser.getValue(e,
                                                    "UserCountry");
                                            String UserState = parser.getValue(e,
                                                    "UserState");

                                            // The local row is updated with the values the server
                                            // echoes back, not the typed text. The argument order
                                            // is id, address, state, city, pin, country.
                                            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(UpdateGeographic_Details.this);
                                            profileDBAdapter.Open();

                                            profileDBAdapter.updateGeographicDetails(UserProfileID, UserAddress, UserState, UserCity, UserPIN, UserCountry);
                                            profileDBAdapter.close();

                                            // On success the progress dialog is dismissed and the
                                            // screen closes, returning to whatever started it.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        dialog1.dismiss();
                                                        finish();
                                                    } catch (Exception ex) {
                                                    }
                                                }
                                            });

                                        } else {
                                            // The server's Message text is shown in a dialog and
                                            // the activity stays open, so the user can correct the
                                            // fields and submit again.
                                            final String message = parser.getValue(e, "Message");

                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        dialog1.dismiss();
                                                        new AlertDialog.Builder(UpdateGeographic_Details.this)
                                                                .setTitle(getResources().getString(R.string.Update_Geographic_Details))
                                                                .setMessage((message))
                                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                })
                                                                .show();
                                                    } catch (Exception ex) {
                                                        Log.d("Exception", ex.getMessage());
                                                    }
                                                }
                                            });

                                        }

                                    } else {
                                        // Reached when the reply has no UpdateProfile element.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    dialog1.dismiss();
                                                    new AlertDialog.Builder(UpdateGeographic_Details.this)
                                                            .setTitle(getResources().getString(R.string.Update_Geographic_Details))
                                                            .setMessage((getResources().getString(R.string.Operation_failed)))
                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            })
                                                            .show();
                                                } catch (Exception ex) {
                                                    Log.d("Exception", ex.getMessage());
                                                }
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    // Any exception from the request, parsing or database update
                                    // ends here and is reported as a connectivity problem. The
                                    // dialog cannot be cancelled, so the user must tap OK.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                dialog1.dismiss();
                                                new AlertDialog.Builder(UpdateGeographic_Details.this)
                                                        .setCancelable(false)
                                                        .setTitle(getResources().getString(R.string.Update_Geographic_Details))
                                                        .setMessage(getResources().getString(R.string.Please_connectivity))
                                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();
                                            } catch (Exception ex) {

                                            }
                                        }
                                    });
                                }

                            }
                        });

                        t.start();

                    } else {
                        Toast.makeText(UpdateGeographic_Details.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                String countryname = data.getStringExtra(CountrycodeActivity.RESULT_CONTRYNAME);
                byte[] CountryFlag = data.getByteArrayExtra(CountrycodeActivity.RESULT_CONTRYFLAG);

                // The flag bytes are decoded into a bitmap and shown at the start of the country
                // text. If the flag extra is missing, the length access throws first, so the name
                // is left unchanged and the exception is ignored.
                BitmapDrawable ob = new BitmapDrawable(BitmapFactory.decodeByteArray(CountryFlag, 0, CountryFlag.length));
                txt_Countryname.setText(countryname);
                getResources().getDrawable(R.drawable.triangle);
                txt_Countryname.setCompoundDrawablesRelativeWithIntrinsicBounds(ob, null, null, null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns true whenever the system reports any active network. A request can still fail
     * afterwards, and that case lands in the worker's catch branch.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }



    /**
     * Up navigation opens MyAccount and then closes this screen through back handling. The method
     * returns false for every item, including home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(UpdateGeographic_Details.this,MyAccount.class);
            startActivity(i);
            super.onBackPressed();
        }
        return false;
    }
}
