/*
 * Shows one teaching case passed in through Intent extras. It fills text views with HTML-formatted
 * author, keyword, clinical-problem and discussion text, and loads the case and table thumbnails
 * through Universal Image Loader. It also builds a parallel HTML page and loads it into a WebView
 * as base64 data. Tapping either image compresses the bitmap it currently shows to PNG on a worker
 * thread and opens ImagePage with the bytes, unless the progress dialog was cancelled first.
 * grabURL starts GrabURL, which fetches answers using the current size of section_list as the
 * offset, appends them on the UI thread and rebuilds the list adapter.
 */
package com.norrimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Relies on the parent activity's layout for drawer_layout, left_drawer and the content frame
 * found in onCreate, and inherits mDrawerToggle and home_back_executed, which are used but not
 * declared here.
 */
public class CompleteTeachingFile extends MainActivity {
	
	/**
	 * Created while the activity is constructed, so it posts to that thread's looper;
	 * drawableCallback uses it to run the frames a drawable schedules.
	 */
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;
    public static final String TAG = "CompleteTeachingFile";
    /**
     * Filled from the extras in onCreate; GrabURL sends both in its query string, and the
     * view-answer button forwards both to View_All_Answer.
     */
    String teach_id = "",teach_tabletype = "";
    ProgressDialog myDialog;
    /**
     * Each flag is reset to false when its image is tapped and set to true by that dialog's Cancel
     * button; the worker thread reads it only after compressing, so pressing Cancel at any point
     * before then stops ImagePage from opening.
     */
    boolean teaachcancel=false;
    boolean teaachtblcancel=false;
    int pageCount=1;
    TextView cancel_text,txt_no_answer;
    RelativeLayout listrel;
    /**
     * Set to true each time a fetched page has been appended on the UI thread.
     */
    boolean first_list_load=false;
    /**
     * Only ever set to true here, when the server's LastPage field reads "true" in any letter
     * case.
     */
    boolean is_last=false;
    ListView teachinglistview;
    /**
     * Holds the PageCount value from the most recent response, parsed as an int.
     */
    int totalpages=1;
    /**
     * Scratch text for the relative age of the answer being parsed, such as "3 Hours ago"; it is
     * overwritten for each answer.
     */
    private String strDay="";
    /**
     * Collects every answer loaded so far; its size is sent as start_from, so it acts as the
     * paging offset, and items are added only inside a runOnUiThread block.
     */
    private ArrayList<HomeCardItems> section_list=new ArrayList<HomeCardItems>();
    View footer;
    WebView webimgquest;
    View_Answer_Adapter view_answer_adapter;
    View rootView;
    FrameLayout content;
    /**
     * Shows the same placeholder while loading, for an empty URI and on failure, and caches images
     * in memory and on disk; RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, at the
     * cost of alpha.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.noimagepreview)
			.showImageForEmptyUri(R.drawable.noimagepreview)
			.showImageOnFail(R.drawable.noimagepreview)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	/**
	 * Process-wide singleton; it must be initialised before the first displayImage call, which
	 * onCreate does before loading the thumbnails.
	 */
	ImageLoader imageLoader=ImageLoader.getInstance();

