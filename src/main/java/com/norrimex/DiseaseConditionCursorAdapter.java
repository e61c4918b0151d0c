/*
 * Binds a cursor of topics to rows showing the trimmed topic_name and topic_id, and acts as the
 * Scrollable behind a QuickScroll index. The constructor walks the whole cursor once and copies
 * every trimmed title into mTitles. The index letter for each row is taken from that list.
 */
package com.norrimex;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.andraskindler.quickscroll.Scrollable;

import java.util.ArrayList;
import java.util.List;

public class DiseaseConditionCursorAdapter extends CursorAdapter implements
		Scrollable {

	private final List<String> mTitles = new ArrayList<String>();

	public DiseaseConditionCursorAdapter(Context context, Cursor c) {
		super(context, c);
		// The walk leaves the cursor past its last row, but CursorAdapter moves it to the needed
		// row before each bindView.
		c.moveToFirst();
		int l = c.getCount();
		for (int i=0;i<l;i++) {
			mTitles.add(c.getString(c.getColumnIndex("topic_name")).trim());
			c.moveToNext();
		}
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.disease_list, parent, false);
		return itemView;
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {

		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(c.getString(c.getColumnIndex("topic_name")).trim());

		TextView idTextView = (TextView) view.findViewById(R.id.artid);
		idTextView.setText(c.getString(c.getColumnIndex("topic_id")).trim());

	}

	/**
	 * Capitalises the first letter of each space-separated word and lowercases the rest, so "heart
	 * DISEASE" becomes "Heart Disease". Empty input returns empty. Two spaces in a row give an
	 * empty word whose charAt(0) throws, and the catch then returns the input unchanged.
	 */
	public String MakeCaps(String p) {
		String str = "";
		try {
			StringBuilder str1 = new StringBuilder();
			String[] ta = p.split(" ");
			if (ta[0].length() > 0) {
				if (ta[0].length() == 1)
					str1.append(Character.toUpperCase(ta[0].charAt(0)));
				else {
					str1.append(Character.toUpperCase(ta[0].charAt(0))
							+ ta[0].subSequence(1, ta[0].length()).toString()
									.toLowerCase());
				}

				for (int j = 1; j < ta.length; j++) {
					str1.append(" ");
					if (ta[j].length() == 1)
						str1.append(Character.toUpperCase(ta[j].charAt(0)));
					else {
						str1.append(Character.toUpperCase(ta[j].charAt(0))
								+ ta[j].subSequence(1, ta[j].length())
										.toString().toLowerCase());
					}

				}
			}
			str = str1.toString();
		} catch (Exception e) {
			// fall back to the unchanged text
			str = String.valueOf(p);
		}

		return str;
	}

	@Override
	public String getIndicatorForPosition(int childposition, int groupposition) {
		// Takes the first character of the trimmed title, so "asthma" shows "a" in the index.
		return Character.toString(mTitles.get(childposition).charAt(0));
	}

	@Override
	public int getScrollPosition(int childposition, int groupposition) {
		// Rows map one to one onto list positions, so the scroll target is the row index itself.
		return childposition;
	}

}
