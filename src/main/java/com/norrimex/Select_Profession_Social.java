/*
 * Creates a server account from social sign-in data passed in the launching Intent, then stores
 * the returned profile locally and opens the home screen. onCreate reads the social fields and
 * shows the social photo. It wires two image buttons that send the request with title Dr. and
 * profession doctor, or Mr. and parent, and, when a network is active, sends the Dr./doctor
 * request at once without a tap. Each request runs on its own thread: it encodes red_profile's
 * bitmap as PNG, builds a query-string URL, parses the XML reply, and on a True Sucess value
 * writes the local image, login and profile tables and uploads the photo before posting back to
 * the UI thread. The progress dialog field dialog1 and the User* fields are shared by all three
 * flows, and each UI callback dismisses whatever dialog the field holds when it runs.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity shown after a social sign-in. It keeps the social data, the last successful server
 * reply and the progress dialog in instance fields so the worker threads and their UI callbacks
 * can all reach them.
 */
public class Select_Profession_Social extends AppCompatActivity {
    String SignUpCountry,SignUpCountryCode;

    /**
     * ButtonTest1 and ButtonTest2 are image views used as the two sign-up buttons. red_profile is
     * the view whose current bitmap is encoded, stored and uploaded as the profile photo, while
     * image3 only shows the same picture.
     */
    ImageView ButtonTest1,ButtonTest2,image3,red_profile;
    ScrollView scroll;

    Drawable res;
    Toolbar toolbar;
    /**
     * Loading options for the social photo: the your_photo drawable is shown while loading, for an
     * empty URI and on failure, so a request that reads red_profile before the download ends finds
     * the placeholder there. Nothing is cached in memory or on disk, and EXIF orientation is
     * applied. RGB_565 keeps two bytes per pixel, for example 200 x 200 pixels take 80,000 bytes
     * instead of 160,000 with ARGB_8888.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.your_photo)
            .showImageForEmptyUri(R.drawable.your_photo)
            .showImageOnFail(R.drawable.your_photo)
            .cacheInMemory(false)
            .cacheOnDisc(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Process-wide Universal Image Loader singleton. It must be initialized before displayImage is
     * called, and onCreate does that before any image is requested.
     */
    com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    /**
     * Copied from the Intent extras in onCreate. The worker threads read these fields when
     * building the sign-up URL, and Social_Uname is also split into a first and last name.
     */
    String Social_Name = "";
    String Social_Id = "";
    String Social_Uname = "";
    String Social_Picture = "";
    String Social_Birthday = "";
    String Social_Address = "";

    /**
     * Base endpoint for account creation, built once from ServerHost's host when the activity
     * object is constructed. Each request appends its own query string to it.
     */
    String CreateProfileURL = ServerHost.getHost() + "/app-services/account/CreateProfile/";


    /**
     * Overwritten from the CreateProfile element whenever a worker thread gets a True reply.
     * Because they are instance fields, all three request flows write the same ones.
     */
    String UserProfileID = "";
    String UserTitle = "";
    String UserName = "";
    String UserEmail = "";
    String UserMobile = "";
    String UserMobileVerify = "";
    String UserEmailVerify = "";


    //-------- ProgressDialog -----------
    ProgressDialog myDialog;
    //----------------------------------
    ProgressDialog dialog1;
    String spinner_text = "";

    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    String from,freshemail;