	// routes drawable animation callbacks to the action bar background
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			// Setting the drawable again makes the action bar redraw with the drawable's current
			// frame.
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// The time the drawable passes is in uptime milliseconds, which is the clock
			// postAtTime expects.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
    
    
    /**
     * Builds the whole screen in one pass: it styles the window, sets up the drawer toggle,
     * inflates the page, fills it from the Intent extras, wires the image and button taps, and
     * loads the WebView copy.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		// Setting this flag and clearing the translucent flag are both needed for
		// setStatusBarColor on the next line to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(getResources().getColor(R.color.status_bar_2));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		
		//#################universal image loader start#############################
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		//#################universal image loader end################################
		
		DrawerLayout mDrawerLayout;

    	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// When the drawer settles closed or open, the toggle swaps the action bar title and calls
		// invalidateOptionsMenu so the menu is prepared again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state */
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getSupportActionBar().setTitle("Grand Rounds");
				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state */
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getSupportActionBar().setTitle("HIV in Children");
				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
			}

		};
		// With the drawer icon off and display-home-as-up on, the bar shows an up arrow; taps on
		// it arrive in onOptionsItemSelected as android.R.id.home.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
    	
    	
    	
    	
		((ListView) findViewById(R.id.left_drawer)).setItemChecked(9, true);
		getSupportActionBar().setTitle("Grand Rounds");

	    content = (FrameLayout) findViewById(R.id.content);
	    LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
         /**
         * inflate the page layout into the main content frame
         */
        rootView = inflater.inflate(R.layout.descriptionteachingfile, null, false);
        // Index 0 puts the inflated page beneath any children the content frame already holds.
        content.addView(rootView, 0);
        teachinglistview=(ListView)rootView.findViewById(R.id.teachinglistview);
        
        
        // Most of these strings are later trimmed or compared without a null check, so the
        // launching screen must supply every key, using empty strings for absent fields.
        Bundle extras = getIntent().getExtras();
        teach_id=extras.getString("id");
        String title=extras.getString("title");
        String teach_date=extras.getString("date");
        String teach_author=extras.getString("author");
        String teach_authordetails=extras.getString("author_details");
        teach_tabletype=extras.getString("table_type");
        String teach_print_flag=extras.getString("print_flag");
        String teach_clinical_problem=extras.getString("clinical_problem");
        String teach_discussion=extras.getString("discussion");
        String teach_case_image=extras.getString("caseimage");
        String teach_case_table=extras.getString("tableimage");
        String teach_diagnosis_bottom=extras.getString("diagnosis_button");
        String teach_expert_opinion=extras.getString("ExpertOpinion");
        String corr_addr=extras.getString("corr_address");
        String authemail=extras.getString("authemail");
        String keywords=extras.getString("keywords");
        String tblimage_desc=extras.getString("tblimg_desc");
        String image_desc=extras.getString("img_desc");
        
        Log.d("bundle", teach_id+":"+title+":"+teach_date+":"+teach_author+":"+teach_authordetails+":"+teach_tabletype+":"+teach_print_flag+":"+teach_clinical_problem+":"+teach_discussion+":"+teach_case_image+":"+teach_case_table+":"+teach_diagnosis_bottom);
        
        TextView tvtechFileTitle=(TextView)rootView.findViewById(R.id.title);
        TextView tvtechFileAuthor=(TextView)rootView.findViewById(R.id.Questionby);
        TextView tvtechFileQues=(TextView)rootView.findViewById(R.id.Question);
        TextView tvtechFileDiscussion=(TextView)rootView.findViewById(R.id.Discussion);
        TextView tvtechFileButton=(TextView)rootView.findViewById(R.id.btnQuestion);
        TextView tvAlreadyAnswer = (TextView) rootView.findViewById(R.id.alreadyanswer);
        TextView expertOpinionTextView=(TextView)rootView.findViewById(R.id.expert_opinion_ans);
        TextView tvtechFileTblImgDesc=(TextView)rootView.findViewById(R.id.teachtblimgline);
        TextView tvtechFileImgDesc=(TextView)rootView.findViewById(R.id.teachimgline);
        TextView comments_count = (TextView) rootView.findViewById(R.id.comments_count);
        Button viewanswer = (Button)rootView.findViewById(R.id.viewanswer);
        Button viewexpert = (Button)rootView.findViewById(R.id.viewexpert);
        // The view-answer button stays hidden here and again further down, even though a click
        // listener is attached to it.
        viewanswer.setVisibility(View.GONE);
        
        ImageView teachfileimage=(ImageView)rootView.findViewById(R.id.teachimg);
        ImageView teachfiletblimage=(ImageView)rootView.findViewById(R.id.teachtblimg);
        tvtechFileTitle.setText(title);
        
        // Each non-empty part is appended with HTML breaks. For example, author "A", no details,
        // address "X" and no email give "A<br /><br />Address for Correspondence: X", and a final
        // "<br />" is added because the result is non-empty.
        String author="";
        if(!teach_author.trim().equals(""))
        	author+=teach_author.trim()+"<br />";
        if(!teach_authordetails.trim().equals(""))
        	author+=teach_authordetails.trim()+"<br />";
        if(!corr_addr.trim().equals(""))
        	author+="<br />Address for Correspondence: "+corr_addr.trim();
        if(!authemail.trim().equals(""))
        	author+=" Email: "+authemail.trim();
        if(!author.equals(""))
        	author+="<br />";
        
        // Keywords go ahead of the clinical problem, separated by a blank line; an empty keywords
        // value leaves just the problem text.
        String clinicalproblem="";
        if(!keywords.equals(""))
        	clinicalproblem+="Keywords: "+keywords.trim()+"<br /><br />";
        
        if(!teach_clinical_problem.equals(""))
        	clinicalproblem+=teach_clinical_problem.trim();
        
        // Raw newlines are turned into <br /> first, because Html.fromHtml treats them as ordinary
        // whitespace and would merge the lines.
        tvtechFileAuthor.setText(Html.fromHtml(author.trim().replace("\n", "<br />")));
        tvtechFileQues.setText(Html.fromHtml(clinicalproblem.trim().replace("\n", "<br />")));
        tvtechFileDiscussion.setText(Html.fromHtml(teach_discussion.trim().replace("\n", "<br />")));
        
        // Each image caption is wrapped in breaks for spacing above and below; when empty, the
        // TextView keeps whatever the layout gave it.
        if(!tblimage_desc.equals(""))
        	tvtechFileTblImgDesc.setText(Html.fromHtml("<br />"+tblimage_desc.trim().replace("\n", "<br />")+"<br />"));
        
        if(!image_desc.equals(""))
        	tvtechFileImgDesc.setText(Html.fromHtml("<br />"+image_desc.trim().replace("\n", "<br />")+"<br />"));
        
        tvtechFileButton.setText(teach_diagnosis_bottom);
        
        // A blank path hides the view. Otherwise the thumbnail URL puts the stored path after
        // "cgi_bin/" and asks for size 500, so the server returns a scaled copy rather than the
        // full image.
        if(teach_case_image.trim().equals("")){
        	teachfileimage.setVisibility(View.GONE);
        }
        else{
        	teachfileimage.setVisibility(View.VISIBLE);
        	String str = ServerHost.getHost()+"/controls_levioza/createthumbnail.aspx?image=cgi_bin/"+teach_case_image+"&size=500";
        	imageLoader.displayImage(str, teachfileimage, options);
        }
        if(teach_case_table.trim().equals("")){
        	teachfiletblimage.setVisibility(View.GONE);        	
        }
        else{        	
        	teachfiletblimage.setVisibility(View.VISIBLE);
        	String str = ServerHost.getHost()+"/controls_levioza/createthumbnail.aspx?image=cgi_bin/"+teach_case_table+"&size=500";
        	imageLoader.displayImage(str, teachfiletblimage, options);
        }
        
        // Tapping the case image sends the bitmap currently on screen to ImagePage, which is the
        // 500-size thumbnail rather than the full server image.
        teachfileimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				teaachcancel = false;
				// A new dialog is created on each tap and stored in the shared myDialog field,
				// which the table-image handler also writes to.
				myDialog = new ProgressDialog(CompleteTeachingFile.this);

			   	myDialog.setMessage("loading image..");
			   	// Not cancelable, so Back and outside taps do nothing and only the Cancel button
			   	// closes it.
			   	myDialog.setCancelable(false);
			   myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					teaachcancel = true;
					try {
						arg0.dismiss();
					} catch (Exception e) {
					}
				}
				});
				myDialog.show();

				// PNG compression can take a while for large bitmaps, so it runs off the UI
				// thread.
				new Thread(new Runnable(){
					public void run(){
						Bitmap b = ((BitmapDrawable) teachfileimage.getDrawable()).getBitmap();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
	
						// PNG is lossless, and the quality value of 100 is ignored for this
						// format.
						b.compress(Bitmap.CompressFormat.PNG, 100, bos);
						byte[] bitmapdata = bos.toByteArray();
						Intent intent = new Intent(CompleteTeachingFile.this, ImagePage.class);
						intent.putExtra("picture",bitmapdata);
						intent.putExtra("title","View Image");
						intent.putExtra("hdcolor", "#FF097679");
						// The cancel flag is checked only after compression finishes; a Cancel
						// pressed during compression still prevents the launch, but the work has
						// already been done.
						if(teaachcancel  == false){
					    	try {
					    		myDialog.dismiss();
							} catch (Exception e) {
							}
					    	startActivity(intent);
						}
	
					}
			}).start();
			}
		});
        
        // Same flow as the case image, but it uses the table image view and its own cancel flag,
        // so the two taps do not interfere through the flag.
        teachfiletblimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				teaachtblcancel = false;
				myDialog = new ProgressDialog(CompleteTeachingFile.this);
			    myDialog.setMessage("loading image..");
			    myDialog.setCancelable(false);
			    myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						teaachtblcancel = true;
						try {
							arg0.dismiss();
						} catch (Exception e) {
						}	
					}
				});
				myDialog.show();
	
				new Thread(new Runnable(){
					public void run(){
						Bitmap b = ((BitmapDrawable) teachfiletblimage.getDrawable()).getBitmap();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
	
						b.compress(Bitmap.CompressFormat.PNG, 100, bos);
						byte[] bitmapdata = bos.toByteArray();
						Intent intent = new Intent(CompleteTeachingFile.this, ImagePage.class);
						intent.putExtra("picture",bitmapdata);
						intent.putExtra("title","View Image");
						intent.putExtra("hdcolor", "#FF097679");
						if(teaachtblcancel == false){
					    	try {
					    		myDialog.dismiss();
							} catch (Exception e) {
							}
					    	startActivity(intent);
						}
	
					}
			}).start();
				
			}
		});
        
        // Hides the listrel panel, which is the same panel that Back and the home arrow close
        // first.
        cancel_text=(TextView)rootView.findViewById(R.id.cancel_text);
		cancel_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listrel=(RelativeLayout)rootView.findViewById(R.id.listrel);
				listrel.setVisibility(View.GONE);
			}
		});
        
        viewanswer.setVisibility(View.GONE);
		// Opens TFExpertOpinion with the case title and the expert opinion text, and sends a fixed
		// fallback message when the opinion is empty.
		viewexpert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompleteTeachingFile.this, TFExpertOpinion.class);
		        	  intent.putExtra("igname", title);
		      	  if(!teach_expert_opinion.equals(""))
		      		  intent.putExtra("corrrectanswer", teach_expert_opinion);
		      	  else
		      		  intent.putExtra("corrrectanswer", "No answer available.");
		        	  startActivity(intent);
			}
			
		});
		
		// Passes the case id and table type, which View_All_Answer needs to load answers from the
		// matching table.
		viewanswer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompleteTeachingFile.this, View_All_Answer.class);
				Bundle mBundle = new Bundle();
				
				mBundle.putString("question_id", teach_id);
				mBundle.putString("table_type", teach_tabletype);
				
				
				intent.putExtras(mBundle);
				startActivity(intent);
				
			}
			
		});
		
		
		//webview html data
	    String htmldata = "<div style='text-align:left;paddng:10px;font-size:18px;'><span style='font-size:20px;font-weight:bold;'>"+title+"</span><br /><br />";
	    // Unlike the TextViews, this copy adds the author, details and address lines even when
	    // they are empty; only email and keywords are skipped when blank.
	    htmldata+=teach_author+"<br />";
	    htmldata+=teach_authordetails+"<br /><br />";
	    htmldata+="Address for Correspondence: "+corr_addr+"<br /><br />";
	    if(!authemail.equals(""))
        	htmldata+="Email: "+authemail+"<br /><br />";
	    if(!keywords.equals(""))
	    	htmldata+="Keywords: "+keywords+"<br /><br />";
	    htmldata+=teach_clinical_problem+"<br />";
	    
	    // The WebView uses the full image path under /cgi_bin/ rather than the thumbnail service;
	    // the width calc leaves room for the 10px padding on each side.
	    if(!teach_case_image.trim().equals("")){
		    htmldata+="<br />"+image_desc+"<br />";
		    htmldata+="<center><img style='padding:10px;margin:10px;width:calc(95% - 20px)' src='"+ServerHost.getHost()+"/cgi_bin/"+teach_case_image+"' /></center>";
		    htmldata+="<br />";
	    }
	    
	    if(!teach_case_table.trim().equals("")){
		    htmldata+="<br />"+tblimage_desc+"<br />";
		    htmldata+="<center><img style='padding:10px;margin:10px;width:calc(95% - 20px)' src='"+ServerHost.getHost()+"/cgi_bin/"+teach_case_table+"' /></center>";
		    htmldata+="<br />";
	    }
	    htmldata+="<br /><b>"+teach_diagnosis_bottom+"</b><br /><br />";

	    webimgquest = (WebView) rootView.findViewById(R.id.webimgquest);
		// Returning true consumes the long press, so the WebView's default long-press handling,
		// such as text selection, does not start.
		webimgquest.setLongClickable(true);
        webimgquest.setOnLongClickListener(new View.OnLongClickListener() {  
            @Override  
            public boolean onLongClick(View v) {  
                return true;  
            }  
        });
		
        webimgquest.getSettings().setJavaScriptEnabled(false);
        
        // Passing base64 avoids loadData's need to percent-encode characters such as '#' and '%'
        // in plain HTML. Android's default charset is UTF-8, which matches the declared charset.
        String base64 = Base64.encodeToString(htmldata.getBytes(), Base64.DEFAULT);
        webimgquest.loadData(base64, "text/html; charset=UTF-8", "base64");
        
	}
	
