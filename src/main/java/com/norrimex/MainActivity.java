/*
 * Runs the app's main screen: a navigation drawer, a profile header and a search box in the action
 * bar. onCreate reads local database tables to show a trial-expiry or days-left dialog, fills the
 * header, builds the drawer and starts BigComputationTask, which loads topic and speciality names
 * into a search list on a background thread. While a flag on the AppAnaylitics application object
 * is false, RunService also asks a server whether this account still has access, and on a "false"
 * reply wipes the local account data and forces the trial to expire. onResume refreshes the
 * header, and textWatcher filters the search list once the task has built its adapter.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.norrimex.adapter.NavDrawerListAdapter;
import com.norrimex.model.NavDrawerItem;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity state is shared between the main thread, BigComputationTask's background thread and the
 * RunService thread, mainly through arraylist, listviewadapter and lists held on the AppAnaylitics
 * application object.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Both titles start as the activity title in onCreate; the drawer toggle shows mDrawerTitle
     * while open and mTitle after closing, and setTitle keeps mTitle current.
     */
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;

    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;

    ListView mDrawerList;

    /**
     * Search results list; it is kept GONE until textWatcher has non-empty text whose filter
     * leaves at least one row.
     */
    ListView list;

    /**
     * Created by BigComputationTask off the main thread, so it is null until that task has run;
     * textWatcher checks for this before filtering.
     */
    ListViewAdapter listviewadapter;

    EditText editsearch;
    /**
     * Assigned in onCreateOptionsMenu and made visible by BigComputationTask once search data has
     * been built from the database.
     */
    MenuItem menuSearch;

    ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;

    LinearLayout header;

    ScrollView mDrawerLinear;

    TextView username,user_email;
    ImageView user_photo;
    RelativeLayout mainsearch;

    /**
     * Search entries ("A" topic rows and "S" speciality rows) built by BigComputationTask; when a
     * cached list exists, this field is pointed at globalarraylist instead.
     */
    ArrayList<SearchAppObject> arraylist = new ArrayList<SearchAppObject>();

    int crntposition;

    boolean promo = false;

    /**
     * Filled in onCreate from the application's Analyticarraylist; an empty list tells
     * BigComputationTask to rebuild the entries from the database.
     */
    ArrayList<SearchAppObject> globalarraylist = new ArrayList<SearchAppObject>();
    /**
     * Created while the activity is constructed on the main thread, so runnables posted by
     * drawableCallback run on the main looper.
     */
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Starts as an opaque gray ARGB value and is replaced in onCreate by the color used for the
     * new action bar background.
     */
    private int currentColor = 0xFF666666;
    /**
     * Only while this is false does the home button open or close the drawer.
     */
    boolean home_back_executed=false;

    /**
     * Lets an animating drawable drive the action bar: each invalidation re-applies the drawable
     * as the bar background, and frame scheduling is routed through handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Setting the same drawable again makes the action bar redraw its current frame.
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // postAtTime expects uptimeMillis-based times, which is the clock Drawable scheduling
            // uses.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Drawer row clicks pass only the row position on to selectItem.
     */
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {

            selectItem(position);
        }
    }

    /**
     * Startup sequence, in order: window styling, notification cancel, trial check, header,
     * toolbar and drawer, action bar color transition, search data task, then the one-time server
     * access check.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and translucent status cleared, or
        // setStatusBarColor has no visible effect.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));

        // A launch from a notification carries its id in "NotifID"; cancelling it removes the
        // notification. A missing extra gives -1, and any exception is ignored so startup
        // continues.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                int nofficationid = getIntent().getIntExtra("NotifID", -1);
                Log.d("NotifID", String.valueOf(nofficationid));
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(nofficationid);


            }
        } catch (Exception e) {
        }

        list = (ListView) findViewById(R.id.listview);

        // With no login row the user is in trial mode, and the skip-details table holds the
        // trial's end date as text.
        LoginDBAdapter mloginAdapter = new LoginDBAdapter(this);
        mloginAdapter.Open();

        Cursor islogin = mloginAdapter.fetchalllogin();

        if (islogin.getCount() == 0) {
            NewLoginDBAdapter mNewloginAdapter = new NewLoginDBAdapter(this);
            mNewloginAdapter.Open();

            Cursor skipcursor = mNewloginAdapter.fetchallSkipDetails();
            // Hands the cursor to the activity so it is deactivated and closed with the activity
            // lifecycle.
            startManagingCursor(skipcursor);
            if (skipcursor.getCount() != 0) {
                // This pattern matches the one RunService uses when it writes Till_Date, so stored
                // values parse back with the same format.
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy/MM/dd HH:mm:ss");
                Date tilldate = null;
                Date issuedate = null;
                try {
                    Calendar cal = Calendar.getInstance();
                    // The current time is formatted and parsed again, so it has the same
                    // whole-second precision as the stored end date before the two are compared.
                    String issue_date = dateFormat.format(cal.getTime());
                    String till_date = skipcursor.getString(skipcursor
                            .getColumnIndex("Till_Date"));
                    tilldate = dateFormat.parse(till_date);
                    issuedate = dateFormat.parse(issue_date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An end date earlier than now means the trial is over; pressing OK opens
                // StartupScreen.
                if (tilldate.before(issuedate)) {

                    AlertDialog alertDialog = new AlertDialog.Builder(
                            this)
                            .setTitle(getResources().getString(R.string.Pediatric_Oncall_Login))
                            .setMessage(
                                    getResources().getString(R.string.trial_period_expired))
                            .setPositiveButton(
                                    android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            Intent i = new Intent(
                                                    MainActivity.this,
                                                    StartupScreen.class);
                                            startActivity(i);
                                        }
                                    }).show();
                } else {
                    AppAnaylitics analytics = (AppAnaylitics) getApplicationContext();
                    // The application-level warn flag limits the days-left dialog to one showing
                    // while that flag stays false.
                    if (analytics.getwarn() == false) {

                        // Whole days are found by integer division. Example: an end date 5 days 10
                        // hours ahead gives 130 hours, so days is 5 and the dialog shows 6.
                        long mills = tilldate.getTime()
                                - issuedate.getTime();
                        long hours = mills / (1000 * 60 * 60);
                        long days = hours / 24;
                        if (days > 1) {
                            // For more than one day the count is rounded up by one, and 8 is
                            // capped at 7: days of 6 and of 7 both show 7.
                            int temp = (int) days + 1;
                            if (temp == 8) {
                                temp = 7;
                            }
                            AlertDialog alertDialog1 = new AlertDialog.Builder(
                                    this)
                                    .setTitle(getResources().getString(R.string.Pediatric_Oncall_Login))
                                    .setMessage(
                                            temp + ""
                                                    + getResources()
                                                    .getString(
                                                            R.string.days_left)
                                                    + getResources().getString(
                                                    R.string.kindle_login_within_time))
                                    .setPositiveButton(
                                            android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                }
                                            }).show();
                        } else {
                            // Under two full days the raw count is shown, so less than 24 hours
                            // left shows 0 and 24 to 47 hours shows 1.
                            AlertDialog alertDialog1 = new AlertDialog.Builder(
                                    this)
                                    .setTitle(getResources().getString(R.string.Pediatric_Oncall_Login))
                                    .setMessage(
                                            days + ""
                                                    + getResources()
                                                    .getString(
                                                            R.string.days_left)
                                                    + getResources().getString(
                                                    R.string.kindle_login_within_time))
                                    .setPositiveButton(
                                            android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                }
                                            }).show();
                        }
                        // Set after either dialog, so later onCreate calls in the same application
                        // lifetime skip the warning.
                        analytics.setWarn(true);
                    }
                }

            }
        }


        mTitle = mDrawerTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerLinear = (ScrollView) findViewById(R.id.left_drawer_yo);

        list = (ListView) findViewById(R.id.listview);

        header = (LinearLayout) findViewById(R.id.header);
        // The header opens MyAccount unless the email line reads "login pending" (compared trimmed
        // and lowercased), in which case it opens EnterEmailScreen.
        header.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (!(user_email.getText().toString().trim().toLowerCase().equals("login pending"))) {
                    Intent inte2 = new Intent(MainActivity.this,
                            MyAccount.class);
                    MainActivity.this.startActivity(inte2);
                } else {
                    Intent inte2 = new Intent(MainActivity.this,
                            EnterEmailScreen.class);
                    MainActivity.this.startActivity(inte2);
                }
            }
        });

        user_photo = (ImageView) findViewById(R.id.image);
        username = (TextView) findViewById(R.id.username);
        user_email = (TextView) findViewById(R.id.user_email);

        ProfileDBAdapter mNewProfileAdapter = new ProfileDBAdapter(this);
        mNewProfileAdapter.Open();

        NewLoginDBAdapter mNewloginAdapter = new NewLoginDBAdapter(this);
        mNewloginAdapter.Open();


        // Fills the header with title plus name; an email containing the fixed domain checked here
        // is shown as "Not Provided" instead.
        Cursor profileCursor = mNewProfileAdapter.fetchallProfileDetails();
        if (profileCursor.getCount() != 0) {
            username.setText(profileCursor.getString(profileCursor
                    .getColumnIndex("title")) + " " + profileCursor.getString(profileCursor.getColumnIndex("username")));
            if (profileCursor.getString(profileCursor
                    .getColumnIndex("email")).contains("@pedcall.com"))
                user_email.setText("Not Provided");
            else
                user_email.setText(profileCursor.getString(profileCursor
                        .getColumnIndex("email")));

        }

        // Loads the stored profile picture blob into the header image; a missing row, a null blob
        // or any exception leaves the image view as the layout set it.
        try {
            ProfileImageDBAdapter mProfileImageAdapter = new ProfileImageDBAdapter(
                    this);
            mProfileImageAdapter.Open();
            Cursor imageCursor = mProfileImageAdapter
                    .fetchallProfileDetails();

            if (imageCursor == null || imageCursor.getCount() == 0) {

            } else {
                imageCursor.moveToFirst();
                byte[] imag = imageCursor
                        .getBlob(imageCursor
                                .getColumnIndex("image_data"));
                if (imag != null) {
                    // A 16 KiB temporary decode buffer is supplied and the bitmap is marked
                    // purgeable before decoding the blob.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inTempStorage = new byte[16 * 1024];
                    options.inPurgeable = true;
                    if (0 > 4) {
                        options.inSampleSize = 4;
                    } else if (0 > 3) {
                        options.inSampleSize = 2;
                    }
                    Bitmap bm = BitmapFactory.decodeByteArray(imag, 0,
                            imag.length, options);
                    user_photo.setImageBitmap(bm);

                } else {

                }

            }
        } catch (Exception e) {

        }
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());


        // The toolbar must become the support action bar before any getSupportActionBar call
        // below, which would otherwise return null.
        Toolbar toolbar=(Toolbar)findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // enabling action bar app icon and behaving it as toggle button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Each open or close rebuilds the options menu, so onCreateOptionsMenu runs again and
        // editsearch and menuSearch are rebound to the new menu's views.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle(mTitle);

                // rebuild the options menu
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(mDrawerTitle);

                // rebuild the options menu
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Same view as mDrawerList (same id); row 0 is marked checked before the adapter is
        // attached.
        ListView lst = (ListView) findViewById(R.id.left_drawer);
        lst.setItemChecked(0, true);
        // selectItem matches rows by these titles, not by position, so each title must stay equal
        // to the string resource that selectItem compares against.
        navDrawerItems = new ArrayList<NavDrawerItem>();
        navDrawerItems.add(new NavDrawerItem(getResources().getString(
                R.string.Home), R.drawable.home));
        navDrawerItems.add(new NavDrawerItem(getResources().getString(
                R.string.menu_topics), R.drawable.diseaseandcondition));
        navDrawerItems.add(new NavDrawerItem(getResources().getString(
                R.string.menu_grand_round), R.drawable.teachingfile));
        navDrawerItems.add(new NavDrawerItem(getResources().getString(
                R.string.menu_ask_doctor), R.drawable.askdoctor));
        navDrawerItems.add(new NavDrawerItem(getResources().getString(
                R.string.menu_qod), R.drawable.questionoftheday));
        navDrawerItems.add(new NavDrawerItem(getResources().getString(
                R.string.menu_blog), R.drawable.blogs));
        navDrawerItems.add(new NavDrawerItem(getResources().getString(
                R.string.menu_video), R.drawable.videos));
        navDrawerItems.add(new NavDrawerItem(getResources().getString(
                R.string.About_Us), R.drawable.about));

        // setting the nav drawer list adapter
        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);
        lst.setAdapter(adapter);
        lst.setItemsCanFocus(false);
        // Sizes the drawer list to the total height of its rows, so it shows every row without
        // scrolling inside itself.
        setListViewHeightBasedOnChildren(lst);

        // Set Drawer Shadow Color
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);

        // Builds a layered background (solid color plus bottom drawable) for the old gray and for
        // the new color, then cross-fades between them over 20 ms.
        ColorDrawable color=new ColorDrawable(currentColor);
        Drawable bottomDrawable = getResources().getDrawable(
                R.drawable.actionbar_bottom);
        oldBackground = new LayerDrawable(new Drawable[] {color, bottomDrawable }
        );
        currentColor= Color.parseColor("#FF097679");
        ColorDrawable newcolor=new ColorDrawable(currentColor);
        Drawable newbottomDrawable = getResources().getDrawable(
                R.drawable.actionbar_bottom);

        LayerDrawable ld = new LayerDrawable(new Drawable[] { newcolor,
                newbottomDrawable });
        getSupportActionBar().setBackgroundDrawable(ld);
        TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                oldBackground, ld });
        // The TransitionDrawable replaces ld as the bar background; ld is kept in oldBackground as
        // the starting point for any later color change.
        getSupportActionBar().setBackgroundDrawable(td);
        td.startTransition(20);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        oldBackground = ld;
        // Takes a copy of the application's cached search entries so BigComputationTask can decide
        // whether to rebuild them.
        globalarraylist.clear();
        globalarraylist.addAll(((AppAnaylitics) getApplicationContext()).Analyticarraylist);

        BigComputationTask task = new BigComputationTask();
        task.execute();
        // Service will run only once in the whole life cycle of the app.
        AppAnaylitics analyticss = (AppAnaylitics) getApplicationContext();
        // The flag is set before the network check, so if the device is offline at this point the
        // access check is not tried again during this application lifetime.
        if (analyticss.getRun_Service() == false) {
            Log.d("runtime_count", "count");
            analyticss.setRun_service(true);
            if (isNetworkAvailable())
                RunService();
            Log.d("runtime_count", "count1");
        }
    }

    /**
     * Runs the account access check on its own thread: it reads the stored email (empty if there
     * is no profile row), calls the update_access endpoint with it URL-encoded, and on a "false"
     * reply clears login, profile, education, profession and image tables, forces trial expiry and
     * opens StartupScreen. Any exception ends the thread silently.
     */
    private void RunService() {
        Thread webServiceThread = new Thread(new Runnable() {
            @SuppressWarnings("unused")
            @Override
            public void run() {


                XMLParser parser = new XMLParser();

                String xml2 = null;
                String email = "";
                try {

                    LoginDBAdapter loginAdapter = new LoginDBAdapter(MainActivity.this);
                    loginAdapter.Open();


                    ProfileDBAdapter profileAdapter = new ProfileDBAdapter(
                            MainActivity.this);
                    profileAdapter.Open();

                    ProfilePreviousDBAdapter ProAdapter = new ProfilePreviousDBAdapter(
                            MainActivity.this);
                    ProAdapter.Open();

                    NewLoginDBAdapter skipDetailadapter = new NewLoginDBAdapter(
                            MainActivity.this);
                    skipDetailadapter.Open();

                    ProfileImageDBAdapter profileImageAdapter = new ProfileImageDBAdapter(
                            MainActivity.this);
                    profileImageAdapter.Open();

                    Cursor profileCursor = profileAdapter
                            .fetchallProfileDetails();
                    if (profileCursor.getCount() != 0) {
                        profileCursor.moveToFirst();
                        email = profileCursor.getString(profileCursor
                                .getColumnIndex("email"));
                    }

                    String URL = ServerHost.getHost()
                            + "/app-services/account/update_access/?email="
                            + URLEncoder.encode(email) + "&appname=hiv&appos=android";

                    xml2 = parser.getXmlFromUrl(URL);

                    Document doc = parser.getDomElement(xml2);
                    // Every UpadteAccess node is checked, so a "false" in any of them triggers the
                    // wipe.
                    NodeList activenodes = doc.getElementsByTagName("UpadteAccess");
                    Log.d("KEY_CurrentInteractives",
                            String.valueOf(activenodes.getLength()));

                    for (int i = 0; i < activenodes.getLength(); i++) {
                        Element e = (Element) activenodes.item(i);
                        String updateaccess = parser.getValue(e, "Sucess");

                        // The Sucess value is trimmed and lowercased, so "False " also matches.
                        if (updateaccess.toLowerCase().trim().equals("false")) {
                            loginAdapter.deleteAllLogin();
                            profileAdapter.deleteAllProfile();
                            profileAdapter.deleteAllProfessions();
                            profileAdapter.deleteAllEducations();
                            // The previous-profile table is cleared inside its own try, so a
                            // failure there does not stop the remaining deletes.
                            try{ProAdapter.deleteAllProfile();}catch (Exception e1){}

                            profileImageAdapter.deleteAllProfile();

                            Cursor skipdetailcusor = skipDetailadapter
                                    .fetchallSkipDetails();
                            // set the trial end date to yesterday
                            if (skipdetailcusor.getCount() != 0) {

                                // The end date is written as one day before now, so the next
                                // onCreate finds tilldate before the current time and shows the
                                // trial-expired dialog.
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "yyyy/MM/dd HH:mm:ss");

                                Date date = new Date();
                                Calendar cal = Calendar.getInstance();
                                cal.add(Calendar.DATE, -1);
                                Date date1 = cal.getTime();
                                String issuedate = dateFormat.format(date);
                                String tilldate = dateFormat.format(date1);

                                // An existing skip-details row is updated in place; with no row,
                                // the same dates are inserted as a new one.
                                skipDetailadapter.updateSkipDetails(1, issuedate,
                                        tilldate);
                            } else {
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "yyyy/MM/dd HH:mm:ss");

                                Date date = new Date();
                                Calendar cal = Calendar.getInstance();
                                cal.add(Calendar.DATE, -1);
                                Date date1 = cal.getTime();
                                String issuedate = dateFormat.format(date);
                                String tilldate = dateFormat.format(date1);
                                skipDetailadapter.insertSkipDetailData(issuedate,
                                        tilldate, 1);
                            }

                            Intent inte2 = new Intent(MainActivity.this,
                                    StartupScreen.class);
                            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                            // StartupScreen instance in the task.
                            inte2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            MainActivity.this.startActivity(inte2);
                        }
                    }
                    Log.d("runtime_count", "count3");

                } catch (Exception e) {

                }
            }
        });
        webServiceThread.start();
    }

    /**
     * Sums padding and each row's measured height (width at most the list width, height spec 0,
     * meaning UNSPECIFIED) and then adds the list's current height times (count − 1) plus 10.
     * Example from onCreate before layout: width and height are 0, so 8 rows of 48 px and no
     * padding give 384 + 0 + 10 = 394 px.
     */
    public void setListViewHeightBasedOnChildren(ListView pListView) {
        ListAdapter listAdapter = pListView.getAdapter();
        // Without an adapter there is nothing to measure, and the list's size is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = pListView.getPaddingTop()
                + pListView.getPaddingBottom();
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                pListView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View mView = listAdapter.getView(i, null, pListView);
            if (mView != null) {
                // Each fresh row view gets wrap-content layout params so measure has params to
                // read.
                mView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                mView.measure(widthMeasureSpec, 0);
                totalHeight += mView.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = pListView.getLayoutParams();
        params.height = totalHeight
                + (pListView.getHeight() * (listAdapter.getCount() - 1)) + 10;
        pListView.setLayoutParams(params);
        pListView.requestLayout();

    }

    /**
     * Lets the drawer list's children take focus before the list itself.
     */
    public void onNothingSelected(AdapterView<?> arg0) {
        mDrawerList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Passes configuration changes to the toggle so its indicator matches the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * Finds the tapped row's title and starts the activity whose string resource matches; Home
     * also uses CLEAR_TOP. Then, for every row, it resets drawer focus, checks the row at
     * crntposition and closes the drawer. A position outside navDrawerItems throws before any of
     * this runs.
     */
    private void selectItem(final int position) {

        String item = "";
         item = navDrawerItems.get(position).getTitle();
        if(item.equals(getResources().getString(
                R.string.Home))) {
            Intent homeintn = new Intent(this, HIVHomeFragment.class);
            homeintn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeintn);
            mDrawerList
                    .setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            header.requestFocus();

        }
        if (item
                .equals(getResources().getString(R.string.menu_topics))) {
            Intent inte1 = new Intent(MainActivity.this,
                    DiseaseConditionTabStripFragment.class);
            MainActivity.this.startActivity(inte1);

        }

        if (item
                .equals(getResources().getString(R.string.menu_grand_round))) {
            Intent inte1 = new Intent(MainActivity.this, TeachingFiles.class);
            MainActivity.this.startActivity(inte1);
            mDrawerList
                    .setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            header.requestFocus();

        }

        if (item.equals(getResources().getString(
                R.string.About_Us))) {
            Intent inte1 = new Intent(MainActivity.this, About.class);

            MainActivity.this.startActivity(inte1);

        }

        if (item.equals(getResources().getString(
                R.string.menu_ask_doctor))) {
            Intent inte1 = new Intent(MainActivity.this,
                    AskDoctorTabStripFragment.class);
            MainActivity.this.startActivity(inte1);

        }
        if (item
                .equals(getResources().getString(R.string.menu_qod))) {
            Intent inte1 = new Intent(MainActivity.this, QodtheDay.class);
            MainActivity.this.startActivity(inte1);

        }
        if (item.equals(getResources().getString(
                R.string.menu_blog))) {
            Intent inte1 = new Intent(MainActivity.this,
                    BlogsTabStripFragment.class);
            MainActivity.this.startActivity(inte1);

        }
        if (item.equals(getResources().getString(
                R.string.menu_video))) {
            Intent inte1 = new Intent(MainActivity.this, HIVVideos.class);
            MainActivity.this.startActivity(inte1);

        }

        // Runs for every item, so the drawer list always ends with FOCUS_BEFORE_DESCENDANTS
        // whatever an earlier branch set.
        mDrawerList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        header.requestFocus();

        mDrawerList.setItemChecked(crntposition, true);
        mDrawerLayout.closeDrawer(mDrawerLinear);
    }

    /**
     * Handles home (drawer toggle), feedback, rate, share and about. It returns false in every
     * case, so the item is reported as not consumed.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(!home_back_executed)
                {
                    if (mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
                        mDrawerLayout.closeDrawer(mDrawerLinear);
                    } else {
                        mDrawerLayout.openDrawer(mDrawerLinear);
                    }
                }

                break;

            case R.id.action_send_feedback:
                // PostFeedback receives its screen title through the "title" extra.
                Bundle sendArgs = new Bundle();
                sendArgs.putString("title", "Send Feedback");

                Intent inte3 = new Intent(MainActivity.this, PostFeedback.class);
                inte3.putExtras(sendArgs);
                startActivity(inte3);
                break;

            case R.id.action_rate:
                // The store listing opens only when some network is reported; otherwise a short
                // toast is shown.
                if (isNetworkAvailable()) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.norrimex")));
                } else {
                    Toast.makeText(
                            MainActivity.this,
                            MainActivity.this
                                    .getResources().getString(
                                            R.string.Connectivity_unavailable),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.action_share:
                // A plain-text share goes through a chooser, so the user picks the receiving app
                // each time.
                Intent intent = new Intent(
                        android.content.Intent.ACTION_SEND);
                intent.putExtra(
                        android.content.Intent.EXTRA_SUBJECT,
                        getString(R.string.ShareMailSubject));
                intent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        getString(R.string.Share_Mail_Text));
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Share This"));
                break;

            case R.id.action_about:

                Intent aboutIntent = new Intent(MainActivity.this,
                        About.class);
                startActivity(aboutIntent);

                break;

        }

        return false;
    }

    /**
     * Any non-null active network counts as available, without checking whether it is connected.
     */
    boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Returns true only when a login row exists but the profile table is empty; cursors and
     * adapters opened here are closed before returning.
     */
    public boolean checkDetails() {
        boolean required = false;
        LoginDBAdapter mloginAdapter1 = new LoginDBAdapter(this);
        mloginAdapter1.Open();

        Cursor loginCursor = mloginAdapter1.fetchalllogin();
        if (loginCursor.getCount() != 0) {
            ProfileDBAdapter mNewProfileAdapter1 = new ProfileDBAdapter(this);
            mNewProfileAdapter1.Open();

            Cursor profileCursor = mNewProfileAdapter1.fetchallProfileDetails();
            if (profileCursor.getCount() == 0) {
                required = true;
            }
            profileCursor.close();
            mNewProfileAdapter1.close();

        }
        loginCursor.close();
        mloginAdapter1.close();
        return required;
    }

    /**
     * Splits on single spaces, then uppercases the first letter of each word and lowercases the
     * rest. Example: "CONGENITAL heart DISEASE" becomes "Congenital Heart Disease". Empty tokens
     * from double spaces add nothing but keep their space, so "a  b" becomes "A  B". An empty
     * input returns "".
     */
    public String MakeCaps(String s) {
        StringBuilder b = new StringBuilder();
        try {
            String splitstring[] = s.split(" ");
            if (splitstring[0].length() > 0) {

                if (splitstring[0].length() == 1) {
                    b.append((Character.toUpperCase(splitstring[0].charAt(0))));
                } else {
                    b.append((Character.toUpperCase(splitstring[0].charAt(0)) + splitstring[0]
                            .subSequence(1, splitstring[0].length()).toString()
                            .toLowerCase()));
                }

                for (int i = 1; i < splitstring.length; i++) {
                    b.append(" ");
                    if (splitstring[i].length() == 1) {
                        b.append((Character.toUpperCase(splitstring[i]
                                .charAt(0))));
                    } else if (splitstring[i].length() > 1) {
                        b.append((Character.toUpperCase(splitstring[i].charAt(0)) + splitstring[i]
                                .subSequence(1, splitstring[i].length())
                                .toString().toLowerCase()));
                    }
                }
            } else {

            }
        } catch (Exception e) {
            // On any exception the input is appended unchanged after whatever had been built.
            b.append(s);
        }
        return b.toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The search item uses a custom action view holding the EditText and a clear button;
        // textWatcher is attached to this EditText each time the menu is built.
        FrameLayout searchcustomview = (FrameLayout) menu.findItem(R.id.menu_search).getActionView();
        editsearch= (EditText)searchcustomview.findViewById(R.id.srchtxt);
        ImageButton calcclear = (ImageButton) searchcustomview.findViewById(R.id.calc_clear_txt_Prise);
        editsearch.addTextChangedListener(textWatcher);
        menuSearch=menu.findItem(R.id.menu_search);
        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.menu_search), new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Clearing the text runs textWatcher with an empty string, which hides the results
                // list.
                editsearch.setText("");
                editsearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editsearch.getWindowToken(), 0);

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                editsearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the soft keyboard as soon as the search item expands.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return true;
            }
        });
        calcclear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                editsearch.setText("");
                editsearch.requestFocus();

            }
        });

        editsearch.setHintTextColor(getResources().getColor(R.color.white));

        return true;
    }

    /**
     * Rebuilds the header text and picture each time the activity returns to the front, for
     * example after MyAccount. Since onResume always follows onCreate, these labels replace the
     * ones onCreate set.
     */
    @Override
    public void onResume() {
        super.onResume();

        ProfileDBAdapter mNewProfileAdapter = new ProfileDBAdapter(this);
        mNewProfileAdapter.Open();

        NewLoginDBAdapter mNewloginAdapter = new NewLoginDBAdapter(this);
        mNewloginAdapter.Open();

        Cursor profileCursor = mNewProfileAdapter.fetchallProfileDetails();
        if (profileCursor.getCount() != 0) {
            username.setText(profileCursor.getString(profileCursor
                    .getColumnIndex("title")) + " " + profileCursor.getString(profileCursor.getColumnIndex("username")));
            String temp_email =profileCursor.getString(profileCursor
                    .getColumnIndex("email"));

            String countryCode =profileCursor.getString(profileCursor
                    .getColumnIndex("country_code"));
            String mobileNumber =profileCursor.getString(profileCursor
                    .getColumnIndex("mobno"));


            // The email line shows a fixed label for a relay-domain address, "+country-number" for
            // an address on the other fixed domain (country code 44 and number 12345 give
            // "+44-12345"), and the raw email otherwise.
            if (temp_email.toLowerCase().contains("privaterelay.appleid.com"))
                user_email.setText("Email not disclosed");
            else if (temp_email.toLowerCase().contains("@pedcall.com"))
                user_email.setText("+"+countryCode+"-"+mobileNumber);
            else
                user_email.setText(temp_email);

        }
        profileCursor.close();
        mNewProfileAdapter.close();
        mNewloginAdapter.close();

        try {
            ProfileImageDBAdapter mProfileImageAdapter = new ProfileImageDBAdapter(
                    this);
            mProfileImageAdapter.Open();
            Cursor imageCursor = mProfileImageAdapter
                    .fetchallProfileDetails();

            if (imageCursor == null || imageCursor.getCount() == 0) {

            } else {
                imageCursor.moveToFirst();
                byte[] imag = imageCursor
                        .getBlob(imageCursor
                                .getColumnIndex("image_data"));
                if (imag != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inTempStorage = new byte[16 * 1024];
                    options.inPurgeable = true;
                    if (0 > 4) {
                        options.inSampleSize = 4;
                    } else if (0 > 3) {
                        options.inSampleSize = 2;
                    }
                    Bitmap bm = BitmapFactory.decodeByteArray(imag, 0,
                            imag.length, options);
                    user_photo.setImageBitmap(bm);

                } else {

                }

            }
            imageCursor.close();
            mProfileImageAdapter.close();
        } catch (Exception e) {

        }
    }

    /**
     * Builds the search data off the main thread and posts UI changes back with runOnUiThread;
     * onPreExecute and onPostExecute do nothing.
     */
    private class BigComputationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {


        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The empty-list path reads sub-bucket names as "A" entries, then main-bucket names as
            // "S" entries, each passed through MakeCaps with its id, and stores the result on the
            // application object for later reuse.
            if (globalarraylist.isEmpty()) {
                String topic_name;
                PedArticleDBAdapter  mPedArticleAdapter = new PedArticleDBAdapter(MainActivity.this);
                mPedArticleAdapter.Open();

                Cursor topicCursor = mPedArticleAdapter
                        .fetchAllSubBucketNames();
                // After moveToFirst, the loop runs getCount times and moves to the next row at the
                // end of each pass.
                topicCursor.moveToFirst();

                for (int i = 0; i < topicCursor.getCount(); i++) {
                    topic_name = topicCursor
                            .getString(topicCursor
                                    .getColumnIndex("topic_name"));

                    topic_name = MakeCaps(topic_name);

                    SearchAppObject launchObj = new SearchAppObject("A",
                            topic_name, topicCursor.getString(topicCursor
                            .getColumnIndex("topic_id")));
                    arraylist.add(launchObj);
                    topicCursor.moveToNext();
                }
                topicCursor.close();

                Cursor specialityCursor = mPedArticleAdapter
                        .fetchAllMainBucketNames();
                specialityCursor.moveToFirst();

                for (int i = 0; i < specialityCursor.getCount(); i++) {
                    topic_name = specialityCursor.getString(specialityCursor
                            .getColumnIndex("speciality_name"));

                    topic_name = MakeCaps(topic_name);

                    SearchAppObject launchObj = new SearchAppObject("S",
                            topic_name, specialityCursor.getString(specialityCursor
                            .getColumnIndex("speciality_id")));
                    arraylist.add(launchObj);

                    specialityCursor.moveToNext();
                }
                specialityCursor.close();
                listviewadapter = new ListViewAdapter(
                        MainActivity.this, arraylist);
                ((AppAnaylitics) getApplicationContext()).Analyticarraylist
                        .clear();

                ((AppAnaylitics) getApplicationContext()).Analyticarraylist
                        .addAll(arraylist);
                // The application's drug interaction list is cleared and then replaced with a new
                // empty list.
                ArrayList<String> DrugInteractionList = new ArrayList<String>();


                ((AppAnaylitics) getApplicationContext()).DrugInteractionList
                        .clear();
                ((AppAnaylitics) getApplicationContext()).DrugInteractionList = DrugInteractionList;

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // menuSearch is null if the options menu has not been created yet; the
                            // resulting exception is caught and the item stays as the menu
                            // declared it.
                            menuSearch.setVisible(true);

                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                // The cached path shares the globalarraylist object itself rather than copying it.
                arraylist = globalarraylist;

                listviewadapter = new ListViewAdapter(
                        MainActivity.this, arraylist);
            }
            // Binding happens on the main thread, and the list stays GONE until textWatcher finds
            // matches.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Binds the Adapter to the ListView
                        list.setAdapter(listviewadapter);
                        list.setVisibility(View.GONE);
                    } catch (Exception e) {

                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void results) {


        }
    }

    /**
     * Downloads the image and table details for one item (prefix "I" or "T" picks the endpoint;
     * any other prefix leaves the URL empty) and replaces the stored rows for that prefix with
     * them. It blocks the caller until the worker thread ends.
     */
    public void RefreshInterImageTables(final String int_prefix, final String qid,
                                        final CompleteAdapter mComplete) {

        Thread webServiceThread = new Thread() {
            @Override
            public void run() {
                try {
                    super.run();

                    XMLParser parser = new XMLParser();
                    String xml;
                    Document doc;

                    String URL = "";
                    if (int_prefix.equals("I"))
                        URL = ServerHost.getHost()
                                + "/app-services/interactives/view_ig_img_tables.aspx?qid="
                                + qid;
                    else if (int_prefix.equals("T"))
                        URL = ServerHost.getHost()
                                + "/app-services/interactives/view_tf_img_tables.aspx?qid="
                                + qid;

                    xml = parser.getXmlFromUrl(URL);

                    doc = parser.getDomElement(xml);

                    // Old images for the prefix are deleted only after download and parsing
                    // succeed; an exception before this point leaves the stored rows untouched.
                    mComplete.deleteInterImagesByIntePrefix(int_prefix);

                    // store the images from the response
                    NodeList imagenodes = doc.getElementsByTagName("ImageDetail");

                    if (imagenodes.getLength() != 0) {
                        for (int ig = 0; ig < imagenodes.getLength(); ig++) {

                            Element e1 = (Element) imagenodes.item(ig);

                            String image_id = parser.getValue(e1, "image_id");
                            String image_data = parser.getValue(e1, "caseimage");

                            String image_details = parser.getValue(e1,
                                    "image_details");
                            String imgprefix = parser.getValue(e1, "imgprefix");
                            // Each ImageDetail node becomes one stored image row tagged with the
                            // caller's prefix and qid.
                            mComplete.insertInterImage(int_prefix, qid, image_id,
                                    image_data, image_details, imgprefix);
                        }
                    }

                    // store the tables from the response
                    mComplete.deleteInterTablesByIntePrefix(int_prefix);

                    NodeList interactivenodes = doc
                            .getElementsByTagName("TableDetail");
                    if (interactivenodes.getLength() != 0) {
                        for (int i = 0; i < interactivenodes.getLength(); i++) {
                            Element e2 = (Element) interactivenodes.item(i);

                            String table_id = parser.getValue(e2, "table_id");
                            String table_text = parser.getValue(e2, "table_text");
                            String table_title = parser.getValue(e2, "table_title");
                            String table_prefix = parser.getValue(e2, "table_prefix");
                            // Tables follow the same delete-then-insert order as images; an
                            // exception midway leaves whatever was inserted up to that point.
                            mComplete.insertInterTable(int_prefix, qid, table_id,
                                    table_text, table_title, table_prefix);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("EXc=" + e);
                }
            }
        };

        webServiceThread.start();
        try {
            // join makes this method wait for the download and database writes before returning to
            // the caller.
            webServiceThread.join();
        } catch (InterruptedException e) {
            System.out.println("Interrupt Occurred");
            e.printStackTrace();
        }

    }

    /**
     * Filters search results on every edit: non-empty text goes to listviewadapter.filter
     * (lowercased with the default locale), and the list is shown only when it then reports at
     * least one row. Empty text hides the list.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            editsearch.setHintTextColor(getResources().getColor(R.color.white));
            String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
            if (!(text.equals(""))) {
                if (listviewadapter != null) {
                    listviewadapter.filter(text);
                    if (list.getCount() > 0) {
                        list.setVisibility(View.VISIBLE);
                    } else {
                        list.setVisibility(View.GONE);
                    }
                } else {
                    // With no adapter yet the text is cleared, which runs this watcher again with
                    // "" and hides the list.
                    editsearch.setText("");
                }
            } else {
                try {
                    list.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        }
    };
}
