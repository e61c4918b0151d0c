/*
 * Shows the blog section as an activity built on MainActivity. onCreate styles the status bar and
 * action bar, wires the navigation drawer, and inflates a two-tab pager into the shared content
 * frame. It then reads the login database and, when a login row exists, the profile database, to
 * decide whether the add-blog image stays visible. Tapping that image opens BlogAdd only when
 * isNetworkAvailable reports a connection; otherwise a centred toast is shown. Each tab's page
 * comes from BlogscardStripFragment, which receives the same add-blog image view.
 */
package com.norrimex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import astuetz.PagerSlidingTabStrip;

public class BlogsTabStripFragment extends MainActivity {


    public static final String TAG = "BlogsTabStripFragment";
    /**
     * Runs the drawable callback's scheduled frames on the looper of the thread that built the
     * activity.
     */
    private final Handler handler = new Handler();
    private FrameLayout content;
    private int currentColor = 0xFF666666;
    private String uemail;
    private ProfileDBAdapter ChkNewLogin;
    private LoginDBAdapter ChkLogin;
    ImageView ivLaunchPicker;
    ProgressDialog progressBar;
    private Handler progressBarHandler = new Handler();
    boolean parentlogin = false;
    boolean nologin = false;

    /**
     * Lets an animated action-bar drawable redraw itself. Each invalidation sets it again as the
     * action-bar background, and its frame runnables are posted to or removed from handler, using
     * postAtTime's uptime-based time.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    private Drawable oldBackground = null;

    public static BlogsTabStripFragment newInstance() {
        BlogsTabStripFragment frag = new BlogsTabStripFragment();
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Blogs");

        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.status_bar_2));


        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        ListView listView = (ListView) findViewById(R.id.left_drawer);
        // Marks position 16 of the drawer list as the checked entry.
        listView.setItemChecked(16, true);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle shows "HIV in Children" while the drawer is open and restores "Blogs" when it
        // closes, refreshing the options menu each time.
        mDrawerToggle=new ActionBarDrawerToggle(this,drawerLayout,R.string.drawer_open,R.string.drawer_close){

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Blogs");
                invalidateOptionsMenu();

            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("HIV in Children");
                invalidateOptionsMenu();

            }

        };
        drawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Brings the drawer indicator in line with the drawer's current open or closed state.
        mDrawerToggle.syncState();


        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = li.inflate(R.layout.blog_pager, null, false);

        // Instantiate a ViewPager and a PagerAdapter.
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView
                .findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // setViewPager must come after setAdapter, because the tab strip reads its tab count and
        // titles from the pager's adapter.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(Color.parseColor("#FF61BCEA"));

        content = (FrameLayout) findViewById(R.id.content);

        ivLaunchPicker = (ImageView) rootView
                .findViewById(R.id.ivLaunchPicker);

        // Index 0 puts the blog view first among content's children, so in this FrameLayout it is
        // drawn beneath any children added before it.
        content.addView(rootView, 0);

        ChkLogin = new LoginDBAdapter(this);
        /** Creating a new instance for Profile database */
        ChkNewLogin = new ProfileDBAdapter(this);

        /** Open the login database */
        ChkLogin.Open();

        /** Getting login details from login database */
        Cursor c3 = ChkLogin.fetchalllogin();

        // An empty login table means nobody is signed in, so nologin is set and the profile
        // database is never opened.
        if (c3.getCount() != 0) {

            uemail = c3.getString(c3.getColumnIndex("Email_Id"));
            ChkNewLogin.Open();


            Cursor crs = ChkNewLogin.fetchallProfileDetails();

            // A parent value of exactly "True" marks a parent login. Any exception while reading
            // it, such as a null value making equals throw, is also treated as a parent.
            if (crs.getCount() != 0) {
                try {
                    String parent = crs.getString(crs
                            .getColumnIndex("parent"));
                    if (parent.equals("True")) {
                        parentlogin = true;
                    }
                }
                catch(Exception e){
                    parentlogin = true;
                }
            }
            crs.close();
            ChkNewLogin.close();

        } else {

            nologin = true;
        }
        c3.close();
        ChkLogin.close();

        // Parents and logged-out users cannot add blogs
        if (parentlogin || nologin) {


            ivLaunchPicker.setVisibility(View.GONE);
        }

        ivLaunchPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The network check runs at tap time rather than at creation, so a connection that
                // returns later is picked up without reopening the screen.
                if (isNetworkAvailable() == true) {

                    Intent i = new Intent(BlogsTabStripFragment.this,
                            BlogAdd.class);
                    startActivity(i);

                } else {


                    Context context = v.getContext();
                    Toast toast = Toast
                            .makeText(
                                    context,
                                    "Internet connectivity currently not available.",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }


            }
        });

    }


    @Override
    public void onBackPressed() {


        super.onBackPressed();

    }

    /**
     * Writes one string into the default shared preferences with commit, which saves synchronously
     * on the calling thread.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedprefrences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedprefrences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads a string from the default shared preferences and returns "false" when the key has
     * never been stored.
     */
    private String loadSavedPreferences(String key) {
        SharedPreferences sharedprefrences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String text_id = sharedprefrences.getString(key, "false");
        return text_id;

    }



    /**
     * Supplies two tabs, whose order in TITLES sets both the tab labels and the position passed to
     * each page.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = { "Blog Home", "My Blogs" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position comes from the pager and stays within 0..getCount()-1, which keeps it
            // inside the two titles.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each new page gets its tab position and the shared add-blog image view.
            return BlogscardStripFragment.newInstance(position,ivLaunchPicker);

        }
    }

}