/**
 * Starts a GrabURL for the given base URL, which the task extends with its own query string.
 * updating becomes the row to scroll back to after loading, and start is stored as visibleItems.
 */
public void grabURL(String url , int updating, int start) {
        
       
        Log.d("Android JSON Data", url);
        GrabURL task = new GrabURL();
        task.totalItems = updating;
        task.visibleItems = start;
        task.execute(new String[] { url });
        
 }
// loads the posted answers for this teaching file
private class GrabURL extends AsyncTask<String, Void, String> {
        private static final int  REGISTRATION_TIMEOUT = 3 * 1000;
        private static final int  WAIT_TIMEOUT = 30 * 1000;
        /**
         * Stays null on success; on failure it holds the exception message, and either way it is
         * the task's result.
         */
        private String content = null;
        private boolean error = false;
        /**
         * After a page is appended, a non-zero value selects row totalItems - 1; for example, 10
         * selects row 9 so the list stays near where the caller was.
         */
        public int totalItems = 0;
        public int visibleItems = 0;
        
       
       
        @Override
        protected void onPreExecute() {
               
                
        }
        
       
        
        /**
         * Fetches and parses one page of answers. It reads the paging metadata, builds
         * HomeCardItems for every answer and hands the batch to the UI thread. Any exception ends
         * the whole page through the catch block.
         */
        @Override
        protected String doInBackground(String... params) {
               
                try {
                        String url = params[0];
              
                        XMLParser parser = new XMLParser();
                        String xml = "";
                	int n = totalItems;
                  	Log.d("questioniddddd",teach_id);
		   // start_from is the number of answers already loaded, so after 10 answers the request
		   // asks for the page starting at offset 10.
		   xml = parser.getXmlFromUrl(url + "?start_from="+section_list.size()+"&lst_qid="+teach_id+"&table_type="+teach_tabletype);
                        Log.d("xml_url", url + "?start_from="+section_list.size()+"&lst_qid="+teach_id+"&table_type="+teach_tabletype);
		        Document doc = parser.getDomElement(xml); // getting DOM element
		        
		        
		        final NodeList nl1 = doc.getElementsByTagName("TeachFileAnswerList");
		        Log.d("nl_length", String.valueOf(nl1.getLength()));
		        // When there is no list element, nothing is added and only the footer is removed;
		        // onPostExecute then shows the empty message if the list has no rows.
		        if(nl1.getLength()==0){
		        	runOnUiThread(new Runnable() {

						@Override
						public void run() {
							teachinglistview.removeFooterView(footer);
						}
					});
		        }
		        
		        else{
		        	
		            NodeList nl = doc.getElementsByTagName("TeachFileAnswerList");
		            if(nl.getLength()!=0){
		            Element e = (Element) nl.item(0);
		        
		            String pagecount=parser.getValue(e, "PageCount");
		            String lastpages=parser.getValue(e, "LastPage");
		            // A non-numeric PageCount throws here, and the catch block handles it like any
		            // other fetch failure.
		            totalpages=Integer.parseInt(pagecount);
		           
		            
		            if(lastpages.trim().toLowerCase().equals("true"))
		            	is_last=true;
		            }
		            
		            NodeList nl2 = doc.getElementsByTagName("TeachFileAnswer");
		            Log.d("nl_start_lenght", String.valueOf(nl2.getLength()));
		            Calendar calendar = Calendar.getInstance();
		            // The page is built in a local list and appended to section_list in one
		            // UI-thread step, so the worker thread never adds to the shared list.
		            final ArrayList<HomeCardItems> page=new ArrayList<HomeCardItems>();
		            
		            if(nl2.getLength()!=0){
		            for(int i = 0; i < nl2.getLength(); i++)
		           {
		            Element e2 = (Element) nl2.item(i);
		            String q_id=parser.getValue(e2, "q_id");
		            String id=parser.getValue(e2, "id");
	                String dr_name=parser.getValue(e2, "drname");
	                String answer=parser.getValue(e2, "answer");
	                String userid=parser.getValue(e2, "userid");
	                String display=parser.getValue(e2, "display");
	                String date_of_post=parser.getValue(e2, "date_of_post");
	                Log.d("dateofpost", date_of_post);
	                
	                // The post date goes through ConvertToDate and GetAge, then " ago" is
	                // appended; a post 3 hours old becomes "3 Hours ago".
	                calendar.setTime(ConvertToDate(date_of_post));
	                strDay=GetAge(calendar.getTime());
	                strDay += " ago";
	                Log.d("strDay", strDay);
	                HomeCardItems mItem = new HomeCardItems();
	                // Both ids must be integers; one bad value throws and discards the whole page,
	                // including answers already parsed.
	                mItem.id = Integer.parseInt(id);
	                mItem.question_id = Integer.parseInt(q_id);
	                mItem.doctor_name = dr_name;
	                mItem.answer = answer;
	                mItem.teach_date = strDay;
	                
	                page.add(mItem);
	                
	                Log.d("size",String.valueOf(section_list.size()));
		           
		           }
		            Log.d("size1",String.valueOf(section_list.size()));
		           
		           }
		         
		            // A new adapter over the whole accumulated list replaces the old one each
		            // time, so every answer loaded so far is shown again after each page.
		            runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							section_list.addAll(page);
							Log.d("Lgdfrehtgyuetgyg", String.valueOf(section_list.size()));
							view_answer_adapter = new View_Answer_Adapter(CompleteTeachingFile.this, R.id.txt_comments, section_list, rootView);
							
							Log.d("adapter_count", String.valueOf(view_answer_adapter.getCount()));
							view_answer_adapter.notifyDataSetChanged();
							teachinglistview.setAdapter(view_answer_adapter);
							Log.d("listvieweqwndfrwjfbgrwg", String.valueOf(teachinglistview.getCount()));
							
							Log.d("totalItems", String.valueOf(totalItems));
							if(totalItems!=0){
								teachinglistview.setSelection(totalItems-1);
							}
							Log.e("first_list_load", "true");
							first_list_load=true;
							try{
	            				// The removal is wrapped in try so that any exception from
	            				// removeFooterView does not stop this runnable.
	            				teachinglistview.removeFooterView(footer);
	            			}catch(Exception e){}
					}
					});
		        Log.d("LIstvboisdjiwh", String.valueOf(section_list.size()));
        } 
		    }
                
                catch(Exception e) {
                        // Network, XML and number-format failures all end up here.
                        Log.w("HTTP3:",  e);
                        content = e.getMessage();
                        error = true;
                        // Cancelling from doInBackground makes AsyncTask call onCancelled instead
                        // of onPostExecute, so a failure hides the progress row there and shows
                        // the generic server toast.
                        cancel(true);

                }
                return content;
        }

        /**
         * Runs instead of onPostExecute after the cancel in doInBackground; it hides the progress
         * row and shows a fixed message near the top of the screen, ignoring the stored exception
         * text.
         */
        @Override
        protected void onCancelled() {

        	rootView.findViewById(R.id.progressrel).setVisibility(View.GONE);
        	Toast toast = Toast.makeText(CompleteTeachingFile.this, "Error connecting to Server", Toast.LENGTH_LONG);
    			toast.setGravity(Gravity.TOP, 25, 400);
    			toast.show();
        }
        
        /**
         * runOnUiThread queued the append before doInBackground returned, so that append runs
         * first and the count checked here already includes the new page.
         */
        @Override
        protected void onPostExecute(String content) {
        	RelativeLayout headerrel =(RelativeLayout)rootView.findViewById(R.id.progressrel);
        	headerrel.setVisibility(View.GONE);
        	 Log.d("postlist", String.valueOf(teachinglistview.getCount()));
        	txt_no_answer=(TextView)rootView.findViewById(R.id.txt_comments);
        	teachinglistview=(ListView)rootView.findViewById(R.id.teachinglistview);
        	if(teachinglistview.getCount()==0){
        		txt_no_answer.setText("There is no answer for this question.");
        		txt_no_answer.setVisibility(View.VISIBLE);
        	}
        	else
        		txt_no_answer.setVisibility(View.GONE);
	            
	        if(error)
	        {
	        	
	        	Toast toast = Toast.makeText(CompleteTeachingFile.this, content, Toast.LENGTH_LONG);
	    			toast.setGravity(Gravity.TOP, 25, 400);
	    			toast.show();
	        }
	           
        }
}

