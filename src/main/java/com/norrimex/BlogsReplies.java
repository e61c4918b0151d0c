/*
 * Shows the comments on one blog post and lets a logged-in user who is not a parent post new ones.
 * onCreate reads the intent extras and the login and profile databases to set the nologin and
 * parentlogin flags. It then inflates the reply layout into the inherited content frame and starts
 * a GrabURL task for the first batch. GrabURL fetches XML in the background, then on the UI thread
 * appends each reply to a set of parallel string lists and to adapter_list, and rebuilds the list
 * adapter. A scroll listener requests further batches, with first_list_load preventing overlapping
 * requests, while the submit button posts on a plain thread and puts the new reply at the front of
 * the same lists. onBackPressed hands TotalCount back to the calling screen.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Relies on members inherited from MainActivity, such as mDrawerToggle, isNetworkAvailable and the
 * content frame, so that superclass must supply the drawer and content layout before onCreate here
 * looks them up.
 */
public class BlogsReplies extends MainActivity {
	//ListView
	ListView listView;
	/**
	 * Builds an instance with the plain constructor; this call does not run onCreate, so none of
	 * the views, flags or lists set there exist yet.
	 */
	public static BlogsReplies newInstance() {
		BlogsReplies pane = new BlogsReplies();
		return pane;
	}
	/**
	 * Created during field initialisation, so it posts to the looper of the thread that builds the
	 * activity; drawableCallback uses it to run and cancel a drawable's scheduled frames.
	 */
	private final Handler handler = new Handler();
	private FrameLayout content;
	View footer;
	View footer1;
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;
	// Forwards drawable updates to the action bar background
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			// Setting the drawable again is what makes the action bar redraw it after the drawable
			// invalidates itself.
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// Drawable scheduling times are uptime milliseconds, which is the clock postAtTime
			// expects, so the value passes straight through.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
	public static final String TAG = "BlogsReplies";
	/**
	 * Cards that back the list view; each load or post rebuilds the adapter over this same list
	 * rather than copying it.
	 */
	private ArrayList<BlogReplyCardItems> adapter_list = new ArrayList<BlogReplyCardItems>();
	//Array Lists For Reply Posts
	ArrayList<String> section_replyid = new ArrayList<String>();
	/**
	 * Entry i of every section list describes the same reply as entry i of adapter_list; appends
	 * and front inserts are done on all of them together, because the item click handler looks up
	 * these lists by list position.
	 */
	ArrayList<String> section_nest_replyid = new ArrayList<String>();
	ArrayList<String> section_blogid = new ArrayList<String>();
	ArrayList<String> section_reply_text = new ArrayList<String>();
	ArrayList<String> section_reply_by = new ArrayList<String>();
	ArrayList<String> section_reply_on = new ArrayList<String>();
	ArrayList<String> section_reply_status = new ArrayList<String>();
	ArrayList<String> section_new_comment_notify = new ArrayList<String>();
	ArrayList<String> section_reply_username = new ArrayList<String>();
	ArrayList<String> section_reply_like_count = new ArrayList<String>();
	ArrayList<String> section_reply_like_byme = new ArrayList<String>();
	ArrayList<String> section_reply_type = new ArrayList<String>();
	ArrayList<String> section_nested_replies_count = new ArrayList<String>();
	
	/**
	 * Shown only while a comment is being posted; the posting thread dismisses it on every path
	 * that parses a response or throws.
	 */
	ProgressDialog myDialog;
	RelativeLayout norecords;
	private String uemail;
	private Handler progressBarHandler = new Handler();
	/**
	 * Number of batches requested so far; it is compared with totalpages to decide whether
	 * scrolling may ask for more.
	 */
	int pageCount = 1; 
	/**
	 * False while a request is pending and true once a batch has been rendered or the request was
	 * cancelled; the scroll listener only pages while it is true.
	 */
	boolean first_list_load = false;
	boolean is_last = false;
	/**
	 * Set from PageCount in each response; the default of 1 means no paging happens before the
	 * first response arrives.
	 */
	int totalpages=1;
	boolean parentlogin=false;
	boolean nologin=false;
	private int position;
	/**
	 * Request code for the nested reply screen; onActivityResult matches it with case 1.
	 */
	int STATIC_INTEGER_VALUE = 1;
	String blogid="0";
	String blogtitle="";
	String takeinput="";
	/**
	 * Kept as a string because it is copied from the server's TotalCount text; posting a published
	 * comment adds one, and onBackPressed returns it.
	 */
	String TotalCount="0";
	ImageView btn_submit;
	EditText txt_query;
	//dialog and DB local object created 
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	//ProgressBar and layouts
	ProgressBar progressBar; 
	FrameLayout qofday;
	RelativeLayout qofdayspinner;
	RelativeLayout qofdaylyout;
	RelativeLayout listrel;
	RelativeLayout rel1;
	RelativeLayout btnPanel;
	// Inflate the layout defined in XML.
	View rootView;