    /**
     * Reads the sign-up data from the Intent, shows the photo, attaches both button handlers and
     * then, if a network is active, starts the doctor sign-up request straight away. The two
     * handlers and the automatic request follow the same path, from worker thread to XML reply to
     * UI callback, and differ only in the title and profession they send.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_profession);

        // Initializes the shared loader with default settings. The displayImage calls further down
        // depend on this having run first.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and the translucent-status flag cleared
        // for the setStatusBarColor call to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        scroll = (ScrollView) findViewById(R.id.scrollview);
        // Hides both scrollbars of the page's ScrollView; scrolling itself still works.
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setHorizontalScrollBarEnabled(false);
        ButtonTest1 = (ImageView) findViewById(R.id.ButtonTest1);
        ButtonTest2= (ImageView) findViewById(R.id.ButtonTest2);
        image3 = (ImageView) findViewById(R.id.image3);
        red_profile = (ImageView) findViewById(R.id.red_profile);

        // getExtras returns null when the Intent has no extras, and every read below dereferences
        // the Bundle, so this screen must be started with extras. Any key that is absent reads as
        // null.
        Bundle extras = getIntent().getExtras();
        from = extras.getString("from");
        freshemail = extras.getString("freshemail");
        extras.getString("mob_code");
        Social_Name = extras.getString("Social_Name");
        Social_Id = extras.getString("Social_Id");
        Social_Uname = extras.getString("Social_Uname");
        Social_Picture = extras.getString("Social_Picture");
        Social_Birthday = extras.getString("Social_Birthday");
        Social_Address = extras.getString("Social_Address");
        SignUpCountry= extras.getString("SignUpCountry");
        SignUpCountryCode= extras.getString("SignUpCountryCode");
        // Resolves the placeholder by resource name at run time. If no drawable with that name
        // existed, the identifier would be 0 and getDrawable would throw
        // Resources.NotFoundException.
        int resID = getResources().getIdentifier("drawable/your_photo", null, getPackageName());
        res = getResources().getDrawable(resID);
        Log.d("my_Social_Picture", "Social_Picture::" + Social_Picture);
        // An empty picture URL shows the placeholder in both views directly. equals is called on
        // the extra itself, so a null Social_Picture throws here instead of taking either branch.
        if (Social_Picture.equals("")) {
            image3.setImageDrawable(res);
            red_profile.setImageDrawable(res);
        } else {
            // displayImage returns at once and loads in the background. The placeholder from
            // options stays in red_profile until the download finishes, and remains there if it
            // fails.
            imageLoader.displayImage(Social_Picture, red_profile, options);//Imageurl, Imageview, option
            imageLoader.displayImage(Social_Picture, image3, options);//Imageurl, Imageview, option
        }
        // First image button: sends the request with title Dr. and profession doctor, the same
        // values as the automatic request at the end of onCreate.
        ButtonTest1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no active network only a short toast is shown, and no dialog or thread is
                // created.
                if (isNetworkAvailable()) {
                    // ProgressDialog.show creates and shows an indeterminate,
                    // non-cancelable-by-default dialog. It is stored in the shared dialog1 field,
                    // so starting a newer request replaces the reference an earlier request's
                    // callback will dismiss.
                    dialog1 = ProgressDialog.show(Select_Profession_Social.this, "Please Wait...", getResources().getString(R.string.Creating_your_account), true);

                    if (dialog1 == null) {
                        dialog1 = ProgressDialog.show(Select_Profession_Social.this, "Please Wait...", getResources().getString(R.string.Creating_your_account), true);
                    }
                    dialog1.show();


                    // All network, XML and database work runs on this plain thread so the UI
                    // thread is not blocked. Every dialog or screen change is posted back through
                    // runOnUiThread.
                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            //----------- User Profile Picture --------------------
                            BitmapDrawable drawable1 = (BitmapDrawable) red_profile.getDrawable();
                            // Encodes whatever bitmap red_profile currently holds as PNG. PNG is
                            // lossless, so the quality argument of 100 has no effect. These steps
                            // come before the try block, so its catch does not cover them.
                            final Bitmap bitmap1 = drawable1.getBitmap();
                            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] byte_arr1 = stream.toByteArray();
                            // Encodes the placeholder drawable the same way to get reference bytes
                            // for the length comparison below.
                            int resID = getResources().getIdentifier("drawable/your_photo", null, getPackageName());
                            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(resID)).getBitmap();
                            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                            byte[] byte_arr2 = stream1.toByteArray();
                            String UserProfileImage = "";

                            // Same encoded size as the placeholder means no photo was chosen
                            if (byte_arr2.length == byte_arr1.length) {
                                // The flag is sent as the profile_image parameter: noimage when
                                // the two lengths match, otherwise an empty string. For example, a
                                // placeholder encoding to 12,000 bytes and a loaded photo encoding
                                // to 45,000 bytes leave the flag empty.
                                UserProfileImage = "noimage";
                            }

                            try {
                                ArrayList<String> name_array = new ArrayList<String>();
                                // getNameSplit turns the social user name into a list. Index 0
                                // becomes the first name and index 1 the last name, and both are
                                // sent in the URL and later stored in the profile row.
                                name_array = ProfileDBAdapter.getNameSplit(Social_Uname);



                                String FirstName=name_array.get(0).toString();
                                // If the split yields fewer than two entries, get(1) throws
                                // IndexOutOfBoundsException. No request is sent then, and the
                                // outer catch shows the connectivity alert.
                                String LastName=name_array.get(1).toString();

                                XMLParser parser = new XMLParser();
                                // Builds the sign-up query. The social fields and freshemail are
                                // URL-encoded as values, while title Dr., profession doctor,
                                // country INDIA, gender male, page_action insert and the app name
                                // and OS are fixed. Password, mobile, city, PIN and similar fields
                                // go as empty values. The one-argument URLEncoder.encode uses the
                                // platform default charset and turns a space into +. A null value,
                                // such as a missing freshemail extra, throws here and ends in the
                                // outer catch.
                                String CreateProfileURL_new = CreateProfileURL+ "?utitle=" + URLEncoder.encode("Dr.") + "&uname=" + URLEncoder.encode(Social_Uname)+ "&dob=" + URLEncoder.encode(Social_Birthday)+ "&email=" + URLEncoder.encode(freshemail)+ "&password=" + URLEncoder.encode("") + "&councode=" + URLEncoder.encode("") + "&mobile=" + URLEncoder.encode("") + "&profession=" + URLEncoder.encode("doctor")+ "&speciality=" + URLEncoder.encode("")+ "&address=" + URLEncoder.encode(Social_Address)+ "&city=" + URLEncoder.encode("")+ "&post_state=" + URLEncoder.encode("") + "&profession_spin=" + URLEncoder.encode("")+ "&docregno=" + URLEncoder.encode("")+ "&pin=" + URLEncoder.encode("")+ "&country=" + URLEncoder.encode("INDIA")+ "&profile_image=" + URLEncoder.encode(UserProfileImage)+ "&newsletter="+ URLEncoder.encode("")+ "&page_action="+ URLEncoder.encode("insert")+ "&social_name=" + URLEncoder.encode(Social_Name)+ "&social_id=" + URLEncoder.encode(Social_Id)+ "&social_uname=" + URLEncoder.encode(Social_Uname)+ "&social_gender=" + URLEncoder.encode("male")+ "&social_picture=" + URLEncoder.encode(Social_Picture)+ "&social_birthday=" +URLEncoder.encode(Social_Birthday)+ "&social_uaddress="+ URLEncoder.encode(Social_Address)+ "&appname="+ URLEncoder.encode("hiv")+ "&appos="+ URLEncoder.encode("android")+ "&firstname="+ URLEncoder.encode(FirstName)+ "&lastname="+ URLEncoder.encode(LastName);
                                // The returned string is parsed into a DOM by getDomElement, and
                                // only the first CreateProfile element found in it is read.
                                String xml = parser.getXmlFromUrl(CreateProfileURL_new); // getting XML
                                Log.d("CreateProfile", CreateProfileURL_new);
                                Document doc = parser.getDomElement(xml); // getting	DOM element
                                NodeList nl = doc.getElementsByTagName("CreateProfile");
                                // An empty list means the reply has no CreateProfile element,
                                // which leads to the generic failure alert in the else branch.
                                if (nl.getLength() != 0){
                                    Element e = (Element) nl.item(0);
                                    Log.d("e", String.valueOf(e));
                                    String Sucess = parser.getValue(e, "Sucess");
                                    Log.d("Sucess", Sucess);
                                    // The comparison is case-sensitive after trimming whitespace.
                                    // A value of " True" with a trailing newline counts as
                                    // success, while "true" or "False" falls to the else branch,
                                    // which reports an existing account.
                                    if (Sucess.trim().equals("True")) {
                                        Log.d("Inside if true", "Inside if true");
                                        //-------------- Database Parameters ----------
                                        UserProfileID = parser.getValue(e, "UserProfileID");
                                        Log.d("UserProfileID", "UserProfileID");
                                        UserTitle = parser.getValue(e, "UserTitle");
                                        Log.d("UserTitle", UserTitle);
                                        UserName = parser.getValue(e, "UserName");
                                        Log.d("UserName", UserName);
                                        String UserPass = parser.getValue(e, "UserPassword");
                                        UserEmail = parser.getValue(e, "UserEmail");
                                        Log.d("UserEmail", UserEmail);
                                        UserMobile = parser.getValue(e, "UserMobile");
                                        Log.d("UserMobile", UserMobile);
                                        String UserSpeciality = parser.getValue(e, "UserSpeciality");
                                        Log.d("UserSpeciality", UserSpeciality);
                                        String UserAddress = parser.getValue(e, "UserAddress");
                                        Log.d("UserAddress", UserAddress);
                                        String UserCity = parser.getValue(e, "UserCity");
                                        Log.d("UserCity", UserCity);
                                        String UserPIN = parser.getValue(e, "UserPIN");
                                        Log.d("UserPIN", UserPIN);
                                        String UserCountry = parser.getValue(e, "UserCountry");
                                        Log.d("UserCountry", UserCountry);
                                        String UserDOB = parser.getValue(e, "UserDOB");
                                        Log.d("UserDOB", UserDOB);
                                        UserMobileVerify = parser.getValue(e, "UserMobileVerify");
                                        Log.d("UserMobileVerify", UserMobileVerify);
                                        UserEmailVerify = parser.getValue(e, "UserEmailVerify");
                                        Log.d("UserEmailVerify", UserEmailVerify);

                                        String ProfileImage = parser.getValue(e, "UserProfileImage");
                                        Log.d("UserProfileImage", ProfileImage);
                                        String UserParent = parser.getValue(e, "UserParent");
                                        Log.d("UserParent", UserParent);
                                        String UserTable = parser.getValue(e, "UserTable");
                                        Log.d("UserTable", UserTable);
                                        String UserState = parser.getValue(e, "UserState");
                                        Log.d("UserState", UserState);

                                        String UserDocRegNO = parser.getValue(e, "UserDocRegNO");
                                        String UserCountryCode = parser.getValue(e, "UserCountryCode");
                                        String UserProfession = parser.getValue(e, "UserProfession");
                                        Log.d("UserDocRegNO", UserDocRegNO);
                                        //-------- Create object of ProfileImageDBAdapter class ------------
                                        ProfileImageDBAdapter dbadapter = new ProfileImageDBAdapter(Select_Profession_Social.this);
                                        dbadapter.Open();
                                        //------- Check for user profile picture ---------
                                        if (byte_arr1 != null) {
                                            Cursor cr = dbadapter.fetchallProfileDetails();
                                            if (cr.getCount() == 0) {
                                                dbadapter.insertDetailData(ProfileImage, byte_arr1);
                                            } else {
                                                dbadapter.deleteAllProfile();
                                                // insert a record
                                                dbadapter.insertDetailData(ProfileImage, byte_arr1);
                                            }
                                        } else {
                                            dbadapter.deleteAllProfile();
                                        }
                                        //---Upload Profile Image------
                                        if (byte_arr1 != null) {
                                            InputStream in = new ByteArrayInputStream(byte_arr1);
                                            // Uploads the same PNG bytes under the server-given
                                            // file name, with a caption built from the returned
                                            // UserName. The placeholder is uploaded when no photo
                                            // was loaded. It runs on this worker thread, so the UI
                                            // callback below is posted only after Send_Now
                                            // returns.
                                            HttpFileUpload hfu = new HttpFileUpload(ServerHost.getHost() + "/app-services/account/misc/UploadProfileImage.aspx", ProfileImage, "User Photo of " + UserName);
                                            hfu.Send_Now(in);
                                        }
                                        LoginDBAdapter dbAdapter = new LoginDBAdapter(Select_Profession_Social.this);
                                        dbAdapter.Open();
                                        ProfileDBAdapter pdbAdapter = new ProfileDBAdapter(Select_Profession_Social.this);
                                        pdbAdapter.Open();
                                        // Calls the delete methods for the login, profile,
                                        // profession and education tables before the new profile
                                        // is written. Both adapters are closed again before a
                                        // fresh ProfileDBAdapter is opened for the write.
                                        dbAdapter.deleteAllLogin();
                                        pdbAdapter.deleteAllProfile();
                                        pdbAdapter.deleteAllProfessions();
                                        pdbAdapter.deleteAllEducations();
                                        dbAdapter.close();
                                        pdbAdapter.close();
                                        ProfileDBAdapter dbadapterp = new ProfileDBAdapter(Select_Profession_Social.this);
                                        dbadapterp.Open();
                                        // Inserts a profile row when the table is empty, otherwise
                                        // calls updateLoginDetails. Both calls take the same 23
                                        // values in the same order: FirstName and LastName come
                                        // from the name split, and the rest from the reply.
                                        Cursor crp = dbadapterp.fetchallProfileDetails();
                                        if (crp.getCount() == 0) {
                                            //--- Insert profile information ------
                                            dbadapterp.insertDetailData(UserProfileID, UserTitle, UserName, UserPass, UserEmail, UserMobile, UserSpeciality, UserAddress, UserCity, UserPIN, UserCountry, UserCountryCode, UserMobileVerify, UserEmailVerify, UserDOB, ProfileImage, UserParent, UserTable, UserProfession, UserState, UserDocRegNO, FirstName, LastName);
                                        } else {
                                            //---- Update Login Detail ----
                                            crp.moveToFirst();
                                            dbadapterp.updateLoginDetails(UserProfileID, UserTitle, UserName, UserPass, UserEmail, UserMobile, UserSpeciality, UserAddress, UserCity, UserPIN, UserCountry, UserCountryCode, UserMobileVerify, UserEmailVerify, UserDOB, ProfileImage, UserParent, UserTable, UserProfession, UserState, UserDocRegNO, FirstName, LastName);
                                        }
                                        dbadapterp.close();
                                        // The rest of the success path runs on the UI thread. It
                                        // dismisses the dialog, sets email-verify when a profile
                                        // row exists, records freshemail as the logged-in user and
                                        // opens the home screen. Any exception inside is caught
                                        // and ignored.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    dialog1.dismiss();
                                                    //--------- Open ProfileDBAdapter class -----------
                                                    ProfileDBAdapter updatedbAdapter = new ProfileDBAdapter(Select_Profession_Social.this);
                                                    updatedbAdapter.Open();
                                                    if (updatedbAdapter.fetchallProfileDetails().getCount() != 0) {
                                                        // Sets the email-verified value to True, but only
                                                        // when at least one profile row exists.
                                                        updatedbAdapter.updateEmailVerify("True");
                                                    }
                                                    updatedbAdapter.close();
                                                    LoginDBAdapter logindbAdapter = new LoginDBAdapter(Select_Profession_Social.this);
                                                    logindbAdapter.Open();
                                                    // Replaces any login rows with an entry of
                                                    // freshemail and the value 1. A null cursor skips
                                                    // both the delete and the insert.
                                                    Cursor cr = logindbAdapter.fetchalllogin();
                                                    if (cr != null) {
                                                        if (cr.getCount() != 0) {
                                                            logindbAdapter.deleteAllLogin();
                                                            logindbAdapter.insertdata(freshemail, 1);
                                                        } else {
                                                            logindbAdapter.insertdata(freshemail, 1);
                                                        }
                                                    }
                                                    logindbAdapter.close();
                                                    Intent intent = new Intent(Select_Profession_Social.this, HIVHomeFragment.class);
                                                    // If an instance of the target already sits lower in
                                                    // this task, CLEAR_TOP finishes everything above it,
                                                    // this screen included. Otherwise a new instance
                                                    // starts on top and this screen remains beneath it.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                }
                                            }
                                        });


                                    } else {
                                        //-------- If Sucess is False -------------------
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    // Reached when Sucess is anything but True after
                                                    // trimming. The alert always gives an existing
                                                    // account as the cause, whatever value the server
                                                    // sent.
                                                    dialog1.dismiss();
                                                    myDialog = new ProgressDialog(Select_Profession_Social.this);
                                                    myDialog.dismiss();
                                                    //-------- Create alertbox --------------
                                                    new AlertDialog.Builder(Select_Profession_Social.this)
                                                            .setTitle("Sign Up")
                                                            .setMessage( "Account with this email already exists.")
                                                            .setPositiveButton(getResources().getString(R.string.OK),
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                                        }
                                                                    }).show();
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                } else {
                                    //--------- If the response has no CreateProfile node --------------------
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                // Reached when the reply parses but has no
                                                // CreateProfile element. The message comes from the
                                                // Operation_failed string resource.
                                                dialog1.dismiss();

                                                myDialog = new ProgressDialog(Select_Profession_Social.this);
                                                myDialog.dismiss();
                                                //-------- Create alertbox --------------
                                                new AlertDialog.Builder(Select_Profession_Social.this)
                                                        .setTitle("Create Account")
                                                        .setMessage(getResources().getString(R.string.Operation_failed))
                                                        .setPositiveButton(getResources().getString(R.string.OK),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int whichButton) {

                                                                    }
                                                                }).show();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                //--- If Timeout or NullPointerException or IOexception --
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {

                                            dialog1.dismiss();
                                            // setCancelable(false) means back or an outside tap
                                            // cannot close this alert. The OK listener is empty
                                            // and only closes the dialog.
                                            new AlertDialog.Builder(Select_Profession_Social.this).setCancelable(false)
                                                    .setTitle("Create Account")
                                                    .setMessage("You have no Internet access or limited connectivity. Please try again.")
                                                    .setPositiveButton(getResources().getString(R.string.OK),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                }
                                                            }).show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }

                    });
                    // start returns at once, so the click handler finishes while the request is
                    // still in progress. Tapping again starts another thread.
                    t.start();
                } else {
                    Toast.makeText(Select_Profession_Social.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Second image button: same request and reply handling as the first, but it sends title
        // Mr. and profession parent.
        ButtonTest2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // Same dialog setup as the first button, again stored in dialog1, which
                    // replaces whatever dialog reference a still-running request would dismiss.
                    dialog1 = ProgressDialog.show(Select_Profession_Social.this, "Please wait...", getResources().getString(R.string.Creating_your_account), true);

                    if (dialog1 == null) {
                        dialog1 = ProgressDialog.show(Select_Profession_Social.this, "Please wait...", getResources().getString(R.string.Creating_your_account), true);
                    }
                    dialog1.show();
                    // Worker thread for the parent sign-up. Apart from the two fixed values in the
                    // URL, each step matches the first button's thread.
                    Thread t = new Thread(new Runnable() {
                        public void run() {

                            //----------- User Profile Picture --------------------
                            BitmapDrawable drawable1 = (BitmapDrawable) red_profile.getDrawable();
                            // Same PNG encoding of red_profile's current bitmap as in the doctor
                            // flow, again ahead of the try block.
                            final Bitmap bitmap1 = drawable1.getBitmap();
                            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] byte_arr1 = stream.toByteArray();
                            int resID = getResources().getIdentifier("drawable/your_photo", null, getPackageName());
                            Bitmap bm = ((BitmapDrawable) getResources().getDrawable(resID)).getBitmap();
                            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                            // Reference encoding of the placeholder, compared with the photo's
                            // encoding by byte count alone.
                            byte[] byte_arr2 = stream1.toByteArray();
                            String UserProfileImage = "";

                            // Same encoded size as the placeholder means no photo was chosen
                            if (byte_arr2.length == byte_arr1.length) {
                                // If red_profile still shows the placeholder because the download
                                // has not finished or has failed, both arrays are the same length
                                // and noimage is sent.
                                UserProfileImage = "noimage";
                            }
                            try {

                                ArrayList<String> name_array = new ArrayList<String>();
                                name_array = ProfileDBAdapter.getNameSplit(Social_Uname);



                                String FirstName=name_array.get(0).toString();
                                // Both indexes are read before any network call, so a list shorter
                                // than two stops the flow here and the outer catch handles it.
                                String LastName=name_array.get(1).toString();

                                XMLParser parser = new XMLParser();
                                // Differs from the doctor URL only in utitle=Mr. and
                                // profession=parent. social_gender is still male and country still
                                // INDIA, and Social_Birthday and Social_Address are each sent
                                // twice, under a plain and a social_ key.
                                String CreateProfileURL_new = CreateProfileURL+ "?utitle=" + URLEncoder.encode("Mr.") + "&uname=" + URLEncoder.encode(Social_Uname)+ "&dob=" + URLEncoder.encode(Social_Birthday)+ "&email=" + URLEncoder.encode(freshemail)+ "&password=" + URLEncoder.encode("") + "&councode=" + URLEncoder.encode("") + "&mobile=" + URLEncoder.encode("") + "&profession=" + URLEncoder.encode("parent")+ "&speciality=" + URLEncoder.encode("")+ "&address=" + URLEncoder.encode(Social_Address)+ "&city=" + URLEncoder.encode("")+ "&post_state=" + URLEncoder.encode("") + "&profession_spin=" + URLEncoder.encode("")+ "&docregno=" + URLEncoder.encode("")+ "&pin=" + URLEncoder.encode("")+ "&country=" + URLEncoder.encode("INDIA")+ "&profile_image=" + URLEncoder.encode(UserProfileImage)+ "&newsletter="+ URLEncoder.encode("")+ "&page_action="+ URLEncoder.encode("insert")+ "&social_name=" + URLEncoder.encode(Social_Name)+ "&social_id=" + URLEncoder.encode(Social_Id)+ "&social_uname=" + URLEncoder.encode(Social_Uname)+ "&social_gender=" + URLEncoder.encode("male")+ "&social_picture=" + URLEncoder.encode(Social_Picture)+ "&social_birthday=" +URLEncoder.encode(Social_Birthday)+ "&social_uaddress="+ URLEncoder.encode(Social_Address)+ "&appname="+ URLEncoder.encode("hiv")+ "&appos="+ URLEncoder.encode("android")+ "&firstname="+ URLEncoder.encode(FirstName)+ "&lastname="+ URLEncoder.encode(LastName);
                                String xml = parser.getXmlFromUrl(CreateProfileURL_new); // getting XML
                                Log.d("CreateProfile", CreateProfileURL_new);
                                Document doc = parser.getDomElement(xml); // getting	DOM element
                                NodeList nl = doc.getElementsByTagName("CreateProfile");
                                // Only the first CreateProfile element is read. An empty list
                                // shows the Operation_failed alert.
                                if (nl.getLength() != 0){
                                    Element e = (Element) nl.item(0);
                                    Log.d("e", String.valueOf(e));
                                    String Sucess = parser.getValue(e, "Sucess");
                                    Log.d("Sucess", Sucess);
                                    // Same case-sensitive check as the doctor flow: only the text
                                    // True, after trimming, continues to the database writes.
                                    if (Sucess.trim().equals("True")) {
                                        Log.d("Inside if true", "Inside if true");
                                        //-------------- Database Parameters ----------
                                        UserProfileID = parser.getValue(e, "UserProfileID");
                                        Log.d("UserProfileID", "UserProfileID");
                                        UserTitle = parser.getValue(e, "UserTitle");
                                        Log.d("UserTitle", UserTitle);
                                        UserName = parser.getValue(e, "UserName");
                                        Log.d("UserName", UserName);
                                        String UserPass = parser.getValue(e, "UserPassword");
                                        UserEmail = parser.getValue(e, "UserEmail");
                                        Log.d("UserEmail", UserEmail);
                                        UserMobile = parser.getValue(e, "UserMobile");
                                        Log.d("UserMobile", UserMobile);
                                        String UserSpeciality = parser.getValue(e, "UserSpeciality");
                                        Log.d("UserSpeciality", UserSpeciality);
                                        String UserAddress = parser.getValue(e, "UserAddress");
                                        Log.d("UserAddress", UserAddress);
                                        String UserCity = parser.getValue(e, "UserCity");
                                        Log.d("UserCity", UserCity);
                                        String UserPIN = parser.getValue(e, "UserPIN");
                                        Log.d("UserPIN", UserPIN);
                                        String UserCountry = parser.getValue(e, "UserCountry");
                                        Log.d("UserCountry", UserCountry);
                                        String UserDOB = parser.getValue(e, "UserDOB");
                                        Log.d("UserDOB", UserDOB);
                                        UserMobileVerify = parser.getValue(e, "UserMobileVerify");
                                        Log.d("UserMobileVerify", UserMobileVerify);
                                        UserEmailVerify = parser.getValue(e, "UserEmailVerify");
                                        Log.d("UserEmailVerify", UserEmailVerify);

                                        String ProfileImage = parser.getValue(e, "UserProfileImage");
                                        Log.d("UserProfileImage", ProfileImage);
                                        String UserParent = parser.getValue(e, "UserParent");
                                        Log.d("UserParent", UserParent);
                                        String UserTable = parser.getValue(e, "UserTable");
                                        Log.d("UserTable", UserTable);
                                        String UserState = parser.getValue(e, "UserState");
                                        Log.d("UserState", UserState);

                                        String UserDocRegNO = parser.getValue(e, "UserDocRegNO");
                                        String UserCountryCode = parser.getValue(e, "UserCountryCode");
                                        String UserProfession = parser.getValue(e, "UserProfession");
                                        Log.d("UserDocRegNO", UserDocRegNO);
                                        //-------- Create object of ProfileImageDBAdapter class ------------
                                        ProfileImageDBAdapter dbadapter = new ProfileImageDBAdapter(Select_Profession_Social.this);
                                        // Same image-table write as before: existing rows are
                                        // deleted only when the fetch finds some, then one insert
                                        // with the server's file name and the PNG bytes.
                                        dbadapter.Open();
                                        //------- Check for user profile picture ---------
                                        if (byte_arr1 != null) {
                                            Cursor cr = dbadapter.fetchallProfileDetails();
                                            if (cr.getCount() == 0) {
                                                dbadapter.insertDetailData(ProfileImage, byte_arr1);
                                            } else {
                                                dbadapter.deleteAllProfile();
                                                // insert a record
                                                dbadapter.insertDetailData(ProfileImage, byte_arr1);
                                            }
                                        } else {
                                            dbadapter.deleteAllProfile();
                                        }
                                        //---Upload Profile Image------
                                        if (byte_arr1 != null) {
                                            InputStream in = new ByteArrayInputStream(byte_arr1);
                                            HttpFileUpload hfu = new HttpFileUpload(ServerHost.getHost() + "/app-services/account/misc/UploadProfileImage.aspx", ProfileImage, "User Photo of " + UserName);
                                            // The upload runs after the image table is written but
                                            // before the login and profile tables are cleared. If
                                            // Send_Now throws, those tables are left as they were
                                            // and the connectivity alert appears.
                                            hfu.Send_Now(in);
                                        }
                                        LoginDBAdapter dbAdapter = new LoginDBAdapter(Select_Profession_Social.this);
                                        dbAdapter.Open();
                                        ProfileDBAdapter pdbAdapter = new ProfileDBAdapter(Select_Profession_Social.this);
                                        pdbAdapter.Open();
                                        // Same four table clears as in the doctor flow, done
                                        // through two separate adapters that are both closed
                                        // before the profile write.
                                        dbAdapter.deleteAllLogin();
                                        pdbAdapter.deleteAllProfile();
                                        pdbAdapter.deleteAllProfessions();
                                        pdbAdapter.deleteAllEducations();
                                        dbAdapter.close();
                                        pdbAdapter.close();
                                        ProfileDBAdapter dbadapterp = new ProfileDBAdapter(Select_Profession_Social.this);
                                        dbadapterp.Open();
                                        Cursor crp = dbadapterp.fetchallProfileDetails();
                                        // Profile row written from the parent reply.
                                        // UserProfession here is the value the server returns, not
                                        // the fixed value sent in the URL.
                                        if (crp.getCount() == 0) {
                                            //--- Insert profile information ------
                                            dbadapterp.insertDetailData(UserProfileID, UserTitle, UserName, UserPass, UserEmail, UserMobile, UserSpeciality, UserAddress, UserCity, UserPIN, UserCountry, UserCountryCode, UserMobileVerify, UserEmailVerify, UserDOB, ProfileImage, UserParent, UserTable, UserProfession, UserState, UserDocRegNO, FirstName, LastName);
                                        } else {
                                            //---- Update Login Detail ----
                                            crp.moveToFirst();
                                            dbadapterp.updateLoginDetails(UserProfileID, UserTitle, UserName, UserPass, UserEmail, UserMobile, UserSpeciality, UserAddress, UserCity, UserPIN, UserCountry, UserCountryCode, UserMobileVerify, UserEmailVerify, UserDOB, ProfileImage, UserParent, UserTable, UserProfession, UserState, UserDocRegNO, FirstName, LastName);
                                        }
                                        dbadapterp.close();
                                        // UI-thread completion identical to the doctor flow:
                                        // dismiss, email-verified flag, login row for freshemail,
                                        // then the home screen.
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    dialog1.dismiss();
                                                    //--------- Open ProfileDBAdapter class -----------
                                                    ProfileDBAdapter updatedbAdapter = new ProfileDBAdapter(Select_Profession_Social.this);
                                                    updatedbAdapter.Open();
                                                    if (updatedbAdapter.fetchallProfileDetails().getCount() != 0) {
                                                        updatedbAdapter.updateEmailVerify("True");
                                                    }
                                                    updatedbAdapter.close();
                                                    LoginDBAdapter logindbAdapter = new LoginDBAdapter(Select_Profession_Social.this);
                                                    logindbAdapter.Open();
                                                    Cursor cr = logindbAdapter.fetchalllogin();
                                                    if (cr != null) {
                                                        if (cr.getCount() != 0) {
                                                            logindbAdapter.deleteAllLogin();
                                                            logindbAdapter.insertdata(freshemail, 1);
                                                        } else {
                                                            logindbAdapter.insertdata(freshemail, 1);
                                                        }
                                                    }
                                                    logindbAdapter.close();
                                                    Intent intent = new Intent(Select_Profession_Social.this, HIVHomeFragment.class);

                                                    // CLEAR_TOP works as described for the first button.
                                                    // No extras are added, so the home screen gets none
                                                    // of this screen's data through the Intent.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                }
                                            }
                                        });


                                    } else {
                                        //-------- If Sucess is False -------------------
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    // Any Sucess value other than True, including an
                                                    // empty one, lands here with the existing-account
                                                    // message.
                                                    dialog1.dismiss();
                                                    myDialog = new ProgressDialog(Select_Profession_Social.this);
                                                    myDialog.dismiss();
                                                    //-------- Create alertbox --------------
                                                    new AlertDialog.Builder(Select_Profession_Social.this)
                                                            .setTitle("Sign Up")
                                                            .setMessage( "Account with this email already exists.")
                                                            .setPositiveButton(getResources().getString(R.string.OK),
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int whichButton) {

                                                                        }
                                                                    }).show();
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                } else {
                                    //--------- If the response has no CreateProfile node --------------------
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                // Reply without a CreateProfile element in the
                                                // parent flow, shown with the same Operation_failed
                                                // alert.
                                                dialog1.dismiss();

                                                myDialog = new ProgressDialog(Select_Profession_Social.this);
                                                myDialog.dismiss();
                                                //-------- Create alertbox --------------
                                                new AlertDialog.Builder(Select_Profession_Social.this)
                                                        .setTitle("Create Account")
                                                        .setMessage(getResources().getString(R.string.Operation_failed))
                                                        .setPositiveButton(getResources().getString(R.string.OK),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int whichButton) {

                                                                    }
                                                                }).show();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                //--- If Timeout or NullPointerException or IOexception --
                                runOnUiThread(new Runnable() {
                                    // Posts the connectivity alert to the UI thread. Any failure
                                    // while showing it is caught and ignored.
                                    public void run() {
                                        try {

                                            dialog1.dismiss();
                                            new AlertDialog.Builder(Select_Profession_Social.this).setCancelable(false)
                                                    .setTitle("Create Account")
                                                    .setMessage("You have no Internet access or limited connectivity. Please try again.")
                                                    .setPositiveButton(getResources().getString(R.string.OK),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                                }
                                                            }).show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }

                    });
                    // The parent request can run at the same time as an earlier request still in
                    // progress, including the automatic one started in onCreate.
                    t.start();
                } else {
                    // No network: toast only, as with the first button.
                    Toast.makeText(Select_Profession_Social.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });




        //-----Check Network Status-----------------
        if (isNetworkAvailable()) {
           //-------- Open Progressdialog ------------
            dialog1 = ProgressDialog.show(Select_Profession_Social.this, "Please Wait...", getResources().getString(R.string.Creating_your_account), true);

            if (dialog1 == null) {
                dialog1 = ProgressDialog.show(Select_Profession_Social.this, "Please Wait...", getResources().getString(R.string.Creating_your_account), true);
            }
            // Reached during onCreate itself, so whenever a network is active the doctor sign-up
            // request starts as soon as the screen opens, before either button is tapped. A later
            // tap starts a second, independent request.
            dialog1.show();

            //-------- Thread to create the account --------------
            Thread t = new Thread(new Runnable() {
                // Worker for the automatic request, with the same encoding, URL, reply parsing and
                // database writes as the first button's thread. red_profile shows the placeholder
                // until the download started above completes, and while it does, the length check
                // sends noimage.
                public void run() {
                    //----------- User Profile Picture --------------------
                    BitmapDrawable drawable1 = (BitmapDrawable) red_profile.getDrawable();
                    final Bitmap bitmap1 = drawable1.getBitmap();
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Same lossless PNG encoding; byte_arr1 is both the locally stored photo and
                    // the upload body.
                    bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byte_arr1 = stream.toByteArray();
                    int resID = getResources().getIdentifier("drawable/your_photo", null, getPackageName());
                    Bitmap bm = ((BitmapDrawable) getResources().getDrawable(resID)).getBitmap();
                    ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                    byte[] byte_arr2 = stream1.toByteArray();
                    String UserProfileImage = "";

                    // Same encoded size as the placeholder means no photo was chosen
                    if (byte_arr2.length == byte_arr1.length) {
                        // For instance, if both encodings are 9,800 bytes long,
                        // profile_image=noimage is sent. At any other photo length the parameter
                        // is sent empty.
                        UserProfileImage = "noimage";
                    }
                    try {

                        ArrayList<String> name_array = new ArrayList<String>();
                            name_array = ProfileDBAdapter.getNameSplit(Social_Uname);



                        String FirstName=name_array.get(0).toString();
                        // First and last name from the split social user name. A list shorter than
                        // two throws here and leads to the connectivity alert.
                        String LastName=name_array.get(1).toString();

                        XMLParser parser = new XMLParser();
                        // Same doctor query as the first button. Social_Name, Social_Id and
                        // Social_Picture go as social_* values, and Social_Birthday and
                        // Social_Address are each sent under two keys.
                        String CreateProfileURL_new = CreateProfileURL+ "?utitle=" + URLEncoder.encode("Dr.") + "&uname=" + URLEncoder.encode(Social_Uname)+ "&dob=" + URLEncoder.encode(Social_Birthday)+ "&email=" + URLEncoder.encode(freshemail)+ "&password=" + URLEncoder.encode("") + "&councode=" + URLEncoder.encode("") + "&mobile=" + URLEncoder.encode("") + "&profession=" + URLEncoder.encode("doctor")+ "&speciality=" + URLEncoder.encode("")+ "&address=" + URLEncoder.encode(Social_Address)+ "&city=" + URLEncoder.encode("")+ "&post_state=" + URLEncoder.encode("") + "&profession_spin=" + URLEncoder.encode("")+ "&docregno=" + URLEncoder.encode("")+ "&pin=" + URLEncoder.encode("")+ "&country=" + URLEncoder.encode("INDIA")+ "&profile_image=" + URLEncoder.encode(UserProfileImage)+ "&newsletter="+ URLEncoder.encode("")+ "&page_action="+ URLEncoder.encode("insert")+ "&social_name=" + URLEncoder.encode(Social_Name)+ "&social_id=" + URLEncoder.encode(Social_Id)+ "&social_uname=" + URLEncoder.encode(Social_Uname)+ "&social_gender=" + URLEncoder.encode("male")+ "&social_picture=" + URLEncoder.encode(Social_Picture)+ "&social_birthday=" +URLEncoder.encode(Social_Birthday)+ "&social_uaddress="+ URLEncoder.encode(Social_Address)+ "&appname="+ URLEncoder.encode("hiv")+ "&appos="+ URLEncoder.encode("android")+ "&firstname="+ URLEncoder.encode(FirstName)+ "&lastname="+ URLEncoder.encode(LastName);
                        String xml = parser.getXmlFromUrl(CreateProfileURL_new); // getting XML
                        Log.d("CreateProfile", CreateProfileURL_new);
                        Document doc = parser.getDomElement(xml); // getting	DOM element
                        // getElementsByTagName searches the whole document, so a CreateProfile
                        // element nested anywhere in the reply is found.
                        NodeList nl = doc.getElementsByTagName("CreateProfile");
                        if (nl.getLength() != 0)
                        {
                            Element e = (Element) nl.item(0);
                            Log.d("e", String.valueOf(e));
                            String Sucess = parser.getValue(e, "Sucess");
                            Log.d("Sucess", Sucess);
                            // Success branch: reply values are read into fields and locals, then
                            // the local tables are rewritten.
                            if (Sucess.trim().equals("True")) {
                                Log.d("Inside if true", "Inside if true");
                                //-------------- Database Parameters ----------
                                UserProfileID = parser.getValue(e, "UserProfileID");
                                Log.d("UserProfileID", "UserProfileID");
                                UserTitle = parser.getValue(e, "UserTitle");
                                Log.d("UserTitle", UserTitle);
                                UserName = parser.getValue(e, "UserName");
                                Log.d("UserName", UserName);
                                String UserPass = parser.getValue(e, "UserPassword");
                                UserEmail = parser.getValue(e, "UserEmail");
                                Log.d("UserEmail", UserEmail);
                                UserMobile = parser.getValue(e, "UserMobile");
                                Log.d("UserMobile", UserMobile);
                                String UserSpeciality = parser.getValue(e, "UserSpeciality");
                                Log.d("UserSpeciality", UserSpeciality);
                                String UserAddress = parser.getValue(e, "UserAddress");
                                Log.d("UserAddress", UserAddress);
                                String UserCity = parser.getValue(e, "UserCity");
                                Log.d("UserCity", UserCity);
                                String UserPIN = parser.getValue(e, "UserPIN");
                                Log.d("UserPIN", UserPIN);
                                String UserCountry = parser.getValue(e, "UserCountry");
                                Log.d("UserCountry", UserCountry);
                                String UserDOB = parser.getValue(e, "UserDOB");
                                Log.d("UserDOB", UserDOB);
                                UserMobileVerify = parser.getValue(e, "UserMobileVerify");
                                Log.d("UserMobileVerify", UserMobileVerify);
                                UserEmailVerify = parser.getValue(e, "UserEmailVerify");
                                Log.d("UserEmailVerify", UserEmailVerify);

                                String ProfileImage = parser.getValue(e, "UserProfileImage");
                                Log.d("UserProfileImage", ProfileImage);
                                String UserParent = parser.getValue(e, "UserParent");
                                Log.d("UserParent", UserParent);
                                String UserTable = parser.getValue(e, "UserTable");
                                Log.d("UserTable", UserTable);
                                String UserState = parser.getValue(e, "UserState");
                                Log.d("UserState", UserState);

                                String UserDocRegNO = parser.getValue(e, "UserDocRegNO");
                                String UserCountryCode = parser.getValue(e, "UserCountryCode");
                                String UserProfession = parser.getValue(e, "UserProfession");
                                Log.d("UserDocRegNO", UserDocRegNO);
                                //-------- Create object of ProfileImageDBAdapter class ------------
                                ProfileImageDBAdapter dbadapter = new ProfileImageDBAdapter(Select_Profession_Social.this);
                                // Writes the photo to the image table, emptying it first when the
                                // fetch returns any rows.
                                dbadapter.Open();
                                //------- Check for user profile picture ---------
                                if (byte_arr1 != null) {
                                    Cursor cr = dbadapter.fetchallProfileDetails();
                                    if (cr.getCount() == 0) {
                                        dbadapter.insertDetailData(ProfileImage, byte_arr1);
                                    } else {
                                        dbadapter.deleteAllProfile();
                                        // insert a record
                                        dbadapter.insertDetailData(ProfileImage, byte_arr1);
                                    }
                                } else {
                                    dbadapter.deleteAllProfile();
                                }
                                //---Upload Profile Image------
                                if (byte_arr1 != null) {
                                    InputStream in = new ByteArrayInputStream(byte_arr1);
                                    HttpFileUpload hfu = new HttpFileUpload(ServerHost.getHost() + "/app-services/account/misc/UploadProfileImage.aspx", ProfileImage, "User Photo of " + UserName);
                                    // The upload target is a fixed path under ServerHost's host,
                                    // and the caption includes the server-side UserName.
                                    hfu.Send_Now(in);
                                }
                                LoginDBAdapter dbAdapter = new LoginDBAdapter(Select_Profession_Social.this);
                                dbAdapter.Open();
                                ProfileDBAdapter pdbAdapter = new ProfileDBAdapter(Select_Profession_Social.this);
                                pdbAdapter.Open();
                                // Deletes run in the order login, profile, professions,
                                // educations. The profile write below opens its own adapter.
                                dbAdapter.deleteAllLogin();
                                pdbAdapter.deleteAllProfile();
                                pdbAdapter.deleteAllProfessions();
                                pdbAdapter.deleteAllEducations();
                                dbAdapter.close();
                                pdbAdapter.close();
                                ProfileDBAdapter dbadapterp = new ProfileDBAdapter(Select_Profession_Social.this);
                                dbadapterp.Open();
                                Cursor crp = dbadapterp.fetchallProfileDetails();
                                // Insert when the profile table is empty, otherwise update, with
                                // the same 23 values in the same order.
                                if (crp.getCount() == 0) {
                                    //--- Insert profile information ------
                                    dbadapterp.insertDetailData(UserProfileID, UserTitle, UserName, UserPass, UserEmail, UserMobile, UserSpeciality, UserAddress, UserCity, UserPIN, UserCountry, UserCountryCode, UserMobileVerify, UserEmailVerify, UserDOB, ProfileImage, UserParent, UserTable, UserProfession, UserState, UserDocRegNO, FirstName, LastName);
                                } else {
                                    //---- Update Login Detail ----
                                    crp.moveToFirst();
                                    dbadapterp.updateLoginDetails(UserProfileID, UserTitle, UserName, UserPass, UserEmail, UserMobile, UserSpeciality, UserAddress, UserCity, UserPIN, UserCountry, UserCountryCode, UserMobileVerify, UserEmailVerify, UserDOB, ProfileImage, UserParent, UserTable, UserProfession, UserState, UserDocRegNO, FirstName, LastName);
                                }
                                dbadapterp.close();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // Dismisses whichever dialog dialog1 now references.
                                            // If a button was tapped after onCreate started this
                                            // request, that is the newer dialog.
                                            dialog1.dismiss();
                                            //--------- Open ProfileDBAdapter class -----------
                                            ProfileDBAdapter updatedbAdapter = new ProfileDBAdapter(Select_Profession_Social.this);
                                            updatedbAdapter.Open();
                                            if (updatedbAdapter.fetchallProfileDetails().getCount() != 0) {
                                                // The email-verified update applies only when a
                                                // profile row exists.
                                                updatedbAdapter.updateEmailVerify("True");
                                            }
                                            updatedbAdapter.close();
                                            LoginDBAdapter logindbAdapter = new LoginDBAdapter(Select_Profession_Social.this);
                                            logindbAdapter.Open();
                                            // The login cursor decides between delete-then-insert
                                            // and a plain insert. Both end with freshemail stored
                                            // with the value 1, and a null cursor writes nothing.
                                            Cursor cr = logindbAdapter.fetchalllogin();
                                            if (cr != null) {
                                                if (cr.getCount() != 0) {
                                                    logindbAdapter.deleteAllLogin();
                                                    logindbAdapter.insertdata(freshemail, 1);
                                                } else {
                                                    logindbAdapter.insertdata(freshemail, 1);
                                                }
                                            }
                                            logindbAdapter.close();
                                            Intent intent = new Intent(Select_Profession_Social.this, HIVHomeFragment.class);

                                            // Same CLEAR_TOP start of the home screen as in both
                                            // button flows.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                        }
                                    }
                                });


                            } else {
                                //-------- If Sucess is False -------------------
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // Existing-account alert for the automatic request.
                                            dialog1.dismiss();
                                            myDialog = new ProgressDialog(Select_Profession_Social.this);
                                            myDialog.dismiss();
                                            //-------- Create alertbox --------------
                                            new AlertDialog.Builder(Select_Profession_Social.this)
                                                    .setTitle("Sign Up")
                                                    .setMessage( "Account with this email already exists.")
                                                    .setPositiveButton(getResources().getString(R.string.OK),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                                }
                                                            }).show();
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }
                        } else {
                            //--------- If the response has no CreateProfile node --------------------
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // No CreateProfile element in the automatic request's
                                        // reply.
                                        dialog1.dismiss();

                                        myDialog = new ProgressDialog(Select_Profession_Social.this);
                                        myDialog.dismiss();
                                        //-------- Create alertbox --------------
                                        new AlertDialog.Builder(Select_Profession_Social.this)
                                                .setTitle("Create Account")
                                                .setMessage(getResources().getString(R.string.Operation_failed))
                                                .setPositiveButton(getResources().getString(R.string.OK),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                            }
                                                        }).show();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        //--- If Timeout or NullPointerException or IOexception --
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {

                                    // Connectivity alert for the automatic request. It can only be
                                    // closed with OK.
                                    dialog1.dismiss();
                                    new AlertDialog.Builder(Select_Profession_Social.this).setCancelable(false)
                                            .setTitle("Create Account")
                                            .setMessage("You have no Internet access or limited connectivity. Please try again.")
                                            .setPositiveButton(getResources().getString(R.string.OK),
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                        }
                                                    }).show();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }

            });
            // Starts the automatic request; onCreate returns while it runs.
            t.start();
        } else {
            // Without a network the automatic request is skipped and only a toast appears. Either
            // button can still be tapped later, and each checks the network again.
            Toast.makeText(Select_Profession_Social.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Returns true whenever the connectivity service reports an active NetworkInfo. The info's
     * connected state is not consulted, so a network that is still connecting also counts.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getBaseContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no default network is active, which makes this
        // method return false.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }




}
