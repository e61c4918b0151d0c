/*
 * Provides the pages of a tabbed disease browser, choosing the page from the position argument
 * stored by newInstance. Page 0 lists all article titles with a QuickScroll index fed by
 * DiseaseConditionCursorAdapter. Page 1 lists categories and opens DiseaseConditionArtNames for
 * the tapped one, and any other position shows a blank layout. Each list page opens its own
 * database helper and cursor in onCreateView, and onDestroyView closes them again, so the two
 * calls stay paired when the view is recreated.
 */
package com.norrimex;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.andraskindler.quickscroll.QuickScroll;

public class DiseaseConditionCardFragment extends Fragment {
	private static final String ARG_POSITION = "position";
	private DiseaseConditionCursorAdapter disCondAdapter;
	private DiseaseConditionCatCursorAdapter customAdapter;
	private ListView listView;
	private ListView azListView;
	private PedArticleDBAdapter db;
	private ActionBarDrawerToggle mDrawerToggle;
	View rootView;
	private int position;

	public static DiseaseConditionCardFragment newInstance(int position) {
		DiseaseConditionCardFragment f = new DiseaseConditionCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// A fragment built without newInstance has no arguments and fails here.
		position = getArguments().getInt(ARG_POSITION);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		if (position == 0) {
			rootView = inflater.inflate(R.layout.disease_a_z, container, false);

			db = new PedArticleDBAdapter(rootView
					.getContext());
			db.Open();
			azListView = (ListView) rootView.findViewById(R.id.art_list);
			azListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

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
						// The extras ArtId and ArtName carry the texts of the row's artid and
						// title views.
						Intent detailPage = new Intent(rootView.getContext(),
								DiseaseConditionDetails.class);
						detailPage.putExtra("ArtId", idTextView.getText()
								.toString());
						detailPage.putExtra("ArtName", nvTextView.getText()
								.toString());

						startActivity(detailPage);
					} else {
						Toast.makeText(rootView.getContext(),
								"Internet connectivity currently not available.",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			disCondAdapter = new DiseaseConditionCursorAdapter(
					rootView.getContext(), db.fetchAllSubBucketNames());
			azListView.setAdapter(disCondAdapter);

			QuickScroll quickscroll = (QuickScroll) rootView
					.findViewById(R.id.quickscroll);
			// The adapter is also the Scrollable that gives QuickScroll the letter for each row
			// through getIndicatorForPosition.
			quickscroll.init(3, azListView,
					disCondAdapter, 1);
			quickscroll.setFixedSize(1);
			quickscroll.setPadding(0,0, 0, 0);
			quickscroll.setTextSize(1, 48);
		} else if (position == 1) {
			rootView = inflater.inflate(R.layout.disease_cat, container, false);
			db = new PedArticleDBAdapter(rootView
					.getContext());
			db.Open();

			listView = (ListView) rootView.findViewById(R.id.cat_list);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Get the item that was clicked
					TextView nvTextView = (TextView) view
							.findViewById(R.id.title);

					// Get the item that was clicked catid
					TextView idTextView = (TextView) view
							.findViewById(R.id.catid);
					// Category taps skip the network check made for article taps. The id and name
					// go out as catid and catname, the keys DiseaseConditionArtNames reads in
					// onCreate.
					Intent detailPage = new Intent(rootView.getContext(),
							DiseaseConditionArtNames.class);
					detailPage.putExtra("catid", idTextView.getText().toString());
					detailPage.putExtra("catname", nvTextView.getText()
							.toString());
					startActivity(detailPage);
				}
			});
			customAdapter = new DiseaseConditionCatCursorAdapter(rootView.getContext(),
					db.fetchAllMainBucketNames());
			listView.setAdapter(customAdapter);
		} else {
			// Positions other than 0 and 1 create no database or adapter, so onDestroyView finds
			// those fields null.
			rootView = inflater.inflate(R.layout.blank, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list's cursor and its database are opened again by the next onCreateView.
		if (disCondAdapter != null)
			disCondAdapter.getCursor().close();
		// Each page sets only its own adapter, so each one is null-checked before its cursor is
		// closed.
		if (customAdapter != null)
			customAdapter.getCursor().close();
		if (db != null)
			db.close();
	}

	/**
	 * Counts the device as online whenever an active network object exists, without asking whether
	 * it is connected. It reads rootView, so it works only after onCreateView has run.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) rootView
				.getContext().getSystemService(
						rootView.getContext().CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Reports every menu item as handled without acting on it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
}
