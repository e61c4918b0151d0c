/*
 * Renders the home page list of section headers and entries, choosing the row layout from
 * Item.isSection. Section rows show only a title. Entry rows show an optional image loaded through
 * Universal Image Loader, plus title, date and link text.
 */
package com.norrimex;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class HomePageEntryAdapter extends ArrayAdapter<Item> {

	private Context context;
	private ArrayList<Item> items;
	private LayoutInflater vi;

	/**
	 * The loader is the library's shared singleton, initialised with a default configuration in
	 * the constructor.
	 */
	final ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One placeholder drawable covers the loading, empty-URI and failed cases; images are cached
	 * in memory and on disc and decoded as RGB_565.
	 */
	final DisplayImageOptions options = new DisplayImageOptions.Builder()
														.showImageOnLoading(R.drawable.pedi_thumbnail)
														.showImageForEmptyUri(R.drawable.pedi_thumbnail)
														.showImageOnFail(R.drawable.pedi_thumbnail)
														.cacheInMemory(true)
														.cacheOnDisc(true)
														.considerExifParams(true)
														.bitmapConfig(Bitmap.Config.RGB_565)
														.build();

	public HomePageEntryAdapter(Context context, ArrayList<Item> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}

	  /**
	   * Leaves items untouched and only asks the attached list to redraw.
	   */
	  public void clearAdapter() {
		  notifyDataSetChanged();
	  }

	  public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		final Item i = items.get(position);
		if (i != null) {
			if(i.isSection()){
				SectionItem si = (SectionItem)i;
				// A new row is inflated on every call, so convertView is replaced whatever layout
				// it had.
				v = vi.inflate(R.layout.list_item_section, null);

				// Clearing the listeners and long-clickability keeps header rows from reacting to
				// presses the way entry rows do.
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

				TextView txtsection = (TextView) v.findViewById(R.id.list_item_section_text);
				txtsection.setText(si.getTitle());

			}else{
				EntryItem ei = (EntryItem)i;

				v = vi.inflate(R.layout.list_item_enty_home, null);
				final ImageView img_artimage = (ImageView) v.findViewById(R.id.img_artimage);
				final TextView title = (TextView) v.findViewById(R.id.title);
				final TextView authorname = (TextView) v.findViewById(R.id.authorname);
				final TextView authordetail = (TextView) v.findViewById(R.id.authordetail);
				final TextView artdate = (TextView) v.findViewById(R.id.artdate);
				final TextView artlink = (TextView) v.findViewById(R.id.artlink);


				// An empty artimage hides the image view; artimage must be non-null, because
				// equals is called on it.
				if(ei.artimage.equals("")) {
					img_artimage.setVisibility(View.GONE);
				}
				else {
					img_artimage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(ei.artimage, img_artimage, options);
				}

				if (title != null) {
				  title.setText(ei.title);
				}

				if (authorname != null) {
					  // Author text is rendered as HTML, so markup from the data shows as
					  // formatting.
					  authorname.setText(Html.fromHtml(ei.authorname));
				}

				if (authordetail != null) {
					if(ei.authordetail.equals("")) {
						authordetail.setVisibility(View.GONE);
					}
					authordetail.setText(Html.fromHtml(ei.authordetail));
				}

				if (artdate != null) {
					  artdate.setText(ei.artdate);
				}

				if (artlink != null) {
					  artlink.setText(ei.artlink);
				}

				// Both author views are hidden after being filled, so an entry row ends up showing
				// only the image, title, date and link.
				authorname.setVisibility(View.GONE);
				authordetail.setVisibility(View.GONE);

			}			
		}
		return v;
	  }
}
