/*
 * Binds a cursor of categories to rows. Each row's title view gets the trimmed speciality_name and
 * its catid view gets the trimmed speciality_id, which the category click handler reads back.
 */
package com.norrimex;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class DiseaseConditionCatCursorAdapter extends CursorAdapter {
	public DiseaseConditionCatCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.disease_cat_list, parent,
				false);
		return itemView;
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {

		TextView textView = (TextView) view.findViewById(R.id.title);
		// getColumnIndex returns -1 when the cursor lacks the column, and getString then fails, so
		// the query must select both speciality columns.
		textView.setText(c.getString(c.getColumnIndex("speciality_name")).trim());

		TextView idTextView = (TextView) view.findViewById(R.id.catid);
		idTextView.setText(c.getString(c.getColumnIndex("speciality_id")).trim());
	}
}
