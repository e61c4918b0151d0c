/*
 * Shows a splash layout for an optional delay, then sends the user to one next screen chosen from
 * the local login, skip and profile tables, and finishes itself. onCreate sets a sticky fullscreen
 * window, runs the database repair and creation steps, and turns an optional "page" notification
 * extra into noti_intent. It also seeds the country code preference and starts a remote config
 * fetch before starting a background thread. That thread waits, reads the login table, and then
 * consults either the skip record and profile table or the profile table alone to pick
 * HIVHomeFragment, VerificationScreen, StartupScreen, CreatePasswordUpdateNew or the notification
 * target. State shared with the thread is the noti_intent pair, the three adapter fields and the
 * application-wide search list that fillSearch fills.
 */
package com.norrimex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The routing work does not happen on the UI thread: onCreate only prepares state and starts the
 * splash thread, which calls finish() when it has started the next screen.
 */
public class splash extends AppCompatActivity {

    /**
     * Adapter for the login table, built in onCreate and opened only inside the splash thread to
     * decide which of the two routing branches runs.
     */
    private LoginDBAdapter mDbHelper2;
    /**
     * Adapter for the table holding the skip record read in the no-login branch; built in
     * onCreate, opened and closed by the thread.
     */
    private NewLoginDBAdapter mNewDbHelper2;
    /**
     * Profile adapter built in onCreate; the thread reuses it in the login branch and replaces it
     * with a fresh instance in the no-login branch.
     */
    private ProfileDBAdapter mProfileDbHelper;
    /**
     * Stays null unless the launch intent carries a "page" extra; it is only started when
     * noti_intent_flag is true.
     */
    Intent noti_intent;
    /**
     * Assigned in getCountryNames and read again inside its completion listeners, so those
     * listeners depend on this field still holding the instance.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Written together with noti_intent on the UI thread before splashTread.start(), so the thread
     * sees both values by the Thread.start ordering rule.
     */
    boolean noti_intent_flag = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);


        // Resets the "home_page_xml" preference to an empty string on every launch, with a
        // synchronous commit before any other work.
        savePreferences("home_page_xml", "");
        // The token request is asynchronous and its result is only logged, so this call does not
        // delay the splash.
        logRegToken();

        // Hides both the status and navigation bars, lets the layout extend under them, and uses
        // the sticky immersive mode so a swipe shows the bars only briefly.
        final int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        final View decorView = getWindow().getDecorView();
        // Whenever the system reports the FULLSCREEN bit cleared, for example after the user
        // swipes the bars into view, the same flag set is applied again so the splash stays
        // immersive.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Note that system bars will only be "visible" if none of the
                // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set

                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(uiOptions); // hide the bars again
                }
            }
        });


        // These four repair and creation steps run synchronously on the UI thread in this order,
        // before the login databases are created below and before the thread reads them.
        RepairDB objRepairDB=new RepairDB(this);
        objRepairDB.RepairLoginDB();
        objRepairDB.TransferProfileDB();
        objRepairDB.CreateDB();
        objRepairDB.RepairALLDB();

        // Extras are present when the activity is launched from a notification that carries data;
        // a plain launcher start normally has none.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