	/**
	 * Sets up the whole screen in one pass: intent extras, toolbar and status bar, the login
	 * state, view lookups, the first load, and then the scroll, click and submit listeners, before
	 * the inflated view is attached to the content frame.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			blogid = extras.getString("blogid");
			blogtitle = extras.getString("blogtitle");
			takeinput = extras.getString("takeinput");
		}else{
			// finish() only schedules the close, so the rest of onCreate still runs with blogid
			// "0", an empty title and an empty input flag.
			finish(); 
		}
		
		((ListView) findViewById(R.id.left_drawer)).setItemChecked(16, true);
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open) {
			public void onDrawerOpened(View view) {
            }
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// With the drawer indicator off, the home button works as back; onOptionsItemSelected
		// sends android.R.id.home to onBackPressed.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mDrawerToggle.syncState();
		
		 // Set title
		getSupportActionBar().setTitle("Blog Comments");
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// Translucent status must be cleared and system bar backgrounds drawn, or
		// setStatusBarColor has no visible effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(getResources().getColor(R.color.status_bar_2));
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		// Open or create your local db file
		ChkLogin = new LoginDBAdapter(this);
		ChkNewLogin = new ProfileDBAdapter(this);
		// open the database to see if any existing data
		ChkLogin.Open();
		Cursor cur = ChkLogin.fetchalllogin();
		// A non-empty login table means someone is signed in, and Email_Id is read from the
		// cursor's current row; an empty table sets nologin, and uemail stays null.
		if (cur.getCount() != 0) {
			uemail = cur.getString(cur.getColumnIndex("Email_Id"));
			ChkNewLogin.Open();
			Cursor LoginDetails = ChkNewLogin.fetchallProfileDetails();
			if (LoginDetails.getCount() != 0) {
				try {
					String parent = LoginDetails.getString(LoginDetails.getColumnIndex("parent"));
					// The comparison is exact and case sensitive, so only the text True marks a
					// parent login.
					if(parent.equals("True")){
						parentlogin=true;
					}
				} catch (Exception e) {
					// Any failure while reading the parent column is treated as a parent login,
					// which hides the comment input below.
					parentlogin=true;
				}
			}
			LoginDetails.close();
			ChkNewLogin.close();
		}else{
			nologin=true;
		}
		cur.close();
		ChkLogin.close();
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; it is only attached to the window at the end of onCreate, after
		// every listener is set.
		rootView =  inflater.inflate(R.layout.replyfile, null, false);
		progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
		qofdayspinner = (RelativeLayout)rootView.findViewById(R.id.qofdayspinner);
		norecords = (RelativeLayout)rootView.findViewById(R.id.norecords);
		txt_query=(EditText)rootView.findViewById(R.id.txt_query);
		btn_submit=(ImageView)rootView.findViewById(R.id.btn_submit);
		rel1=(RelativeLayout)rootView.findViewById(R.id.rel1);
		btnPanel=(RelativeLayout)rootView.findViewById(R.id.btnPanel);
		// Users who are not logged in and parent logins never see the input row or the send panel;
		// the submit handler repeats the same checks with explanatory dialogs.
		if(nologin || parentlogin){
			rel1.setVisibility(View.GONE);
			btnPanel.setVisibility(View.GONE);
		}
		Log.d("position","1");
		qofdayspinner.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		listView=(ListView)rootView.findViewById(R.id.previous_list);
		
		Log.d("requestFocus", nologin+"::"+parentlogin+"::"+takeinput);
		if (!nologin && !parentlogin){
			// Opens the keyboard on the comment box only when the caller passed takeinput as
			// "true" and a network is available.
			if (isNetworkAvailable() && takeinput.equals("true")){
				Log.d("requestFocus", "true");
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInputFromWindow(txt_query.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
				txt_query.requestFocus();
			}
		}
		// The calendar's zone does not change the instant; SimpleDateFormat with pattern Z formats
		// in the device's default zone, so offsetFromUtc is the device offset, for example +0530
		// for a zone five and a half hours ahead of UTC.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"),Locale.getDefault());
		Date currentLocalTime = calendar.getTime();
		final SimpleDateFormat date = new SimpleDateFormat("Z");
		String offsetFromUtc = date.format(currentLocalTime);
		// First load with c and v_c both 0, so no scroll position is restored; when nologin is
		// set, uemail is null and the query carries the text null.
		grabURL(ServerHost.getHost()+"/app-services/blogs/blog_replies.aspx?userid="+uemail+"&blogid="+blogid+"&offset="+offsetFromUtc,0,0);
		
		final LayoutInflater inflater_footer = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footer = inflater_footer.inflate(R.layout.progress_bar, null, false);
		// Progress footer shown under the list during the first load; GrabURL removes it once rows
		// are rendered or the request fails.
		listView.addFooterView(footer);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
			}
			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem,final int visibleItemCount, final int totalItemCount) {
				Log.v("Get position 1", "--firstItem:" + firstVisibleItem + "  visibleItemCount:" + visibleItemCount + "  totalItems:" + totalItemCount + "  pageCount:" + pageCount+" first_list_load:"+first_list_load);
				if(first_list_load){
					Log.e("Get position 2", "--firstItem:" + firstVisibleItem + "  visibleItemCount:" + visibleItemCount + "  totalItems:" + totalItemCount + "  pageCount:" + pageCount+"  is_last ::"+is_last);
					// Count of list positions up to the end of the visible area; totalItemCount
					// includes the footer view.
					final int lastItem = firstVisibleItem + visibleItemCount;
					if(pageCount < totalpages ){
						Log.e("Get position 3", "SDFS");
						// Triggers once the last visible position reaches the end, for example 10
						// rows plus a footer give totalItemCount 11, and firstVisibleItem 5 with 6
						// visible gives lastItem 11.
						if (lastItem >= totalItemCount) {
							// Cleared at once because onScroll fires many times per gesture;
							// without this every callback would start another request.
							first_list_load = false;
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// The URL carries no page number; doInBackground adds
									// start_from from the number of replies already held, so the
									// offset comes from the list size.
									final String paging_url=ServerHost.getHost()+"/app-services/blogs/blog_replies.aspx?userid="+uemail+"&blogid="+blogid+"&offset="+offsetFromUtc;
									footer = inflater_footer.inflate(R.layout.progress_bar, null, false);
									listView.addFooterView(footer);
									// Passes the scroll counts so that, after rendering, the list
									// can be positioned at the first newly loaded row.
									grabURL(paging_url,totalItemCount,visibleItemCount);
								}
							}, 0);
							// Incremented when the request starts, not when it succeeds, so a
							// failed batch still counts toward totalpages.
							pageCount++;
						}
					}else{
						Log.e("hide footer", "footer hide");
					}
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Positions past the data, such as the footer row, have no entry in the lists and
				// are ignored.
				if(position >= section_reply_type.size()){
					return;
				}
				Log.d("inseide_call_1",section_reply_type.get(position));
				// Only rows whose type, trimmed and lowercased, is n open the nested reply screen;
				// rows of any other type ignore the click.
				if(section_reply_type.get(position).toString().toLowerCase().trim().equals("n")){
					if(isNetworkAvailable()){
						Bundle bundle = new Bundle();
						bundle.putString("blogid", section_blogid.get(position));
						bundle.putString("replyid", section_replyid.get(position));
						Intent detail_intent = new Intent(BlogsReplies.this,BlogsNestReplies.class);
						detail_intent.putExtras(bundle);
						// Started for a result so that onActivityResult can reload this list when
						// the nested screen reports a refresh.
						BlogsReplies.this.startActivityForResult(detail_intent,STATIC_INTEGER_VALUE);	
						Log.d("inseide_call",section_replyid.get(position));
					}else{
						Toast toast=Toast.makeText(BlogsReplies.this,"Internet connectivity currently not available." , Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: login, parent login, network, non-empty text, then
				// length; each failure shows its own message and nothing is sent.
				if(!nologin){
					if(!parentlogin){
						if(isNetworkAvailable()){
							// matches("") is true only for an empty string, so text of only spaces
							// passes this check and then depends on the length check.
							if(!txt_query.getText().toString().matches("")){
								// Length counts characters, inclusive at both ends: 4 and 2000 are
								// accepted, 3 or 2001 show the length toast.
								if(txt_query.getText().length() >= 4 && txt_query.getText().length() <= 2000){
									myDialog = new ProgressDialog(BlogsReplies.this);
									myDialog.setMessage("Please Wait. Posting your comment.");
									myDialog.setCancelable(false);
									// The Cancel button only closes the dialog; the posting thread
									// keeps running and its result still updates the list.
									myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											try{
												dialog.dismiss();
											}catch(Exception e){
											}
										} 
									});
									myDialog.show();
									final Date currentLocalTime = Calendar.getInstance().getTime();
									final SimpleDateFormat sdf_date = new SimpleDateFormat("MM/dd/yyyy");
									// Device local date in month/day/year form, sent as reply_on.
									final String add_date = sdf_date.format(currentLocalTime);
									// Network and XML parsing run off the main thread; every view
									// change below is routed back through runOnUiThread.
									new Thread(new Runnable() {
										@SuppressWarnings("unused")
										public void run() {
											try{ 
												XMLParser parser = new XMLParser();
												// userid, reply_text and reply_by are URL encoded
												// with the platform default charset; blogid and the
												// date are appended as they are.
												String xml = parser.getXmlFromUrl(ServerHost.getHost()+"/app-services/blogs/submit_reply.aspx?userid="+URLEncoder.encode(uemail)+"&blogid="+blogid+"&reply_text="+URLEncoder.encode(txt_query.getText().toString())+"&reply_by="+URLEncoder.encode(uemail)+"&reply_on="+add_date+"&reply_status=true&new_comment_notify=true&offset="+offsetFromUtc);
												Log.d("like_url",ServerHost.getHost()+"/app-services/blogs/submit_reply.aspx?userid="+URLEncoder.encode(uemail)+"&blogid="+blogid+"&reply_text="+URLEncoder.encode(txt_query.getText().toString())+"&reply_by="+URLEncoder.encode(uemail)+"&reply_on="+add_date+"&reply_status=true&new_comment_notify=true&offset="+offsetFromUtc);
												Document doc = parser.getDomElement(xml);
												NodeList nl = doc.getElementsByTagName("PostBlogReply");
												if(nl.getLength() != 0){
													Element firstElement = (Element)nl.item(0);
													String result_status = parser.getValue(firstElement, "Success");
													// Success must be exactly True after trimming; any
													// other value takes the Error branch and shows the
													// server's message.
													if(result_status.toString().trim().equals("True")){
														try{
															myDialog.dismiss();
														}catch(Exception e){
														
														}
														final String reply_status = parser.getValue(firstElement, "reply_status");
														// A reply_status of true adds the comment to the
														// list at once; any other value only confirms the
														// post and leaves the list and TotalCount unchanged.
														if(reply_status.trim().toLowerCase().equals("true")){
															// If TotalCount is not numeric, parseInt throws, the
															// outer catch runs, and the user sees the
															// connectivity message even though the server
															// accepted the post.
															int count=Integer.parseInt(TotalCount);
															TotalCount=String.valueOf(count+1);
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	try{
																		final String r_blogid=parser.getValue(firstElement, "blogid");
																		// Each list gets the new reply at index 0 so that it
																		// stays aligned with adapter_list, which also
																		// inserts at index 0 further down.
																		section_blogid.add(0,r_blogid);
																		final String replyid=parser.getValue(firstElement, "replyid");
																		section_replyid.add(0,replyid);
																		final String reply_text=parser.getValue(firstElement, "reply_text");
																		section_reply_text.add(0,reply_text);
																		final String reply_by=parser.getValue(firstElement, "reply_by");
																		section_reply_by.add(0,reply_by);
																		final String reply_on=parser.getValue(firstElement, "reply_on");
																		section_reply_on.add(0,reply_on);
																		section_reply_status.add(0,reply_status);
																		final String new_comment_notify=parser.getValue(firstElement, "new_comment_notify");
																		section_new_comment_notify.add(0,new_comment_notify);
																		final String reply_username=parser.getValue(firstElement, "reply_username");
																		section_reply_username.add(0,reply_username);
																		// A new comment starts with zero likes, not liked by
																		// the user, and no nested replies.
																		section_reply_like_count.add(0,"0");
																		section_reply_like_byme.add(0,"False");
																		section_nested_replies_count.add(0,"0");
																		section_nest_replyid.add(0,"0");
																		section_reply_type.add(0,"m");								
																		//Add results to card Items
																		BlogReplyCardItems reply_item = new BlogReplyCardItems();
																		reply_item.replyid=replyid;
																		reply_item.nest_replyid="0";
																		reply_item.reply_type="m";
																		reply_item.blogid=r_blogid;
																		reply_item.reply_text=reply_text;
																		reply_item.reply_by=reply_by;
																		reply_item.reply_on=reply_on;
																		reply_item.reply_status=reply_status;
																		reply_item.reply_username=reply_username;
																		reply_item.new_comment_notify=new_comment_notify;
																		reply_item.reply_like_count="0";
																		reply_item.reply_like_byme="False";
																		reply_item.nested_replies_count="0";
																		reply_item.leftmargin=false;
																		reply_item.hidelike=false;
																		reply_item.showprevline=false;
																		reply_item.cellclick=false;
																		reply_item.showshortreply=false;
																		reply_item.hidereplybutton=false;
																		reply_item.hidereplydate=false;
																		adapter_list.add(0,reply_item);
																		txt_query.setText("");
																		// A fresh adapter over the same list replaces the
																		// old one; setAdapter also returns the list to the
																		// top, where the new comment sits.
																		BlogReplyFileAdapter listadaptor = new BlogReplyFileAdapter(BlogsReplies.this, R.layout.teachdiaitem, adapter_list); 
																		listView.setAdapter(listadaptor);
																		// adapter_list has just grown, so this always takes
																		// the branch that shows the list.
																		if(adapter_list.size()==0){
																			listView.setVisibility(View.GONE);
																			norecords.setVisibility(View.VISIBLE);
																		}else{
																			listView.setVisibility(View.VISIBLE);
																			norecords.setVisibility(View.GONE);
																		}
																		
																		View view = BlogsReplies.this.getCurrentFocus();
																		if (view != null) {  
																		    // Hides the keyboard from whichever view has focus,
																		    // usually the now empty comment box.
																		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
																		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
																		}
																	}catch(Exception e){
																		
																	}
																}
															});
														}
														else{
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	try{
																		// The text is cleared here as well, even though
																		// nothing is added to the list.
																		txt_query.setText("");
																		AlertDialog diaBox = new AlertDialog.Builder(BlogsReplies.this)
																		.setTitle("Blog")
																		.setMessage("Your comment has been sucessfully posted.")
																		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
																			public void onClick(DialogInterface dialog, int which) {
																			}
																		})
																		.show();
																		View view = BlogsReplies.this.getCurrentFocus();
																		if (view != null) {  
																		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
																		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
																		}
																	}catch(Exception e){
																		
																	}
																}
															});
														}	
													}else{
														// The server's Error text, trimmed, is shown as the
														// dialog message.
														final String reason = parser.getValue(firstElement, "Error").toString().trim();
														try{
															myDialog.dismiss();
														}catch(Exception e){
														
														}
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																try{
																	AlertDialog diaBox = new AlertDialog.Builder(BlogsReplies.this)
																	.setTitle("Blog")
																	.setMessage(reason)
																	.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
																		public void onClick(DialogInterface dialog, int which) {
																		}
																	})
																	.show();
																}catch(Exception e){
																	
																}
															}
														});
													}
												}
											}catch(final Exception e){
												// Any exception, including a failed download,
												// unparseable XML or a bad count, ends here; the
												// dialog is dismissed and a generic connectivity
												// message is shown.
												try{
													myDialog.dismiss();
												}catch(Exception e1){
												}
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														AlertDialog diaBox = new AlertDialog.Builder(BlogsReplies.this)
														.setTitle("Blog")
														.setMessage("You have no Internet access or limited connectivity. Please try again.")
														.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int which) {
															}
														})
														.show();
													}
												});
											}
										}
									}).start();
								}else{
									Toast toast=Toast.makeText(BlogsReplies.this,"Comment text should be with Min 4 and Max 2000 Chars." , Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							}else{
								Toast toast=Toast.makeText(BlogsReplies.this,"Please Enter your comment." , Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}else{
							Toast toast=Toast.makeText(BlogsReplies.this,"Internet connectivity currently not available." , Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}else{
						AlertDialog diaBox = new AlertDialog.Builder(v.getContext())
						.setTitle("Blog")
						.setMessage("Comment only can be done by healthcare professionals.")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.show();
					}
				}else{
					AlertDialog diaBox = new AlertDialog.Builder(v.getContext())
					.setTitle("Blog")
					.setMessage("For posting Comment, kindly login in the app.")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.show();
				}
			}
		});
		content = (FrameLayout) findViewById(R.id.content);
		// Inserted at index 0 of the inherited content frame, so any views the frame already holds
		// are drawn above it.
		content.addView(rootView,0);
	}


	///////////////////////////////////////////////////////////////////////////////
	// Starts a GrabURL task that loads one page of blog comments.
	///////////////////////////////////////////////////////////////////////////////
	public void grabURL(String url,int c,int v_c) {
		Log.d("Android Spinner", url);
		GrabURL grabURL = new GrabURL();
		grabURL.totalItems = c;
		grabURL.visibleItems= v_c;
		grabURL.execute(url);
	}
	/**
	 * onPreExecute shows the spinner, doInBackground fetches and parses the XML and posts list
	 * updates to the UI thread, and onPostExecute or onCancelled hides the spinner and reports any
	 * error.
	 */
	private  class GrabURL extends AsyncTask<String, Void, String> {

