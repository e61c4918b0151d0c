/*
 * Backs a search list view of SearchAppObject rows: the constructor sorts the given list and keeps
 * a full copy, filter rebuilds the shown list from that copy by title match, and getView binds
 * each row and makes a tap on it open a detail screen. The shown list is the caller's own list
 * object, so the sort and filter change it in place. Rows of type "A" open
 * DiseaseConditionDetails, rows of type "S" open DiseaseConditionArtNames, each with the row's id
 * and title, and only while a network is active; otherwise a short toast is shown.
 */
package com.norrimex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter
{
	Context mContext;
	LayoutInflater inflater;
	/**
	 * The list the view shows; it is the same object the caller passed in, not a copy, so clearing
	 * it here clears the caller's list too.
	 */
	private List<SearchAppObject> searchlist = null;
	/**
	 * Scratch lists reused by filter, the first for prefix matches and the second for other
	 * substring matches, so the two groups can be joined in that order.
	 */
	private List<SearchAppObject> speedsearchlist1 = null;
	private List<SearchAppObject> speedsearchlist2 = null;
	/**
	 * Full sorted snapshot taken at construction; filter always searches this rather than the
	 * shown list, so an earlier filter never loses rows for a later one.
	 */
	private ArrayList<SearchAppObject> arraylist;
	/**
	 * Parent view recorded when a row is first inflated; its window token is used to hide the soft
	 * keyboard on a tap.
	 */
	View keyview = null;

	public ListViewAdapter(Context context, List<SearchAppObject> tscrlist1)
	{
		mContext = context;
		searchlist = tscrlist1;
		speedsearchlist1 = new ArrayList<SearchAppObject>();
		speedsearchlist2 = new ArrayList<SearchAppObject>();
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<SearchAppObject>();
		// Sorting happens before the copy, so the shown list and the snapshot share the order of
		// SearchAppObject.compare, which the groups built in filter keep.
		Collections.sort(searchlist, new Comparator<SearchAppObject>()
		{
			public int compare(SearchAppObject lhs, SearchAppObject rhs)
			{
				return lhs.compare(rhs);
			}});
		this.arraylist.addAll(searchlist);
	}

	/**
	 * Caches a row's child views in the row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	public class ViewHolder
	{
		TextView typeid;
		TextView typename;
		TextView cattype;
		ImageView calimg;
	}

	@Override
	public int getCount()
	{
		return searchlist.size();
	}

	@Override
	public SearchAppObject getItem(int position)
	{
		return searchlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		final ViewHolder holder;

		// A null view means there is no row to recycle, so one is inflated and its holder filled;
		// otherwise the holder stored in the tag is reused.
		if (view == null)
		{
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.listview_item, null);
			holder.calimg = (ImageView) view.findViewById (R.id.calimg);
			holder.typename = (TextView) view.findViewById(R.id.typename);
			holder.typeid = (TextView) view.findViewById(R.id.typeid);
			holder.cattype = (TextView) view.findViewById(R.id.cattype);
			view.setTag(holder);
			keyview = parent;
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		String srchType = searchlist.get(position).getSrchType();
		// The icon is chosen by type: "A" gets the topic image, "S" the speciality image, and any
		// other type sets none.
		if (srchType.equals("A"))
		{
			holder.calimg.setBackgroundResource(R.drawable.search_topic);
		}
		else if(srchType.equals("S"))
		{
			holder.calimg.setBackgroundResource(R.drawable.search_speciality);
		}

		holder.typeid.setText(searchlist.get(position).getSrchID());
		holder.typename.setText(searchlist.get(position).getTitle());
		holder.cattype.setText(searchlist.get(position).getSrchType());

		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Values are read from searchlist at tap time, using the position captured when
				// the row was bound.
				String srchType = searchlist.get(position).getSrchType();
				String srchId = searchlist.get(position).getSrchID();
				String name = searchlist.get(position).getTitle();			

				// Hides the keyboard before navigating; any failure here is ignored so the
				// navigation below still runs.
				try
				{
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(keyview.getWindowToken(), 0);
				}
				catch(Exception e){}
				
				if (srchType.equals("A"))
				{
					if(isNetworkAvailable() == true)
					{
						Intent i1 = new Intent(mContext, DiseaseConditionDetails.class);
						i1.putExtra("ArtId", srchId);
						i1.putExtra("ArtName", name);
						mContext.startActivity(i1);
					}
					else
					{
						Toast.makeText(mContext, mContext.getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
					}
				}
				else if (srchType.equals("S"))
				{
					if(isNetworkAvailable() == true)
					{
						Intent i1 = new Intent(mContext, DiseaseConditionArtNames.class);
						i1.putExtra("catid", srchId);
						i1.putExtra("catname", name);
						mContext.startActivity(i1);
					}
					else
					{
						Toast.makeText(mContext, mContext.getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		return view;
	}

	/**
	 * True whenever ConnectivityManager reports an active network; no further check is made.
	 */
	private boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) 
				mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null; 		
	}

	private String loadSavedPreferences(String test)
	{
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		String str = sharedPreferences.getString(test, "S");
		return str;
	}

	// Titles starting with the text come first, then titles containing it
	public void filter(String charText)
	{
		// Lower-cased with the default locale, as each title is below, so matching ignores case.
		charText = charText.toLowerCase(Locale.getDefault());
		searchlist.clear();
		speedsearchlist1.clear();
		speedsearchlist2.clear();

		// Empty text leaves the shown list empty rather than restoring all rows.
		if (charText.length() == 0) 
		{
			searchlist.clear();
		} 
		else 
		{

			// The else means each title lands in at most one group; for text "car", "Cardiac" goes
			// to the first group, "Scar tissue" to the second, and "Bone" is dropped.
			for (SearchAppObject scrlist : arraylist) 
			{
				if (scrlist.getTitle().toLowerCase(Locale.getDefault())
						.startsWith(charText))
				{
					speedsearchlist1.add(scrlist);
				}
				else if (scrlist.getTitle().toLowerCase(Locale.getDefault())
						.contains(charText))
				{
					speedsearchlist2.add(scrlist);
				}
			}
			// Prefix matches come before substring matches, and each group keeps the snapshot's
			// sorted order.
			searchlist.addAll(speedsearchlist1);
			searchlist.addAll(speedsearchlist2);
		}
		// Tells the attached list view to rebind its rows against the new contents.
		notifyDataSetChanged();
	}
}
