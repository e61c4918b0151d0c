/*
 * Binds RecentVideo objects to rows of the recent_video_list layout for the video list in
 * HIVVideos. Each row shows the title and author and loads the thumbnail through Universal Image
 * Loader. It also stores the id, category, online file and description in further text views,
 * which HIVVideos reads back when a row is tapped.
 */
package com.norrimex;

import android.content.Context;
import android.graphics.Bitmap;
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

public class ItemAdapter extends ArrayAdapter<RecentVideo> {
	private ArrayList<RecentVideo> objects;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	public ItemAdapter(Context context, int textViewResourceId, ArrayList<RecentVideo> objects) {
		super(context, textViewResourceId, objects);
		
        // RGB_565 uses two bytes per pixel instead of four, so a 320 by 180 thumbnail takes
        // 115,200 bytes rather than 230,400; a single placeholder drawable covers the loading,
        // empty-URI and failure cases.
        options = new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.pedi_thumbnail)
										.showImageForEmptyUri(R.drawable.pedi_thumbnail)
										.showImageOnFail(R.drawable.pedi_thumbnail)
										.cacheInMemory(true)
										.cacheOnDisc(true)
										.considerExifParams(true)
										.bitmapConfig(Bitmap.Config.RGB_565)
										.build();
        
        imageLoader = ImageLoader.getInstance();
		this.objects = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	   View v = convertView;
	   // A recycled row is reused as is, and only a missing one is inflated, so every field below
	   // must be rebound on each call.
	   if (v == null) {
		   LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   v = vi.inflate(R.layout.recent_video_list, null);
	   }
	   RecentVideo p = objects.get(position);
	   if (p != null) {
		   final ImageView imageView = (ImageView) v.findViewById(R.id.imgthumbnail);
		   TextView title = (TextView) v.findViewById(R.id.title);
		   TextView author = (TextView) v.findViewById(R.id.vauthor);
		   TextView vid = (TextView) v.findViewById(R.id.vid);
		   TextView catname = (TextView) v.findViewById(R.id.vcatname);
		   TextView onlinefile = (TextView) v.findViewById(R.id.vonlinefile);
		   TextView vdesc = (TextView) v.findViewById(R.id.vdesc);
		   // Each view is null-checked, so a layout lacking one of these ids still binds the rest.
		   if (title != null) {
			title.setText(p.Title);
		   }
		   if (author != null) {
				  author.setText(p.Author);
		   }
		   if (vid != null) {
				  vid.setText(p.Vid);
		   }
		   if (catname != null) {
				  catname.setText(p.CatName);
		   }
		   if (onlinefile != null) {
				  onlinefile.setText(p.Onlinefile);
		   }	
		   if (vdesc != null) {
			   vdesc.setText(p.VideoDesc);
		   }
		   if (imageView != null) {
			    // The shared loader is initialised with a default configuration before each
			    // display, so a row can load its image even if no earlier code has initialised it.
			    imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
   	        	String uri = p.Videoimage;
				imageLoader.displayImage(uri, imageView, options);
		   }
	   }
	   return v;
	}
}