//extract the extra-data in the Notification
            String msg = (String) bundle.get("page");
            // Only a non-null "page" value switches routing to noti_intent; with no value the
            // thread's own screen choice is used.
            if (msg != null){
                noti_intent_flag=true;
                // The value is trimmed and upper-cased first, so " hm " matches "HM"; any value
                // other than HM or LG also falls back to HIVHomeFragment.
                if(msg.trim().toUpperCase().trim().equals("HM"))noti_intent = new Intent(splash.this, HIVHomeFragment.class);
                else if (msg.trim().toUpperCase().trim().equals("LG")) {
                    // checkDetails returns true only when the login table has a row and the new
                    // login table is empty; that case opens StartupScreen, every other case
                    // MyAccount.
                    if (checkDetails()) {
                        noti_intent = new Intent(splash.this, StartupScreen.class);

                    } else {
                        noti_intent = new Intent(splash.this, MyAccount.class);
                    }
                } else noti_intent = new Intent(splash.this, HIVHomeFragment.class);
                // NEW_TASK with CLEAR_TASK makes the notification target start a new task,
                // removing any activities already in the app's task.
                noti_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }


        // Splash screen view

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The preference defaults to true when never set, so a first launch waits 1000 ms; setting
        // it to false gives a delay of 0 and the thread routes at once.
        boolean flag = prefs.getBoolean("checkboxSplashPref",true);

        int splashTime = 0;

        if(flag){
            splashTime = 1000;
        }

        // Final copy of the delay so the anonymous Thread subclass below can capture it.
        final int welcomeScreenDisplay = splashTime;
        // Sets content view to the Splash screen in layout

        setContentView(R.layout.splash);
        // getcountrypreference runs first so the preference already holds a stored or bundled
        // value before the remote fetch may overwrite it; any exception from either call is
        // swallowed so the splash still continues.
        try {
            getcountrypreference();
            getCountryNames();
        }catch (Exception e){

        }

        Log.d("Track_Splash","Step 0");

        Log.d("Track_Splash","Step 1");

        //To check and create a local database
        Log.d("Track_Splash","Step 2");

        // An IOException while creating the database becomes an Error, which nothing here catches,
        // so the activity stops instead of routing with a missing database.
        NewLoginManager dbManager = new NewLoginManager(this);
        try {
            dbManager.createDataBase();

        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        dbManager.close();


        // The second login database is created after the first; both exist before the adapters
        // below are built and before the thread opens them.
        LoginManager dbManager1 = new LoginManager(this);
        try {
            dbManager1.createDataBase();

        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        dbManager1.close();

        // The adapters are only constructed here; they are opened later on the splash thread.
        mDbHelper2 = new LoginDBAdapter(this);
        mNewDbHelper2 = new NewLoginDBAdapter(this);
        mProfileDbHelper = new ProfileDBAdapter(this);

        // Thread to display the splash screen
        Thread splashTread = new Thread() {

            // Counts elapsed wait in 100 ms steps: with a delay of 1000 the loop sleeps ten times,
            // and with 0 it does not sleep at all.
            int wait = 0;

            @Override
            public void run() {
                try {
                    // The delay loop ends once wait reaches the delay, so the real pause is the
                    // delay rounded up to a multiple of 100 ms.
                    super.run();
                    while (wait < welcomeScreenDisplay) {
                        sleep(100);
                        wait += 100;
                    }
                } catch (Exception e) {
                    // An interrupted sleep is only printed; routing still runs because it sits in
                    // the finally block.
                    System.out.println("EXc=" + e);
                } finally {
                    // Routing lives in finally so it runs even if the wait is cut short; it runs
                    // on this background thread, so the database reads and startActivity calls
                    // happen off the UI thread.
                    mDbHelper2.Open();
                    Cursor cursor = mDbHelper2.fetchalllogin();
                    // An empty login table leads to the skip and profile checks; a row leads to
                    // the branch that only looks at the profile table.
                    if (cursor.getCount() == 0) {
                        /*
                         * No login record: a stored profile without a password is cleared
                         * before the next screen is chosen.
                         */
                        cursor.close();
                        mDbHelper2.close();
                        ProfileDBAdapter mProfileDbHelper = new ProfileDBAdapter(splash.this);
                        mProfileDbHelper.Open();
                        Cursor cur = mProfileDbHelper.fetchallProfileDetails();  // fetching profile table
                        if(cur!=null) {
                            if (cur.getCount() != 0) {
                                // The stored password is compared after trimming, so a password
                                // made only of spaces also counts as empty.
                                String pwd = cur.getString(cur.getColumnIndex("password"));

                                if (pwd.trim().toLowerCase().equals("")) {
                                    // A separate adapter is opened only for the wipe, which clears
                                    // the profile, profession and education tables together and is
                                    // closed right away.
                                    ProfileDBAdapter mProfileDbHelper1 = new ProfileDBAdapter(splash.this);
                                    mProfileDbHelper1.Open();
                                    mProfileDbHelper1.deleteAllProfile();
                                    mProfileDbHelper1.deleteAllProfessions();
                                    mProfileDbHelper1.deleteAllEducations();
                                    mProfileDbHelper1.close();
                                }
                            }
                            cur.close();
                        }
                        // The first profile adapter is closed after the wipe so both connections
                        // are released before the skip table is read.
                        mProfileDbHelper.close();

                        //Database Operations
                        boolean Skipflag = false;
                        // Skipflag stays false when the skip table has no row, which sends control
                        // to the no-skip branch below.
                        mNewDbHelper2.Open();
                        Cursor cursor1 = mNewDbHelper2.fetchallSkipDetails();
                        if (cursor1.getCount() != 0) {
                            // The current time is formatted and parsed again with the same
                            // pattern, so both dates have whole-second precision and compare on
                            // equal terms.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            Date tiilDate=null,curDate=null;
                            try {
                                Calendar cal = Calendar.getInstance();
                                String currentDate;
                                currentDate = sdf.format(cal.getTime());

                                String tdate = cursor1.getString(cursor1.getColumnIndex("Till_Date"));
                                // If the stored Till_Date equals the current second, before()
                                // returns false and the skip still counts as valid; only a till
                                // date earlier than now ends it.
                                tiilDate = sdf.parse(tdate);
                                curDate = sdf.parse(currentDate);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // the skip stays valid while its till date has not passed
                            Skipflag = !tiilDate.before(curDate);
                        }
                        cursor1.close();
                        mNewDbHelper2.close();

                        List list = new ArrayList();

                        // The search list lives on the application object, so it is filled only
                        // when empty and later launches in the same process reuse it; the cast
                        // needs the application class to be AppAnaylitics.
                        if (((AppAnaylitics) getApplicationContext()).Analyticarraylist.isEmpty()){
                            fillSearch();
                        }

                        try {

                            // Reads the package signatures and logs a Base64 SHA digest of each
                            // under "KeyHash:"; a missing package or algorithm is ignored and
                            // routing continues.
                            PackageInfo info = getPackageManager().getPackageInfo(
                                    "YOUR_PACKAGE_NAME",
                                    PackageManager.GET_SIGNATURES);
                            for (Signature signature : info.signatures) {
                                // The "SHA" name resolves to SHA-1 in the standard Java providers,
                                // and Base64.DEFAULT adds a trailing newline to the logged value.
                                MessageDigest md = MessageDigest.getInstance("SHA");
                                md.update(signature.toByteArray());
                                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                            }
                        } catch (PackageManager.NameNotFoundException e) {

                        } catch (NoSuchAlgorithmException e) {

                        }

                        // A valid skip opens the home screen when no profile is stored, otherwise
                        // the verification screen with the stored profile.
                        if(Skipflag) {
                            mProfileDbHelper = new ProfileDBAdapter(splash.this);
                            mProfileDbHelper.Open();
                            Cursor profilecursor = mProfileDbHelper.fetchallProfileDetails();    //fetching details from profile table
                            if (profilecursor != null) {
                                // An empty profile table opens the home screen with the string
                                // extra "count" set to "7", unless a notification chose a target.
                                if (profilecursor.getCount() == 0) {

                                    if (!noti_intent_flag) {
                                        Intent searchintent = null;
                                        Bundle countbundle = new Bundle();
                                        searchintent = new Intent(splash.this, HIVHomeFragment.class);
                                        countbundle.putString("count", "7");
                                        searchintent.putExtras(countbundle);
                                        startActivity(searchintent);
                                    }else startActivity(noti_intent);
                                }
                                else{
                                    // Open the verification screen with the stored profile details
                                    profilecursor.moveToFirst();
                                    // Reads the contact and verification columns from the first
                                    // profile row and passes them unchanged to the verification
                                    // screen.
                                    String email =profilecursor.getString(profilecursor.getColumnIndex("email"));
                                    String code =profilecursor.getString(profilecursor.getColumnIndex("country_code"));
                                    String mobile =profilecursor.getString(profilecursor.getColumnIndex("mobno"));
                                    String emailVeriCode = profilecursor.getString(profilecursor.getColumnIndex("email_verify"));
                                    String mobileVeriCode = profilecursor.getString(profilecursor.getColumnIndex("mobile_verify"));

                                    Intent intent = new Intent(splash.this,VerificationScreen.class);
                                    // NO_HISTORY keeps the verification screen out of the back
                                    // stack once the user leaves it.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    Bundle mybundle = new Bundle();
                                    mybundle.putString("Email", email);
                                    mybundle.putString("Code", code);
                                    mybundle.putString("MobilNo", mobile);
                                    mybundle.putString("Verifyemail_flag", emailVeriCode);
                                    mybundle.putString("Verifymobile_flag", mobileVeriCode);
                                    // The fixed values "none" and "login" tell the verification
                                    // screen how it was opened.
                                    mybundle.putString("hidefield", "none");
                                    mybundle.putString("frmview", "login");
                                    intent.putExtras(mybundle);
                                    startActivity(intent);
                                }
                                // The cursor is closed only when it is non-null, which is the only
                                // case where it was opened.
                                profilecursor.close();
                            }
                            else{
                                // A null profile cursor is treated like an empty profile table and
                                // opens the same home screen or notification target.
                                if (!noti_intent_flag) {
                                    Intent searchintent = null;
                                    Bundle countbundle = new Bundle();
                                    searchintent = new Intent(splash.this, HIVHomeFragment.class);
                                    countbundle.putString("count", "7");
                                    searchintent.putExtras(countbundle);
                                    startActivity(searchintent);
                                }else startActivity(noti_intent);
                            }
                            // Closed on both sub-branches so the replacement adapter's connection
                            // is released before finish().
                            mProfileDbHelper.close();
                        } else {
                            // Without a valid skip, an empty or missing profile falls back to the
                            // login tables, while a stored profile goes to verification.
                            mProfileDbHelper = new ProfileDBAdapter(splash.this);
                            mProfileDbHelper.Open();
                            Cursor profilecursor = mProfileDbHelper.fetchallProfileDetails();    //fetching details from profile table
                            if (profilecursor != null) {
                                if (profilecursor.getCount() == 0) {
                                    try {

                                        // The same signature logging as above, but for this
                                        // package, and failures are logged as "KeyHash:1" or
                                        // "KeyHash:2" instead of being ignored.
                                        PackageInfo info = getPackageManager().getPackageInfo(
                                                "com.norrimex",
                                                PackageManager.GET_SIGNATURES);
                                        for (Signature signature : info.signatures) {
                                            MessageDigest md = MessageDigest.getInstance("SHA");
                                            md.update(signature.toByteArray());
                                            Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                                        }
                                    } catch (PackageManager.NameNotFoundException e) {
                                        Log.d("KeyHash:", "KeyHash:1");

                                    } catch (NoSuchAlgorithmException ex) {
                                        Log.d("KeyHash:", "KeyHash:2");
                                    }

                                    // Both login tables are opened here: the new one supplies the
                                    // user name and the old one the email that decides between
                                    // StartupScreen and password creation.
                                    LoginDBAdapter objLog = new LoginDBAdapter(splash.this);
                                    NewLoginDBAdapter objNewLog2 = new NewLoginDBAdapter(splash.this);
                                    objLog.Open();
                                    objNewLog2.Open();
                                    Cursor objcursor = objLog.fetchalllogin();
                                    Cursor objcursor1 = objNewLog2.fetchallLoginDetails();
                                    String uname = "";
                                    // uname stays an empty string when the new login table has no
                                    // row, and it is then passed on as an empty Social_Uname.
                                    if (objcursor1.getCount() != 0) {
                                        objcursor1.moveToFirst();
                                        uname = objcursor1.getString(objcursor1.getColumnIndex("uname"));
                                        String country = objcursor1.getString(objcursor1.getColumnIndex("country"));
                                        String mobileno = objcursor1.getString(objcursor1.getColumnIndex("mobileno"));

                                    }
                                    String freshemail = "";
                                    boolean freshemailflag = false;

                                    // An email from the first login row is carried forward; with
                                    // no row the flag below sends the user to StartupScreen
                                    // instead.
                                    if (objcursor.getCount() != 0) {
                                        objcursor.moveToFirst();
                                        freshemail = objcursor.getString(objcursor.getColumnIndex("Email_Id"));
                                    } else {
                                        freshemailflag = true;
                                    }
                                    // With no login email, the profile, profession and education
                                    // tables are wiped before StartupScreen opens, so no profile
                                    // data is left for the next launch.
                                    if (freshemailflag) {
                                        ProfileDBAdapter mProfileDbHelper3 = new ProfileDBAdapter(splash.this);
                                        mProfileDbHelper3.Open();
                                        mProfileDbHelper3.deleteAllProfile();
                                        mProfileDbHelper3.deleteAllProfessions();
                                        mProfileDbHelper3.deleteAllEducations();
                                        mProfileDbHelper3.close();
                                        Intent intent = new Intent(splash.this, StartupScreen.class);
                                        startActivity(intent);
                                    } else {
                                        // Only "from", "freshemail" and "Social_Uname" carry
                                        // values; every other key is sent as an empty string.
                                        Bundle groupbundle = new Bundle();
                                        groupbundle.putString("from", "updatefrom");
                                        groupbundle.putString("freshemail", freshemail);
                                        groupbundle.putString("Social_Name", "");
                                        groupbundle.putString("Social_Id", "");
                                        groupbundle.putString("Social_Uname", uname);
                                        groupbundle.putString("Social_Picture", "");
                                        groupbundle.putString("Social_Birthday", "");
                                        groupbundle.putString("Social_Address", "");
                                        groupbundle.putString("mob_code", "");
                                        groupbundle.putString("SignUpCountry", "");
                                        groupbundle.putString("SignUpCountryCode", "");


                                        Intent intent = new Intent(splash.this, CreatePasswordUpdateNew.class);
                                        // Keeps any flags already on the intent and adds
                                        // NO_HISTORY, so the password screen leaves the back stack
                                        // once the user moves on.
                                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.putExtras(groupbundle);
                                        startActivity(intent);

                                    }
                                }
                                else{
                                    // Open the verification screen with the stored profile details
                                    profilecursor.moveToFirst();
                                    // Same extras and flags as in the skip branch: the stored
                                    // contact and verification values of the first profile row.
                                    String email =profilecursor.getString(profilecursor.getColumnIndex("email"));
                                    String code =profilecursor.getString(profilecursor.getColumnIndex("country_code"));
                                    String mobile =profilecursor.getString(profilecursor.getColumnIndex("mobno"));
                                    String emailVeriCode = profilecursor.getString(profilecursor.getColumnIndex("email_verify"));
                                    String mobileVeriCode = profilecursor.getString(profilecursor.getColumnIndex("mobile_verify"));

                                    Intent intent = new Intent(splash.this,VerificationScreen.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    Bundle mybundle = new Bundle();
                                    mybundle.putString("Email", email);
                                    mybundle.putString("Code", code);
                                    mybundle.putString("MobilNo", mobile);
                                    mybundle.putString("Verifyemail_flag", emailVeriCode);
                                    mybundle.putString("Verifymobile_flag", mobileVeriCode);
                                    mybundle.putString("hidefield", "none");
                                    mybundle.putString("frmview", "login");
                                    intent.putExtras(mybundle);
                                    startActivity(intent);
                                }
                            }
                            else{

                                // A null profile cursor repeats the empty-profile decision from
                                // the login tables, without the signature logging.
                                LoginDBAdapter objLog = new LoginDBAdapter(splash.this);
                                NewLoginDBAdapter objNewLog2 = new NewLoginDBAdapter(splash.this);
                                objLog.Open();
                                objNewLog2.Open();
                                Cursor objcursor = objLog.fetchalllogin();
                                Cursor objcursor1 = objNewLog2.fetchallLoginDetails();
                                String uname = "";
                                if (objcursor1.getCount() != 0) {
                                    objcursor1.moveToFirst();
                                    uname = objcursor1.getString(objcursor1.getColumnIndex("uname"));
                                    String country = objcursor1.getString(objcursor1.getColumnIndex("country"));
                                    String mobileno = objcursor1.getString(objcursor1.getColumnIndex("mobileno"));

                                }
                                String freshemail = "";
                                boolean freshemailflag = false;

                                if (objcursor.getCount() != 0) {
                                    objcursor.moveToFirst();
                                    freshemail = objcursor.getString(objcursor.getColumnIndex("Email_Id"));
                                } else {
                                    freshemailflag = true;
                                }
                                // Same rule as the empty-profile case: no login email wipes the
                                // profile tables and opens StartupScreen, otherwise the password
                                // screen gets the email and user name.
                                if (freshemailflag) {
                                    ProfileDBAdapter mProfileDbHelper3 = new ProfileDBAdapter(splash.this);
                                    mProfileDbHelper3.Open();
                                    mProfileDbHelper3.deleteAllProfile();
                                    mProfileDbHelper3.deleteAllProfessions();
                                    mProfileDbHelper3.deleteAllEducations();
                                    mProfileDbHelper3.close();
                                    Intent intent = new Intent(splash.this, StartupScreen.class);
                                    startActivity(intent);
                                } else {
                                    Bundle groupbundle = new Bundle();
                                    groupbundle.putString("from", "updatefrom");
                                    groupbundle.putString("freshemail", freshemail);
                                    groupbundle.putString("Social_Name", "");
                                    groupbundle.putString("Social_Id", "");
                                    groupbundle.putString("Social_Uname", uname);
                                    groupbundle.putString("Social_Picture", "");
                                    groupbundle.putString("Social_Birthday", "");
                                    groupbundle.putString("Social_Address", "");
                                    groupbundle.putString("mob_code", "");
                                    groupbundle.putString("SignUpCountry", "");
                                    groupbundle.putString("SignUpCountryCode", "");


                                    Intent intent = new Intent(splash.this, CreatePasswordUpdateNew.class);
                                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.putExtras(groupbundle);
                                    startActivity(intent);

                                }


                            }
                        }

                    } else {
                        /*
                         * A login record exists: ask for a password if no profile is stored,
                         * otherwise open the home screen or the notification target.
                         */

                        String loginemail = cursor.getString(cursor.getColumnIndex("Email_Id"));
                        // Email_Id is read before the cursor and its adapter are closed, because
                        // the value is still needed for the password screen.
                        cursor.close();
                        mDbHelper2.close();
                        // Reuses the profile adapter field built in onCreate, since this branch
                        // does not replace it.
                        mProfileDbHelper.Open();
                        Cursor cursor2 = mProfileDbHelper.fetchallProfileDetails();

                        // A login row without a profile opens the password screen with the login
                        // email; with a profile the home screen or notification target opens.
                        if (cursor2.getCount() == 0) {
                            Bundle groupbundle = new Bundle();
                            groupbundle.putString("from", "updatefrom");
                            groupbundle.putString("freshemail", loginemail);
                            groupbundle.putString("Social_Name", "");
                            groupbundle.putString("Social_Id", "");
                            groupbundle.putString("Social_Uname", "");
                            groupbundle.putString("Social_Picture", "");
                            groupbundle.putString("Social_Birthday", "");
                            groupbundle.putString("Social_Address", "");
                            groupbundle.putString("mob_code", "");
                            groupbundle.putString("SignUpCountry", "");
                            groupbundle.putString("SignUpCountryCode", "");

                            Intent intent = new Intent(splash.this, CreatePasswordUpdateNew.class);
                            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.putExtras(groupbundle);
                            startActivity(intent);

                        } else {
                            if (!noti_intent_flag) {
                                Intent searchintent = null;
                                Bundle countbundle = new Bundle();
                                searchintent = new Intent(splash.this, HIVHomeFragment.class);
                                countbundle.putString("count", "7");
                                searchintent.putExtras(countbundle);
                                startActivity(searchintent);
                            }else startActivity(noti_intent);
                        }
                        // Both cursor and adapter are closed after the screen is started, on
                        // either sub-branch.
                        cursor2.close();
                        mProfileDbHelper.close();
                        List list = new ArrayList();

                        if (((AppAnaylitics) getApplicationContext()).Analyticarraylist.isEmpty()) {

                        }
                    }
                    // Reached after every routing branch, so the splash is removed and Back does
                    // not return to it.
                    finish();


                }
            }


        };

        // Starting the thread lets onCreate return at once, so the UI thread is free to draw the
        // splash layout during the wait.
        splashTread.start();

    }
    /*
     * Fills the search list of the application with the sub bucket and main bucket names.
     */
    private void fillSearch() {
        // Builds the search entries from the article database: sub bucket names tagged "A" with
        // their topic_id, then main bucket names tagged "S" with their speciality_id.
        List list = new ArrayList();

        PedArticleDBAdapter mDbHelper = new PedArticleDBAdapter(this);
        mDbHelper.Open();

        /*
            Adding the Subbucket names
         */
        Cursor mTopic = mDbHelper.fetchAllSubBucketNames();
        // The cursor is moved to the first row before the loop, which then steps through exactly
        // getCount() rows.
        mTopic.moveToFirst();

        String topicName;
        for (int i = 0; i < mTopic.getCount(); i++){

            topicName = MakeCaps(mTopic.getString(mTopic.getColumnIndex("topic_name"))); // capitalizing every word of string
            list.add(new SearchAppObject("A",topicName,mTopic.getString(mTopic.getColumnIndex("topic_id"))));
            mTopic.moveToNext();

        }
        mTopic.close();

        /*
            Adding the SuperBucket names
         */

        mTopic = mDbHelper.fetchAllMainBucketNames();
        mTopic.moveToFirst();

        for (int i = 0; i < mTopic.getCount(); i++){
            topicName = MakeCaps(mTopic.getString(mTopic.getColumnIndex("speciality_name"))); // capitalizing every word of string
            // Main bucket entries are appended after all sub bucket entries, so the combined list
            // keeps that order.
            list.add(new SearchAppObject("S",topicName,mTopic.getString(mTopic.getColumnIndex("speciality_id"))));
            mTopic.moveToNext();

        }
        mTopic.close();

        ((AppAnaylitics) getApplicationContext()).Analyticarraylist.clear();
        ((AppAnaylitics) getApplicationContext()).Analyticarraylist.addAll(list);
        // The drug interaction list on the application object is emptied and then replaced by this
        // new empty list, so later users see an empty list.
        ArrayList<String> list2= new ArrayList<>();
        ((AppAnaylitics) getApplicationContext()).DrugInteractionList.clear();
        ((AppAnaylitics) getApplicationContext()).DrugInteractionList = list2;



    }

    /**
     * Capitalizes each space-separated word: the first letter upper-case and the rest lower-case,
     * so "acute KIDNEY injury" becomes "Acute Kidney Injury". Runs only when the first word is
     * non-empty.
     */
    public String MakeCaps(String str){
        String[] words;
        StringBuilder sb = new StringBuilder();
        try{
            words = str.split(" ");
            // When the first piece is empty, as with a leading space, no words are appended and
            // the result is the empty builder content.
            if (words[0].length() > 0) {
                // A one-letter word is only upper-cased, because the substring from index 1 would
                // be empty.
                if (words[0].length() == 1){
                    sb.append(Character.toUpperCase(words[0].charAt(0)));
                }
                else{
                    sb.append(Character.toUpperCase(words[0].charAt(0)) + words[0].subSequence(1, words[0].length()).toString().toLowerCase());
                }
                // Remaining words are rejoined with exactly one space each, after the first word.
                for (int i = 1; i < words.length; i++) {
                    sb.append(" ");
                    if (words[i].length() == 1){
                        sb.append(Character.toUpperCase(words[i].charAt(0)));
                    }
                    else{
                        sb.append(Character.toUpperCase(words[i].charAt(0)) + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
                    }
                }
            }

        }catch (Exception e){
            // If any step throws, the original string is appended after whatever was already built
            // and that combined text is returned.
            sb.append(str);
        }
        return sb.toString();
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts any reported active network as available; it does not query the connected state
        // of that network.
        return activeNetworkInfo != null;

    }

    /**
     * Returns true only when the login table has a row and the new login table is empty; any other
     * combination returns false.
     */
    public boolean checkDetails(){

        boolean freshemailflag = false;


        NewLoginManager dbManager = new NewLoginManager(this);
        try {
            // The new login database is created here as well, because onCreate can call this
            // method before its own creation step runs.
            dbManager.createDataBase();

        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        dbManager.close();

        LoginDBAdapter objLog = new LoginDBAdapter(this);
        objLog.Open();
        Cursor objcursor = objLog.fetchalllogin();
        // The new login table is only checked when the login table has a row, so an empty login
        // table always yields false.
        if (objcursor.getCount() != 0) {
            NewLoginDBAdapter objNewLog2 = new NewLoginDBAdapter(this);
            objNewLog2.Open();
            Cursor objcursor1 = objNewLog2.fetchallLoginDetails();
            if (objcursor1.getCount() == 0) {
                freshemailflag = true;
            }
            objcursor1.close();
            objNewLog2.close();
        }
        objcursor.close();
        objLog.close();
        return freshemailflag;
    }


    public void getCountryNames() {
        try {
            // Applies default settings and the bundled XML defaults, then fetches with a short
            // cache window; on success the activated "country_codes" value is saved to
            // preferences.
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            // A cached fetch younger than 60 seconds is reused instead of a new network request.
            long cacheExpiration = 60; // in seconds
            mFirebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // fetched values have to be activated before they are used
                                mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Boolean> activated) {
                                        // The value is read and stored whether or not activation
                                        // reported a change, replacing the preference written by
                                        // getcountrypreference.
                                        String country = mFirebaseRemoteConfig.getString("country_codes");
                                        setcountryprefrence(country);
                                    }
                                });
                            } else {
                                // On a failed fetch the preference keeps the stored or bundled
                                // value written earlier in onCreate.
                                Log.d("remoteconfig", "problem at fetching");
                            }
                        }
                    });
        }catch (Exception e){

        }
    }

    private String getcountrypreference() {

        // The bundled JSON string is only the default; an already stored "country_code" preference
        // wins over it.
        String country_codes = getResources().getString(R.string.country_json);


        country_codes = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("country_code", country_codes);
        // Writing the value back makes sure the preference key exists after the first launch.
        setcountryprefrence(country_codes);
        return country_codes;

    }

    private void setcountryprefrence(String country_code) {


        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("country_code", country_code);
        // commit() writes synchronously; when called from the remote config listener this runs on
        // the thread that delivers Task callbacks.
        editor.commit();


    }

    /**
     * Returns the stored string for the given key, or yesterday's date in Date.toString() form
     * when the key is absent.
     */
    private String loadSavedPreferences(String text) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date yesterday = calendar.getTime();
        Log.d("Day",yesterday.toString());

        // The formatted and parsed date is only logged; the returned default uses the unformatted
        // Date.toString() value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println(calendar.getTime());
        String formattedDate = sdf.format(calendar.getTime());

        Date date = null;
        try {
            date = sdf.parse(formattedDate);
            Log.d("yoo",date.toString());
        } catch (ParseException e) {
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String savedSearch = sharedPreferences.getString(text, yesterday.toString());
        return savedSearch;
    }

    private void logRegToken() {
        // Requests the messaging registration token asynchronously; the listener logs it, or logs
        // a warning with the exception when the task fails.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("FCM Token", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // Log the token
                        Log.d("FCM Token", "FCM Registration token: " + token);
                    }
                });
    }
    /**
     * Stores one string preference with commit(), so the value is written before this method
     * returns; the commit result is not checked.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
