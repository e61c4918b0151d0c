/*
 * Turns a list of countries into rows showing a flag, a trimmed name and a dialling code. getView
 * inflates a row only when no recycled view is given, and caches its three views in a ViewHolder
 * stored as the view's tag. The picker string set at construction decides for every row whether
 * the code is shown.
 */
package com.norrimex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CountryListArrayAdapter extends ArrayAdapter<CountrycodeActivity.Country> {

	private final Activity context;
	private final List<CountrycodeActivity.Country> list;
	private final String picker;

	// holds the views of one row
	static class ViewHolder {
		protected TextView name;
		protected ImageView flag;
		protected TextView councode;
	}

	public CountryListArrayAdapter(Activity context, List<CountrycodeActivity.Country> list,
			String picker) {
		super(context, R.layout.activity_countrycode_row, list);
		this.context = context;
		this.list = list;
		this.picker = picker;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		View view = null;

		if (convertView == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			view = inflator.inflate(R.layout.activity_countrycode_row, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.flag = (ImageView) view.findViewById(R.id.flag);
			viewHolder.councode = (TextView) view.findViewById(R.id.councode);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		// Recycled views reach this line with the holder set at their first inflation, so every
		// convertView passed in must be a row made by this adapter.
		ViewHolder holder = (ViewHolder) view.getTag();
		// Set particulars data to the views

		holder.name.setText(list.get(position).getName().trim());
		holder.flag.setImageDrawable(list.get(position).getFlag());
		// A code stored as " 44 " is shown as "(+44)".
		holder.councode.setText("(+" + list.get(position).getCode().trim()
				+ ")");

		// Only the exact string "1" hides the code. Visibility is set on both branches because a
		// recycled row otherwise keeps the state of its previous country.
		if (picker.equals("1")) {
			holder.councode.setVisibility(View.GONE);
		} else {
			holder.councode.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
