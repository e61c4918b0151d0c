/*
 * Shows the articles of one category, whose id and name arrive as the intent extras catid and
 * catname. onCreate reuses the drawer and content frame set up by MainActivity. It hides the
 * drawer indicator, colours the status bar and titles the action bar with the category name. It
 * then fills a list from a cursor of sub-buckets for that id and inserts the list into the content
 * frame. Tapping a row opens DiseaseConditionDetails with the row's hidden id and title, but only
 * when a network is present; the options menu handles back, share, about, feedback and rate.
 */
package com.norrimex;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

public class DiseaseConditionArtNames extends MainActivity {
	public static final String TAG = "DiseaseConditionArtNames";
	FrameLayout content;
	View rootView, contentView;
	private ListView listView;
	private DiseaseConditionCursorAdapter customAdapter;
	private String catname;
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;
	/**
	 * Forwards a drawable's redraw requests to the action bar background, and its timed frames to
	 * the handler on this activity's thread.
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

	public static DiseaseConditionArtNames newInstance() {
		DiseaseConditionArtNames fragment = new DiseaseConditionArtNames();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String catid = "";
		DrawerLayout mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		// mDrawerToggle is inherited from MainActivity. Here it serves only as the drawer
		// listener, because its indicator is turned off below so no drawer icon appears.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawer, /* DrawerLayout object */
		R.drawable.ic_drawer,
		R.string.drawer_open)
		{

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
			}
		};

		// Set the drawer toggle as the DrawerListener
		mDrawer.setDrawerListener(mDrawerToggle);
		// hide the drawer indicator
		mDrawerToggle.setDrawerIndicatorEnabled(false);

		mDrawerToggle.syncState();
		Window window = getWindow();
		// The status bar colour set below takes effect only with this flag added and the
		// translucent-status flag cleared.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		window.setStatusBarColor(getResources().getColor(R.color.status_bar_2));
		getSupportActionBar()
				.setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(
								android.R.color.transparent)));

		// get the listview
		ListView drawerList = (ListView) findViewById(R.id.left_drawer);
		// Marks the third drawer entry (index 2) as the current section.
		drawerList.setItemChecked(2, true);
		Bundle extras = getIntent().getExtras();
		// Without extras, catid stays empty and catname stays null, so the title reads "null" and
		// the query runs with an empty id.
		if (extras != null) {
			catname = extras.getString("catname");
			catid = extras.getString("catid");

		}
		String temp_string = catname + "::" + catid;
		Log.d("temp_string", temp_string);
		getSupportActionBar().setTitle(String.valueOf(catname));
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rootView = inflater.inflate(R.layout.disease, null, false);
		listView = (ListView) rootView.findViewById(R.id.art_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isNetworkAvailable()) {

					// Get the item that was clicked
					TextView nvTextView = (TextView) view
							.findViewById(R.id.title);
					// Get the item that was clicked catid
					TextView idTextView = (TextView) view
							.findViewById(R.id.artid);

					// The id and name come from the row's artid and title views, which
					// DiseaseConditionCursorAdapter.bindView filled with trimmed cursor values.
					Intent detailPage = new Intent(rootView.getContext(),
							DiseaseConditionDetails.class);
					detailPage.putExtra("ArtId", idTextView.getText()
							.toString());
					detailPage.putExtra("ArtName", nvTextView.getText()
							.toString());

					startActivity(detailPage);
				} else {
					Toast.makeText(DiseaseConditionArtNames.this,
							"Internet connectivity currently not available.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The adapter keeps the cursor returned by the query, and the database helper is closed
		// right after the adapter is attached.
		PedArticleDBAdapter db = new PedArticleDBAdapter(rootView.getContext());
		db.Open();

		customAdapter = new DiseaseConditionCursorAdapter(rootView.getContext(),
				db.fetchSubBucketByMainBucketID(catid));
		listView.setAdapter(customAdapter);
		db.close();
		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 makes the list the first child of the content frame, drawn beneath any children
		// already there.
		content.addView(rootView, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Home is handled as a back press.
			super.onBackPressed();
		} else if (id == R.id.action_share) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.ShareMailSubject));
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
					getString(R.string.Share_Mail_Text));
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, "Share This"));
		} else if (id == R.id.action_about) {
			startActivity(new Intent(this, About.class));
		} else if (id == R.id.action_send_feedback) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "Send Feedback");
			Intent intent = new Intent(this, PostFeedback.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.action_rate) {
			if (isNetworkAvailable()) {
				String url = "market://details?id=com.norrimex";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				Toast.makeText(this,
						"Internet connectivity currently not available.",
						Toast.LENGTH_SHORT).show();
			}
		}

		// Returns false for every item, including the ones handled above.
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
