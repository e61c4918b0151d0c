/*
 * Sets up an activity screen, built on MainActivity, that shows two swipeable tabs inside the
 * inherited drawer layout and prepares the article database. onCreate runs each step in turn:
 * status bar and action bar styling, a drawer toggle that swaps the title, adding the pager layout
 * to the content frame, and database creation. MyPagerAdapter supplies the two tab pages, and the
 * remaining helpers resolve a storage path and delete a file tree.
 */
package com.norrimex;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import astuetz.PagerSlidingTabStrip;

import java.io.File;
import java.io.IOException;

public class DiseaseConditionTabStripFragment extends
		MainActivity {
	public static final String TAG = "DiseaseConditionTabStripFragment";
	/**
	 * Static factory method.
	 */
	public static DiseaseConditionTabStripFragment newInstance() {
		DiseaseConditionTabStripFragment f = new DiseaseConditionTabStripFragment();
		return f;
	}

	private FrameLayout content;
	private PedArticleDBAdapter mDiseaseCatHelper;
	private String DisConBcktArts_TrigrId, DisConBcktLinks_TrigrId,
			DisConSubBckts_TrigrId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is only built and configured here, and nothing in this file shows it.
		UpdateProgress = new ProgressDialog(
				DiseaseConditionTabStripFragment.this);
		UpdateProgress.setCanceledOnTouchOutside(false);

		Window window = getWindow();
		// draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// finally change the color
		window.setStatusBarColor(getResources().getColor(R.color.status_bar_2));
		// This matches the title that onDrawerClosed restores, so the screen starts in the
		// closed-drawer state.
		getSupportActionBar().setTitle("HIV Topics");

		final DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));

		// The toggle switches the action bar title as the drawer opens and closes, and each switch
		// invalidates the options menu so onPrepareOptionsMenu runs again.
		mDrawerToggle = new ActionBarDrawerToggle(this, layout,
				R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getSupportActionBar().setTitle("HIV Topics");
				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getSupportActionBar().setTitle("HIV in Children");
				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}
		};
		layout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		// syncState matches the indicator icon to the drawer's current open or closed state once
		// the listener is attached.
		mDrawerToggle.syncState();

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so its layout params come from the content
		// frame when it is added below.
		View v1 = inflater.inflate(R.layout.pager, null, false);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) v1
				.findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) v1.findViewById(R.id.pager);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

		// The strip reads its tab titles from the pager's adapter, so the adapter must be set
		// before this call.
		tabs.setViewPager(pager);
		tabs.setIndicatorColor(Color.parseColor("#FF61BCEA"));
		this.content = (FrameLayout) this.findViewById(R.id.content);

		// Index 0 puts the pager first among the frame's children, so it is drawn beneath anything
		// the frame already holds.
		this.content.addView(v1, 0);

		// The manager is opened only to create the database and is then closed. A creation failure
		// is rethrown as an Error, which stops the app instead of letting it continue without
		// data.
		PedArticleDBManager PedDBManager = new PedArticleDBManager(this);
		try {
			PedDBManager.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		PedDBManager.close();

	}

	/**
	 * TITLES sets both the tab labels and the page count of two. getItem passes the position, 0 or
	 * 1, on to DiseaseConditionCardFragment.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] TITLES = { "Search by A-Z",
				"Search by Speciality" };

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
			return DiseaseConditionCardFragment.newInstance(position);
		}
	}

	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;
	
	 int Total_DisConMainBckts = 0, Total_DisConSubBckts = 0, Total_DisConBcktLinks = 0,
				Total_DisConBcktArts = 0;
	 ProgressDialog UpdateProgress;
	private Handler progressBarHandler = new Handler();
	int progressBarStatus = 0;
	ProgressDialog progressBar;
	boolean stopcancel = false;
	boolean CancelRun = false;
	int updateionprocess = 1;
	int entry = 0;
	private String LastDisConSubBckts_TrigrId = "0",
			LastDisConBcktLinks_TrigrId = "0",
			LastDisConBcktArts_TrigrId = "0";
	
	
	/**
	 * Drawable callbacks are sent to the action bar. Each invalidation applies the drawable again
	 * as the action bar background, and animation frames are queued on the handler at the uptime
	 * they ask for.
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

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The method changes nothing and returns true, so the menu stays shown each time the
		// drawer toggle invalidates it.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	

	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Returns the root path of primary shared storage. On API 30 and above it asks StorageManager
	 * for the primary volume's directory, and below that it uses Environment; nothing on disk is
	 * checked or created.
	 */
	public static String getInternalStorageDirectoryPath(Context ctx) {

		String internalStorageDirectoryPath = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			//method for Android version 11 or newer.
			StorageManager sm = (StorageManager) ctx.getSystemService(STORAGE_SERVICE);
			StorageVolume volume = sm.getPrimaryStorageVolume();
			File primaryVolUUID = volume.getDirectory();
			internalStorageDirectoryPath = primaryVolUUID.getAbsolutePath();
		} else {
			//deprecated methods for Android version 10 or below.
			internalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return internalStorageDirectoryPath;

	}

	/**
	 * The walk is depth-first, so each directory's children are deleted before the directory
	 * itself, because File.delete removes only empty directories.
	 */
	void deleteRecursive(File f) {
		if (f.isDirectory())
			for (File c : f.listFiles())
				deleteRecursive(c);

		f.delete();
	}

}
