/*
 * Turns a list of Item objects into list rows. Section items become header rows that show a title,
 * and every other item is cast to EntryItem and becomes an article row with title, authors,
 * details, date and link. The list handed to ArrayAdapter is also kept here, so getView reads from
 * the same list the base class counts.
 */
package com.norrimex;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 	
 *         Description: EntryAdapter Class is an Adapter Class for
 *         Article Listing with section headers.
 * 
 */
public class EntryAdapter extends ArrayAdapter<Item> {

	private Context context;
	private ArrayList<Item> items;
	
	/**
	 * The inflater is fetched once in the constructor and reused for every row.
	 */
	private LayoutInflater vi;
	

	/**
	 * Constructor of the Article Listing adapter.
	 * 
	 * @param context
	 *            the context.
	 * @param items
	 *            the items.
	 */

	public EntryAdapter(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Nothing is removed here; it only notifies observers, so callers empty the shared list first
	 * for the rows to disappear.
	 */
	public void clearAdapter() {
		this.notifyDataSetChanged();
	}

	/**
	 * Inflates a section header or an article row for the given position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		final Item i = items.get(position);
		// A null item returns convertView unchanged, which may itself be null.
		if (i != null) {
			if(i.isSection()){
				SectionItem si = (SectionItem)i;
				
					 // convertView is never reused, so every call inflates a fresh layout that
					 // matches the row type.
					 view = vi.inflate(R.layout.list_item_section, null);
					
				// Header rows get no click or long-click handlers of their own.
				view.setOnClickListener(null);
				view.setOnLongClickListener(null);
				view.setLongClickable(false);
				
				final TextView sectionView = (TextView) view.findViewById(R.id.list_item_section_text);
				sectionView.setText(si.getTitle());
			}else{
				final EntryItem entryItem = (EntryItem)i;
				{

					view = vi.inflate(R.layout.list_item_enty, null);

					final TextView title = (TextView) view.findViewById(R.id.title);
					final TextView authorname = (TextView) view.findViewById(R.id.authorname);
					final TextView authordetail = (TextView) view.findViewById(R.id.authordetail);
					final TextView artdate = (TextView) view.findViewById(R.id.artdate);
					final TextView artlink = (TextView) view.findViewById(R.id.artlink);
					
					// The null checks let the article layout leave out any of these text views.
					if (title != null) {
						title.setText(entryItem.title);
					}
					if (authorname != null) {
						// Author name and details are parsed as HTML so their markup renders
						// styled, while title, date and link are set as plain text.
						authorname.setText(Html.fromHtml(entryItem.authorname));
					}
					if (authordetail != null) {
						// An empty detail string hides its view, and because every row is freshly
						// inflated, that hidden state never carries over to another item.
						if(entryItem.authordetail.equals(""))
							authordetail.setVisibility(View.GONE);
						authordetail.setText(Html.fromHtml(entryItem.authordetail));
					}
					if (artdate != null) {
							artdate.setText(entryItem.artdate);
					}

					if (artlink != null) {
						artlink.setText(entryItem.artlink);
					}
				}
			}

		}
		return view;
	}
}
