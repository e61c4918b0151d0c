/*
 * Shows one video's details screen: onCreate reads the launching intent's extras, builds an HTML
 * page with an embedded iframe player followed by the escaped title, author, category and
 * description, sizes its text from a saved preference, and loads it into a WebView that is added
 * to the content frame. The drawer list, drawer layout and content frame are looked up after
 * super.onCreate, so that call must come first. onOptionsItemSelected handles the action bar menu
 * by going back, sharing, or opening other screens, and drawableCallback routes drawable redraws
 * to the action bar background.
 */
package com.norrimex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

public class WatchRecentVideo extends MainActivity {
	public static final String TAG = "WatchRecentVideo";
	
	private static final int RECOVERY_DIALOG_REQUEST =1;
	String videoid = "";
	private FrameLayout content;
	private String catname;

	  /**
	   * Only constructs the object, with no Intent and so no extras; onCreate expects the system
	   * to start the activity with extras.
	   */
	  public static WatchRecentVideo newInstance() {
		  WatchRecentVideo fragmentFirst = new WatchRecentVideo();
		    return fragmentFirst;
		  }
	 
	  private final Handler handler = new Handler();
	    private Drawable oldBackground = null;
	    private int currentColor =  0xFF666666;

	    /**
	     * Forwards repaint requests to the action bar background, and schedules a drawable's
	     * animation steps on the handler created with this activity.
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
	    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        Bundle extras1 = getIntent().getExtras();
        
        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // Marks drawer entry 5 as checked so the drawer highlights this screen.
        mDrawerList.setItemChecked(5, true);
        
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

         mDrawerToggle = new ActionBarDrawerToggle(WatchRecentVideo.this, mDrawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open /* "open drawer" description for accessibility */
        ) {
            public void onDrawerOpened(View drawerView) {
            }
        };
        Window window = WatchRecentVideo.this.getWindow();

		// The status bar color set below only shows while this flag is set and the translucent
		// status flag is cleared.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(getResources().getColor(R.color.status_bar_2));
        
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // With the indicator off, the home button is handled as up by the android.R.id.home case
        // in onOptionsItemSelected.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.syncState();
          
    	String videoname = "";
    	String onlinefile = "";
    	String desc = "";
    	String author = "";
    	
    	// Without extras every text field stays empty and catname stays null, so the category line
    	// renders "null" through String.valueOf.
    	if (extras1 != null) {
    		catname = extras1.getString("catname");
    		videoname = extras1.getString("videoname", "");
    		extras1.getString("vid");
    		author = extras1.getString("author", "");
    		onlinefile = extras1.getString("onlinefile", "");
    		desc = extras1.getString("desc", "");
    	}
    	
    	getSupportActionBar().setTitle(String.valueOf(videoname));
    	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    	
    	LayoutInflater mInflater = (LayoutInflater) getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		View myview = mInflater.inflate(R.layout.youtube_video_details, null, false);
		
		// Maps the saved size to pixels: S 12, M 14, L 16, X 18, and any other value 12; a missing
		// preference reads as "L", giving 16.
		int fontsize = 12;
		String fntsize = loadSavedPreferences("fntsize");
		if (!fntsize.equals("S")) {
			if (fntsize.equals("M")) {
				fontsize = 14;
			}
			else if (fntsize.equals("L")) {
				fontsize = 16;
			}
			else if (fntsize.equals("X")) {
				fontsize = 18;
			}
		}
		
		String strhtml = "<html><head><style>a{color:black;text-decoration:none;}</style></head><body bgcolor='#f7f7f7' style='margin:5px;text-align:justify;font-size:"+ fontsize +"px;'>";
		String strvideo = "<style>a{color:black;text-decoration:none;}</style></head><body bgcolor='#f7f7f7' style='margin:5px;text-align:justify;font-size:"+ fontsize +"px;'>";
		
		if(!onlinefile.trim().equals("")) {
			// The escaped URL gets the player parameters appended, e.g. ".../embed/abc" becomes
			// ".../embed/abc?html5=1&autoplay=1".
			strvideo = strvideo + "<p style='width:100%;text-align:center'><iframe height=\"350\" width=\"100%\" src=\"" + TextUtils.htmlEncode(onlinefile) + "?html5=1&autoplay=1" + "\" frameborder=\"0\" allowfullscreen></iframe></p>";
		}
		
		strhtml = strhtml + "<p>" + strvideo + "</p>";
		
		if(!videoname.trim().equals("")) {
			// Escaping runs before newlines become <br>, so the inserted tags stay markup while
			// text from the extras cannot add its own.
			strhtml = strhtml + "<p><b>" +  TextUtils.htmlEncode(videoname.trim()).replace("\n", "<br>") + "</b></p>";
		}
		
		if(!author.trim().equals("")) {
			strhtml += "<p><b>By " +  TextUtils.htmlEncode(author.trim()).replace("\n", "<br>") + "</b></p>";
		}
		
		strhtml = strhtml + "<p><b>Category : </b>" + TextUtils.htmlEncode(String.valueOf(catname)) + "</p>";

		if(!desc.trim().equals("")) {
			strhtml = strhtml + "<p><b>Description :</b><br>" + TextUtils.htmlEncode(desc.trim()).replace("\n", "<br>") + "</p>";
		}
		
		// The -bold- and -cbold- markers contain no characters that escaping changes, so they
		// survive it and become real bold tags here, across the whole page.
		strhtml = strhtml.replace("-bold-", "<b>");
		strhtml = strhtml.replace("-cbold-", "</b>");
		strhtml += "</body></html>";
		
		WebView mWebView = (WebView) myview.findViewById(R.id.webview1);
		// JavaScript and plugins are enabled so the embedded player can run; the page loads with
		// no base URL.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.loadDataWithBaseURL(null, strhtml, "text/html", "utf-8", null);
		
		// Consuming long clicks, together with setLongClickable(false), stops the WebView's
		// selection and context menu.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		mWebView.setLongClickable(false);
		
		if(!onlinefile.trim().equals("")) {
			String[] spl = onlinefile.split("/");
			if(spl.length > 0) {
				videoid = spl[spl.length-1];
			}
		}
		
		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 places the details view beneath any other children of the content frame.
		content.addView(myview, 0);
    }	    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for every item, including the ones handled here.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.action_share:
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				String shareBody = getString(R.string.Share_Mail_Text);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				sharingIntent.setType("text/plain");
				startActivity(Intent.createChooser(sharingIntent, "Share This"));
				break;
			case R.id.action_about:
				Intent myintent = new Intent(WatchRecentVideo.this, About.class);
				startActivity(myintent);
				break;
			case R.id.action_send_feedback:
				Intent myintent2 = null;
				Bundle bundle2 = new Bundle();
			    bundle2.putString("title", "Send Feedback");
				myintent2 = new Intent(WatchRecentVideo.this, PostFeedback.class);
				myintent2.putExtras(bundle2);
				startActivity(myintent2);
				break;
			case R.id.action_rate:
				// Opens the store page only when isNetworkAvailable reports a connection;
				// otherwise a short toast explains why nothing opened.
				if (isNetworkAvailable()) {
					startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("market://details?id=com.norrimex")));
				}
				else {
					Toast.makeText(WatchRecentVideo.this, "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
				}
					break;
        }
		return false;
	}

	/**
	 * Returns the stored string for the given key, or "L" when the key has never been saved.
	 */
	private String loadSavedPreferences(String string) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		String value = sharedPrefs.getString(string, "L");
		return value;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
