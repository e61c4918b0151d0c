/*
 * Shows the Ask Doctor screen as an activity built on MainActivity. onCreate colours the status
 * bar, gives the action bar a transparent background and a title, and hooks a drawer toggle to the
 * drawer layout. It then inflates a tab strip bound to a ViewPager and puts it into the content
 * frame. MyPagerAdapter supplies two pages, each an AskDoctorCardFragment built from its position.
 * When a crop result returns, onActivityResult hands it to handleCrop, which shows the cropped
 * image in the image views or toasts the error.
 */
package com.norrimex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import com.soundcloud.android.crop.Crop;

public class AskDoctorTabStripFragment extends MainActivity {
    /**
     * These public views are dereferenced by handleCrop but never assigned in this class, so they
     * must be non-null whenever a crop result arrives.
     */
    public ImageView image, image_canclbtn;
    public ImageView Img_Btn;
    private FrameLayout content;
    private final Handler handler = new Handler();
    public static final String TAG = "AskDoctorTabStripFragment";
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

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

    public static AskDoctorTabStripFragment newInstance() {
        return new AskDoctorTabStripFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The colour only takes effect because the window was just told to draw system bar
        // backgrounds and the translucent-status flag is cleared.
        window.setStatusBarColor(getResources().getColor(R.color.status_bar_2));

        getSupportActionBar().setTitle("Ask Doctor");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));


        // mDrawerToggle and mDrawerLayout are not declared here, so they come from MainActivity;
        // this toggle swaps the action bar title as the drawer opens and closes and rebuilds the
        // options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Ask Doctor");
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("HIV in Children");
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.syncState();


        // Looks the drawer up by id into a local that hides the inherited field and builds a
        // second toggle on it; from here on mDrawerToggle refers to this toggle, whose closed
        // title is Ask a Doctor and whose open title is the app name.
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Ask a Doctor");
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.syncState();
        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setItemChecked(3, true);


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the returned view is the pager layout itself, ready to be
        // added to the content frame below.
        View v = inflater.inflate(R.layout.pager, null, false);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The pager already has its adapter at this point, so the tab strip can read the page
        // titles from it.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(Color.parseColor("#FF61BCEA"));

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // hide the soft keyboard when switching tabs
                try {
                    // Only a focused view has a window token to close the keyboard from; any
                    // exception is swallowed so a page change never fails on it.
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (Exception ex) {
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        content = (FrameLayout) findViewById(R.id.content);
        // Index 0 puts the pager first in the frame, so it draws beneath any children the frame
        // already holds.
        content.addView(v, 0);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without calling super, so the menu is shown as it stands after any
        // invalidateOptionsMenu from the drawer toggles.
        return true;
    }

    /**
     * getCount comes from TITLES, so the pager only asks for positions 0 and 1. getPageTitle and
     * getItem share that index: position 1 is titled My Queries and built as
     * AskDoctorCardFragment.newInstance(1).
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"Ask New Question", "My Queries"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return AskDoctorCardFragment.newInstance(position);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only the crop library's request code is handled here; other request codes go no further
        // than super.
        if (requestCode == Crop.REQUEST_CROP) {
            Log.d("11111111", "33" + result);
            handleCrop(resultCode, result);
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        Log.d("11111111", "44");
        Log.d("testinguri", "hlo" + result);
        // On success, the URI from Crop.getOutput fills the preview, and the preview and cancel
        // button appear while Img_Btn leaves the layout. A crop error shows its message in a
        // toast, and any other result code, such as a cancel, changes nothing.
        if (resultCode == RESULT_OK) {
            Log.d("testinguri1", "lhgf" + result);

            image.setVisibility(View.VISIBLE);
            Img_Btn.setVisibility(View.GONE);
            image.setImageURI(Crop.getOutput(result));
            image_canclbtn.setVisibility(View.VISIBLE);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