/**
 * The first Back press only hides the listrel panel when it is visible; Back leaves the screen
 * only once the panel is hidden.
 */
@Override
public void onBackPressed() {
		listrel=(RelativeLayout)rootView.findViewById(R.id.listrel);
		if(listrel.getVisibility()==View.VISIBLE){
		listrel.setVisibility(View.GONE);
		Log.d("back","temp1");
		}
		else{
		super.onBackPressed();
		Log.d("back","temp2");
		}
		
	}


/**
 * Splits the time between now and the given date into whole days, hours, minutes and seconds, then
 * reports the largest unit that applies. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute
 * and 1 second, so the result is "1 Day". From 31 days up, months are days / 30, so 45 days gives
 * "1 Month" and 364 gives "12 Months". From 365 days on, years are days / 365, so 400 gives "1
 * Year".
 */
private String GetAge(Date dateLineDate)
{
	String result=" ";

    Calendar calendar = Calendar.getInstance();
    Calendar calendar1 = Calendar.getInstance();
    calendar1.setTime(dateLineDate);
    
    long set1 = calendar.getTime().getTime()- calendar1.getTime().getTime();
    // Integer division truncates, so each unit holds only whole periods, and each later line
    // subtracts the larger units already counted before dividing.
    long days = (set1 / (1000 * 60 * 60 * 24));
    long hours = ((set1 - days * 1000 * 60 * 60 * 24) / (1000 * 60 * 60));
    long minutes = ((set1 - days * 1000 * 60 * 60 * 24 - hours * 1000 * 60 * 60)/(1000 * 60));
    long seconds = (((set1 - days * 1000 * 60 * 60 * 24 - hours * 1000 * 60 * 60) / 1000)-(minutes * 60));
	  
    if(days<31){
    
    // On the same day, hours are checked first, then minutes, then seconds; 0 hours and 5 minutes
    // gives "5 Minutes".
    if(days==0){
    	if(hours<24&&hours>0){
    	if(hours==1)
    		result="1 Hour";
    	else
    		result=hours+" Hours";
        }else{
        	if(minutes<60&&minutes>0){
            	if(minutes==1)
            		result="1 Minute";
            	else
            		result=minutes+" Minutes";
                }else{
                	if(seconds<60){
                		if(seconds==1)
                    		result="1 Second";
                    	else
                    		if(seconds<0)
                    			result=(60-(seconds*-1))+" Seconds";
                    		else
                    			result=seconds+" Seconds";
                		
                	}else{
                		result="Few hours";
                	}
                }
        	
        }
    }
    	 
    	else{
    		if(days==1)
    			 result=days+" Day";
    		else
    			result=days+" Days";
    	} 
    	
    }else{
    	if(days>=365){
    		if((int)(days/365)==1)
    			result="1 Year";
    		else
    			result=(int)(days/365)+" Years";
    	}else{
    		if((int)(days/30)==1)
    			result="1 Month";
    		else
    		    result=(int)(days/30)+" Months";
    	}
    		
    	
    }

    return  result;

           
}

