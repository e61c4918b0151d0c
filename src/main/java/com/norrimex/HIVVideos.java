/*
 * Shows a list of HIV videos fetched as XML from the server's video list service, inside the
 * drawer layout inherited from MainActivity. onCreate inflates the recent-video layout into the
 * content frame. If a network is available it starts ProgressTask; otherwise a no-internet panel
 * waits for a tap to retry. ProgressTask downloads the XML into the xml field and then hands
 * control back to the UI thread, where loadrecent parses it into RecentVideo rows for ItemAdapter.
 * Tapping a row opens WatchRecentVideo with that row's values as extras.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HIVVideos extends MainActivity {
	public static final String TAG = "HIVVideos";
	/**
	 * xml holds the raw response that ProgressTask.doInBackground writes and loadrecent reads; it
	 * is null until the first download has finished.
	 */
	String qid, catname, reason, xml;
	RelativeLayout qofdaylyout, qofdayspinner;
	FrameLayout qofday, content;
	View rootView;
	View contentView;
	private ItemAdapter m_adapter;
	private ListView listView;
	
	public static HIVVideos newInstance() {
		return new HIVVideos();
	}
	WebView mWebView;
	private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    ProgressBar progressBar = null;
    /**
     * Built once per instance from ServerHost's host, when the activity object is constructed.
     */
    private String URL = ServerHost.getHost() + "/app-services/video/video_list.aspx";
    /**
     * Lets an animated background drawable redraw itself by reapplying it to the action bar, and
     * routes its scheduled frames through handler on the main thread.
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
	
	static final String KEY_Vid = "Vid"; 
	static final String KEY_CatName = "CatName";
	static final String KEY_Title = "Title"; 
	static final String KEY_PageID = "PageID";
	static final String KEY_Author = "Author"; 
	static final String KEY_Videoimage = "Videoimage"; 
	static final String KEY_Onlinefile = "Onlinefile"; 
	static final String KEY_othercat = "othercat"; 
	static final String KEY_VideoDesc = "VideoDesc";
	static final String KEY_VideoDate = "VideoDate"; 
	static final String KEY_Status = "Status";
	static final String KEY_InsDate = "InsDate"; 
	static final String Key_Video = "Video";

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		Window window = getWindow();
		// Drawing the system bar background and clearing translucency are both needed for the
		// setStatusBarColor call below to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		window.setStatusBarColor(getResources().getColor(R.color.status_bar_2));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		
		ListView drawerList = (ListView)findViewById(R.id.left_drawer);
		drawerList.setItemChecked(16, true);
		
		
		 // The toggle replaces the inherited one so the title reads "HIV in Children" while the
		 // drawer is open and "HIV Videos" once it closes; invalidateOptionsMenu rebuilds the menu
		 // after each change.
		 mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close){
		        public void onDrawerClosed(View view) {
		        	super.onDrawerClosed(view);
		        	getSupportActionBar().setTitle("HIV Videos");
		            invalidateOptionsMenu(); 
		        }

		        public void onDrawerOpened(View drawerView) {
		        	super.onDrawerOpened(drawerView);
		        	getSupportActionBar().setTitle("HIV in Children");
		            invalidateOptionsMenu(); 

		        }
		    };
		    
		    mDrawerLayout.setDrawerListener(mDrawerToggle);
		    mDrawerToggle.setDrawerIndicatorEnabled(true);
		    // syncState aligns the indicator with the drawer's current open or closed state, which
		    // the toggle cannot know when it is freshly created.
		    mDrawerToggle.syncState();
		    
			getSupportActionBar().setTitle("HIV Videos");

			// Inflated with no parent, so the layout has no place on screen until it is added to
			// content at the end of onCreate.
			rootView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recentvideo,null, false);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
			qofdaylyout = (RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
			qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);
			qofday = (FrameLayout) rootView.findViewById(R.id.qofday);
			listView = (ListView) rootView.findViewById(R.id.video_list);
			final RelativeLayout nointernet = (RelativeLayout) rootView.findViewById(R.id.nointernet);
			// Only the first load depends on connectivity here; when there is no connection,
			// retrying is left to the no-internet panel's click listener.
			if (isNetworkAvailable()) {
				new ProgressTask().execute();
			}
			else {
				nointernet.setVisibility(View.VISIBLE);			
			}
				
			// Each tap rechecks the network and, on success, hides the panel and starts a fresh
			// ProgressTask; otherwise a centred toast explains why nothing happens.
			nointernet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isNetworkAvailable()) {
						nointernet.setVisibility(View.GONE);
						new ProgressTask().execute();
					}
					else {
						Toast toast = Toast.makeText(HIVVideos.this,"Internet connectivity currently not available.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();						
					}
				}
			});		
			
			content = (FrameLayout) findViewById(R.id.content);
			// Index 0 places the video layout beneath any children that content already holds.
			content.addView(rootView, 0);		
	}
	
	/**
	 * Parses the downloaded xml and fills listView; the rootView parameter shadows the field of
	 * the same name, and the click listener's intent context comes from it.
	 */
	public void loadrecent(View rootView) {
		try {
  			ArrayList<RecentVideo> posts = new ArrayList<RecentVideo>();
  			RecentVideo post;
  			XMLParser parser = new XMLParser();
  			Document doc = parser.getDomElement(xml); 
  			// Each VideoDetail element becomes one row in document order; with no such elements
  			// the list is simply empty.
  			NodeList nl = doc.getElementsByTagName("VideoDetail");
  					    	for (int i = 0; i < nl.getLength(); i++) {
  					    		Element e = (Element) nl.item(i);
  					    		// Constructor order is id, category, title, description, author,
  					    		// image URL and online file, each trimmed of surrounding
  					    		// whitespace.
  					    		post = new RecentVideo(parser.getValue(e, "Video_id").toString().trim(),parser.getValue(e, "Cat_name").toString().trim(),parser.getValue(e, "Title").toString().trim(),parser.getValue(e, "Video_Desc").toString().trim(),parser.getValue(e, "Author").toString().trim(),parser.getValue(e, "Video_Image").toString().trim(),parser.getValue(e, "Online_File").toString().trim());
  					    		posts.add(post);
  					 }
  					
  					// The listener reads back the row's text views that ItemAdapter filled, so the
  					// view ids here must match those bound in ItemAdapter.getView.
  					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							TextView txttitle = (TextView) view.findViewById(R.id.title);
							TextView txtauthor = (TextView) view.findViewById(R.id.vauthor);
							TextView txtvid = (TextView) view.findViewById(R.id.vid);
							TextView txtcatname = (TextView) view.findViewById(R.id.vcatname);
							TextView txtonlinefile = (TextView) view.findViewById(R.id.vonlinefile);
							TextView txtvdsc = (TextView) view.findViewById(R.id.vdesc);
							
							// Connectivity is checked again at tap time, because the video screen
							// needs the network even though the list is already loaded.
							if (isNetworkAvailable()) {
								Intent i = new Intent(rootView.getContext(), WatchRecentVideo.class);  
								i.putExtra("vid",txtvid.getText().toString());
								String ttl = txttitle.getText().toString(); 
								i.putExtra("videoname",ttl);
								i.putExtra("catname",txtcatname.getText().toString());
								i.putExtra("author",txtauthor.getText().toString());
								i.putExtra("onlinefile",txtonlinefile.getText().toString());
								i.putExtra("desc",txtvdsc.getText().toString());
								startActivity(i);	    	
							}
							else {
								Toast.makeText(rootView.getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();		   
							}
						}
  					});
  					m_adapter = new ItemAdapter(rootView.getContext(), R.layout.recent_video_list, posts);  
  					listView.setAdapter(m_adapter);
		} catch (Exception e) {
			  e.printStackTrace();
			  new AlertDialog.Builder(HIVVideos.this)
					  .setTitle("HIV Videos")
					  .setMessage("You have no Internet access or limited connectivity. Please try again.")
					  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int which) {
						  }
					  })
					  .show();
		} 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
	super.onCreateOptionsMenu(menu1);
	Bundle extras  = getIntent().getExtras(); 
	if(extras !=null) {
		String str = extras.getString("frmsrch");
		if (str != null) {
			if (str.equals("y")) {
				menuSearch.setVisible(false);
			}
		}
	}
	return true;
	}
	
	/**
	 * Shows the spinner, downloads the XML off the UI thread, then restores the content area while a
	 * network is available.
	 */
	private class ProgressTask extends AsyncTask<Void, Void, Void> {
	  	/**
	  	 * Shows the spinner and hides the list panel before the download begins.
	  	 */
	  	@Override
	  	protected void onPreExecute() {
	  		qofdayspinner.setVisibility(View.VISIBLE);
	  		progressBar.setVisibility(View.VISIBLE);
	  		qofdaylyout.setVisibility(View.GONE);
	  
	  		super.onPreExecute();
	  	}

	  	@Override
	  	protected void onPostExecute(Void result) {
	  		super.onPostExecute(result);
	  		progressBar.setVisibility(View.GONE);
	  		qofdayspinner.setVisibility(View.GONE);
	  		qofdaylyout.setVisibility(isNetworkAvailable() ? View.VISIBLE : View.GONE);
 			
 			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
 			qofday.setLayoutParams(layoutParams);
	  	}

		@Override
		protected Void doInBackground(Void... arg0) {
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(URL);
		   	
		   	// The helper thread only posts a runnable to the UI thread, because loadrecent and the
		   	// dialog touch views, which may be changed only there.
		   	Thread t = new Thread(new Runnable() {  
			 	public void run() {  
			  	try
			    {
			     	runOnUiThread(new Runnable() { 
				  	public void run() { 
					  		// If the connection dropped during the download, the list panel is
					  		// hidden and a dialog is shown instead of parsing.
					  		if (isNetworkAvailable()) {
			  					    loadrecent(rootView);
			  					}
			  					else {
			  						try { 
				  						 RelativeLayout data = (RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
				  						 data.setVisibility(View.GONE);
				  					     new AlertDialog.Builder(rootView.getContext())
				  					     		.setTitle("HIV Videos")
				  					     		.setMessage("Internet connectivity currently not available to load this section.")
				  					     		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				  					           public void onClick(DialogInterface dialog, int which) {
				  					           }
				  					   	})
				  					   	.show(); 
			  						 }
			  						 catch (Exception dferr) {
		
			  						 }
			  					  }  
				  		}     
					});
				}
				catch (Exception e) {
				}
			  }
			});
		    t.start();
		    return null;
		}	
		
  	}

	
	/**
	 * Reads a string from the default shared preferences and returns "L" when the key is absent.
	 */
	private String loadSavedPreferences(String str){ 
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String value = sharedPreferences.getString(str, "L");
		return value;
	}
	@Override
	  public void onBackPressed() {
		super.onBackPressed();
	}
}