		private  static final int REGISTRATION_TIMEOUT = 3 * 1000;
		private  static final int WAIT_TIMEOUT = 30 * 1000;
		
		/**
		 * Stays null after a successful load; on failure it holds the exception message shown in
		 * the toast.
		 */
		private String content =  null;
		private boolean error = false;
		public  int totalItems = 0;
		public  int visibleItems = 0;
		@Override
		protected void onPreExecute() {
			// Looks the views up again from rootView; they are the same views onCreate already
			// stored in these fields.
			progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
			qofdayspinner = (RelativeLayout)rootView.findViewById(R.id.qofdayspinner);
			qofdayspinner.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		@SuppressWarnings("unused")
		@Override
		protected String doInBackground(String... urls) {
			try {
				String url = urls[0];
				XMLParser parser;
				String xml;
				parser = new XMLParser();
				int m = totalItems;
				// start_from is the number of replies already held, for example 20 after two
				// batches of 10, so each request continues where the list ends.
				xml = parser.getXmlFromUrl(url+"&start_from="+section_blogid.size());  
				Log.d("xml_url",url+"&start_from="+section_blogid.size());
				Document doc = parser.getDomElement(xml);
				final NodeList n = doc.getElementsByTagName("ViewBlogReplies");
				Log.d("nl_length",String.valueOf(n.getLength()));
				// When there is no ViewBlogReplies element, only the footer is removed;
				// first_list_load stays false, so scrolling asks for nothing more.
				if(n.getLength() == 0){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listView.removeFooterView(footer);
						}
					});
				}else{
					//Get Total Page Count
					NodeList nl_pages = doc.getElementsByTagName("ViewBlogReplies");
					if(nl_pages.getLength()!= 0){
						Element e = (Element)nl_pages.item(0);
						final String pagecount = parser.getValue(e, "PageCount");
						final String last_page = parser.getValue(e, "LastPage");
						TotalCount = parser.getValue(e, "TotalCount");
						// A non-numeric PageCount throws here, which leads to the catch below and
						// cancels the task.
						totalpages=Integer.parseInt(pagecount);
						if(last_page.trim().toLowerCase().equals("true")){
							is_last = true;
						}
					}
					NodeList nl = doc.getElementsByTagName("ReplyDetails");
					Log.d("nl_start_lenght",String.valueOf(nl.getLength()));
					// The lists and adapter are only changed on the UI thread, so they are never
					// changed by two threads at once.
					runOnUiThread(new Runnable() {
						@Override
						public void run() { 
							if(nl.getLength() != 0){
								for (int i = 0; i < nl.getLength(); i++) { 
									Element firstElement = (Element)nl.item(i);
									final String r_blogid=parser.getValue(firstElement, "blogid");
									section_blogid.add(r_blogid);
									final String replyid=parser.getValue(firstElement, "replyid");
									section_replyid.add(replyid);
									final String reply_text=parser.getValue(firstElement, "reply_text");
									section_reply_text.add(reply_text);
									final String reply_by=parser.getValue(firstElement, "reply_by");
									section_reply_by.add(reply_by);
									final String reply_on=parser.getValue(firstElement, "reply_on");
									section_reply_on.add(reply_on);
									// Loaded replies are marked True for status and notification
									// whatever the server sent; likes and nested counts start at 0
									// and every row gets type m.
									final String reply_status="True";
									section_reply_status.add(reply_status);
									final String new_comment_notify="True";
									section_new_comment_notify.add(new_comment_notify);
									final String reply_username=parser.getValue(firstElement, "reply_username");
									section_reply_username.add(reply_username);
									section_reply_like_count.add("0");
									section_reply_like_byme.add("0");
									section_nested_replies_count.add("0");
									section_nest_replyid.add("0");
									section_reply_type.add("m");
							
							
									//Add results to card Items
									BlogReplyCardItems reply_item = new BlogReplyCardItems();
									reply_item.replyid=replyid;
									reply_item.nest_replyid="0";
									reply_item.reply_type="m";
									reply_item.blogid=r_blogid;
									reply_item.reply_text=reply_text;
									reply_item.reply_by=reply_by;
									reply_item.reply_on=reply_on;
									// Unlike the section lists, the card's status, notify and like
									// fields are left empty for loaded rows.
									reply_item.reply_status="";
									reply_item.reply_username=reply_username;
									reply_item.new_comment_notify="";
									reply_item.reply_like_count="";
									reply_item.reply_like_byme="";
									reply_item.nested_replies_count="0";
									reply_item.leftmargin=false;
									reply_item.hidelike=false;
									reply_item.showprevline=false;
									reply_item.cellclick=false;
									reply_item.showshortreply=false;
									reply_item.hidereplybutton=false;
									reply_item.hidebottomline=true;
									reply_item.hidereplydate=false;
									adapter_list.add(reply_item);
							
								}
							}
							
							Log.d("Lgdfrehtgyuetgyg",String.valueOf(section_blogid.size()));
							// The adapter is rebuilt over the full list on every batch instead of
							// being notified of the new rows.
							BlogReplyFileAdapter listadaptor = new BlogReplyFileAdapter(BlogsReplies.this, R.layout.teachdiaitem, adapter_list); 
							listView.setAdapter(listadaptor);
							if(adapter_list.size()==0){
								listView.setVisibility(View.GONE);
								norecords.setVisibility(View.VISIBLE);
							}else{
								listView.setVisibility(View.VISIBLE);
								norecords.setVisibility(View.GONE);
							}
							Log.d("listvieweqwndfrwjfbgrwg", String.valueOf(listView.getCount()));
							Log.d("totalItems", String.valueOf(totalItems));
							if(totalItems!=0){
								// totalItems includes the footer, so with 10 old rows plus a
								// footer it is 11 and the selection lands on index 10, the first
								// new row.
								listView.setSelection(totalItems-1);
							}
							Log.e("first_list_load", "true");
							// Paging is allowed again only now, after the rows are on screen.
							first_list_load = true;
							try{
								listView.removeFooterView(footer);
							}catch(Exception e){
								
							}
						}
					});  
					Log.d("LIstvboisdjiwh",String.valueOf(section_blogid.size()));
				}
			} catch (Exception e) {
				Log.w("HTTP3:", e);
				content = e.getMessage();
				this.error = true;
				// A cancelled AsyncTask calls onCancelled instead of onPostExecute, which is why
				// onCancelled calls onPostExecute itself.
				cancel(true);
			}
			return content;
		}

		@Override
		protected void onPostExecute(String content) {
			// Both spinners are hidden whether the load succeeded or failed.
			progressBar.setVisibility(View.GONE);
			qofdayspinner.setVisibility(View.GONE);
			if (error) {
				Toast toast = Toast.makeText(BlogsReplies.this, content, Toast.LENGTH_LONG);
				// Error toasts are shown near the top, offset by 25 and 400 pixels, with the
				// exception message as text.
				toast.setGravity(Gravity.TOP, 25, 400);
				toast.show();
			}
		}

		@Override
		protected void onCancelled() {
			// Reuses onPostExecute to hide the spinner and show the error, then removes the footer
			// and sets first_list_load again so that scrolling can retry; the retry uses the same
			// start_from because no rows were added.
			onPostExecute(content);
			listView.removeFooterView(footer);
			first_list_load = true;
		}
	};

	private String GetAge(Date date) {

		Calendar present = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		Date past = cal.getTime();
		long diff = present.getTime().getTime() - past.getTime();
		long day = diff / (24 * 60 * 60 * 1000);
		if (day < 31) {
			if (day == 0) {
				day=diff / (60*60 * 1000);
				if(day<24 && day>0){
					if (day == 1) {
						return 1 + " Hour";
					}
					else{
						return day + " Hours";
					}
				}else{
					day=(diff / (1000 * 60))%60;
					if(day<60 && day>0){			
						if(day==1){
							return 1 + " Minute";
						}else{
							return day + " Minutes";
						}
					}
					else{
						day=(diff/(1000))%60;
						if(day<60){				
							if(day==1){
								return 1 + " Second";
							}else{
								if(day<0){
									day=60-(day*-1);
									return day + " Seconds";
								}
								return day + " Seconds";
							}
						}
					}
				}
				return "Few hours";
			}
			else if (day == 1) {
				return 1 + " Day";
			} else {
				return day + " Days";
			}
		} else if (day >= 365) {
			int year = (int) (day / 365);
			if (year == 1) {
				return 1 + " Year";
			} else {
				return year + " Years";
			}
		} else {
			int month = (int) (day / (30));
			if (month == 1) {
				return 1 + " Month";
			} else {
				return month + " Months";
			}
		}
	}

	private Date ConvertToDate(String date) {
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		date = date.trim().replace('T', ' ');
		Date date1 = null;
		try {
			date1 = formatter1.parse(date);
			System.out.println(date1);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return date1;
	}
	
	/** Reloads the comments when the nested reply screen asks for a refresh. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    // Matches STATIC_INTEGER_VALUE, the request code used when opening the nested reply
	    // screen.
	    case 1: 
	        if (resultCode == RESULT_OK) {
	        	String refresh = data.getStringExtra("Refresh");
	        	// The Refresh extra is compared after trimming and lowercasing, so Yes or YES also
	        	// trigger a reload.
	        	if(refresh.trim().toLowerCase().equals("yes")){
	        		// The offset is recomputed here because the one in onCreate was a local
	        		// variable.
	        		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"),Locale.getDefault());
	    			Date currentLocalTime = calendar.getTime();
	    			final SimpleDateFormat date = new SimpleDateFormat("Z");
	    			String offsetFromUtc = date.format(currentLocalTime);
	        		pageCount = 1;
	        		first_list_load = false;
	        		// Every list is emptied before reloading so that start_from goes back to 0 and
	        		// the parallel lists stay aligned.
	        		adapter_list.clear();
					section_replyid.clear();
					section_nest_replyid.clear();
					section_blogid.clear();
					section_reply_text.clear();
					section_reply_by.clear();
					section_reply_on.clear();
					section_reply_status.clear();
					section_new_comment_notify.clear();
					section_reply_username.clear();
					section_reply_like_count.clear();
					section_reply_like_byme.clear();
					section_reply_type.clear();
					section_nested_replies_count.clear();
					grabURL(ServerHost.getHost()+"/app-services/blogs/blog_replies.aspx?userid="+uemail+"&blogid="+blogid+"&offset="+offsetFromUtc,0,0);
	        	}
	        	Log.d("Refresh", refresh);
	        }
	        break;
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
		    // Calls the superclass implementation directly, bypassing this class's onBackPressed,
		    // so no total_count result is set on this path.
		    super.onBackPressed();
		    break;
		case R.id.action_share:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.ShareMailSubject)); 
			shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.Share_Mail_Text));
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "Share This"));
			break;
		case R.id.action_about:
			startActivity(new Intent(this, About.class));
			break;
		case R.id.action_send_feedback:
			Bundle bundle = new Bundle();
			bundle.putString("title", "Send Feedback");
			Intent send_feedback = new Intent(this,PostFeedback.class);
			send_feedback.putExtras(bundle);
			startActivity(send_feedback);
		    break;
		case R.id.action_rate:
			if(isNetworkAvailable()){
				// Opens the app's store listing through an ACTION_VIEW intent, but only when a
				// network is available.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norrimex"))); 	
			}else{
				Toast.makeText(this, "Internet connectivity currently not available.",Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Returns false for every item, including the ones handled above.
		return false;
	}
    @Override
    public void onBackPressed() { 
    	// Returns the latest TotalCount to the caller with RESULT_OK so it can update its own
    	// count of comments before this screen closes.
    	Intent intent = new Intent();
        intent.putExtra("total_count", TotalCount);
        setResult(RESULT_OK, intent);        
        finish();
        super.onBackPressed();
    }
}