/**
 * The toolbar up arrow sets the inherited home_back_executed flag, then behaves like Back: it
 * hides a visible listrel panel or goes back. In both cases the item is still passed to the parent
 * implementation.
 */
@Override
public boolean onOptionsItemSelected (MenuItem item) {
	if (item.getItemId() == android.R.id.home) {
		home_back_executed=true;
		listrel=(RelativeLayout)rootView.findViewById(R.id.listrel);
		if(listrel.getVisibility()==View.VISIBLE){
			listrel.setVisibility(View.GONE);
		Log.d("back","temp1");
		}
		else{
		super.onBackPressed();
		Log.d("back","temp2");
		}
		
	}
	
	return super.onOptionsItemSelected(item);
}
/**
 * Turns the server's timestamp into a Date using the device's default time zone. It returns null
 * when the text does not match the pattern.
 */
private Date ConvertToDate(String str_date) {
    Date datum = null ;
   
		  // A new formatter is made on each call, so the background thread does not share one
		  // SimpleDateFormat instance.
		  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  String string1 = str_date.trim();
		  
		  // Swapping 'T' for a space lets ISO-style values with a T between the date and time
		  // match the space-separated pattern.
		  String reallyString = string1.replace('T', ' ');
		  
		  try {
		   datum = simpleDateFormat.parse(reallyString);
		   System.out.println(datum);
		  } catch (ParseException e) {
		   e.printStackTrace();
		  }
		  return datum;
}

}
