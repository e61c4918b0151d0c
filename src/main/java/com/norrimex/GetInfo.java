/*
 * Activity that loads the signed-in user's account profile from the server into the local profile
 * table, then lets the user go on to the account screen. onCreate styles the action bar, makes
 * sure the database exists, wires the three buttons, reads the "frmPage" extra and starts getInfo.
 * getInfo works on a background thread: it reads the stored email, skips the download when a
 * profile row already exists, and otherwise fetches and parses XML and inserts one profile row.
 * Every view change from that thread is posted back with runOnUiThread. The "frmPage" value read
 * in onCreate decides whether getcontinue opens MyAccount.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetInfo extends AppCompatActivity {

	public static final String TAG = "GetInfo";
	Button btnRetry, btnCancel, btnContinue;
	private Drawable oldBackground = null;
	/**
	 * Starts as opaque grey for the first layered background and is replaced by the teal colour in
	 * onCreate.
	 */
	private int currentColor = 0xFF666666;
	/**
	 * Caller marker from the launching intent; it stays null when no extras are passed.
	 */
	String frmPage;

	public static GetInfo newInstance() {
		return new GetInfo();
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle(
				String.valueOf(getResources().getString(R.string.Get_Account_Information)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_launcher);

		setContentView(R.layout.getinfo);

		ColorDrawable newBackground = new ColorDrawable(currentColor);

		Drawable mActionBarBackgroundDrawable = getResources().getDrawable(
				R.drawable.actionbar_bottom);

		Drawable[] layers = new Drawable[] {
				newBackground,
				mActionBarBackgroundDrawable
		};

		// Grey layer stacked under the shared bottom-edge drawable; this is the starting image of
		// the fade below.
		oldBackground = new LayerDrawable(layers);

		currentColor = Color.parseColor("#FF0089ab");

		newBackground = new ColorDrawable(currentColor);

		mActionBarBackgroundDrawable = getResources().getDrawable(
				R.drawable.actionbar_bottom);

		Drawable[] layers1 = new Drawable[] {
				newBackground,
				mActionBarBackgroundDrawable };

		LayerDrawable ld = new LayerDrawable(layers1);

		getSupportActionBar().setBackgroundDrawable(ld);

		// Fade the action bar from the grey background to the new colour
		TransitionDrawable td = new TransitionDrawable(
				new Drawable[] { oldBackground, ld });

		getSupportActionBar().setBackgroundDrawable(td);

		// Crossfades from the grey stack to the teal stack over 20 ms; both stacks share the same
		// bottom drawable, so only the colour appears to change.
		td.startTransition(20);
		
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		oldBackground = ld;
		NewLoginManager loginManager=new NewLoginManager(GetInfo.this);
		 
		try {
			loginManager.createDataBase();
		} catch (IOException e) {
			// IOException is turned into an unchecked Error, so the activity fails here instead of
			// running without a database.
			throw new Error("Unable to create database");
		}
		loginManager.close();
		
		btnRetry=(Button)findViewById(R.id.btnRetry);
		btnCancel=(Button)findViewById(R.id.btnCancel);
		btnContinue=(Button)findViewById(R.id.btnContinue);
		
		// The retry button doubles as a status label, showing the wait text while the first fetch
		// started below runs.
		btnRetry.setText(getResources().getString(R.string.PLEASE_WAIT));
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
		frmPage=bundle.getString("frmPage");
		}	
		
		// Starts the first fetch before the listeners are set; its results reach the views only
		// through runOnUiThread, after onCreate has returned.
		getInfo();
		
		btnRetry.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				btnRetry.setText(getResources().getString(R.string.PLEASE_WAIT));
				// Disabled so a second fetch cannot start while one is running; the failure paths
				// in getInfo enable it again.
				btnRetry.setEnabled(false);
				getInfo();
			}
		});
		
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		btnContinue.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				getcontinue();
			}
		});
		
		
		
	}
	
	public void getcontinue()
	{
		// The constant-first equals also handles a null frmPage. Launched with "MA", the title is
		// set and MyAccount opens; with any other value or none, Continue does nothing.
		if("MA".equals(frmPage))
		{
			setTitle(getResources().getString(R.string.My_Account));
			startActivity(new Intent(GetInfo.this,MyAccount.class));
		}
	}

	public void getInfo() 
	{
 
		// Database and network work run on this thread to keep them off the main thread; views are
		// touched only inside runOnUiThread blocks.
		Thread t = new Thread() {
			public void run() 
			{
				try {
					  
					super.run();
					
					NewLoginManager loginManager=new NewLoginManager(GetInfo.this);
					 
					try {
						loginManager.createDataBase();
					} catch (IOException e) {
						// An Error is not caught by the catch (Exception) blocks of this thread,
						// so a failed database creation ends the thread without showing a dialog.
						throw new Error("Unable to create database");
					}
					loginManager.close();
					
					LoginDBAdapter mDbHelper = new LoginDBAdapter(GetInfo.this);
					mDbHelper.Open();
					Cursor mcursor= mDbHelper.fetchalllogin();
					// The login table's Email_Id becomes the uid sent to the server.
					final String user=mcursor.getString(mcursor.getColumnIndex("Email_Id"));
					mcursor.close();			
					mDbHelper.close();
					
					ProfileDBAdapter mDbHelper1 = new ProfileDBAdapter(GetInfo.this);
					mDbHelper1.Open();		
					final Cursor c = mDbHelper1.fetchallProfileDetails();
					// The server is queried only when no profile row is stored locally; otherwise
					// the else branch further down continues straight away.
					if(c.getCount()==0){
					try {
					if(isNetworkAvailable())
					{					
					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(ServerHost.getHost()+"/app-services/account/Getinfo/2019/default.aspx?uid="+ URLEncoder.encode(user.trim())); // getting XML
					Document doc = parser.getDomElement(xml); // getting DOM element
					
					NodeList nl = doc.getElementsByTagName("GetInfo");
					
						// Only the first GetInfo element of the response is read.
						Element e = (Element) nl.item(0);
						
						String Result=parser.getValue(e, "Sucess");
					// The flag element is spelled "Sucess" in the response, and only the exact
					// text "True" counts; "true" or any other value takes the account-disabled
					// branch.
					if(Result.equals("True")){
						String UserProfileID=parser.getValue(e, "UserProfileID");
						String UserTitle=parser.getValue(e, "UserTitle");
						String UserName=parser.getValue(e, "UserName");
						String UserPassword=parser.getValue(e, "UserPassword");
						String UserEmail=parser.getValue(e, "UserEmail");
						String UserMobile=parser.getValue(e, "UserMobile");
						String UserSpecialization=parser.getValue(e, "UserSpecialization");
						String UserAddress=parser.getValue(e, "UserAddress");
						String UserCity=parser.getValue(e, "UserCity");
						String UserPIN=parser.getValue(e, "UserPIN");
						String UserCountry=parser.getValue(e, "UserCountry");
						String UserCountryCode=parser.getValue(e, "UserCountryCode");
						String UserDOB=parser.getValue(e, "UserDOB");
						String UserMobileVerify=parser.getValue(e, "UserMobileVerify");
						String UserEmailVerify=parser.getValue(e, "UserEmailVerify");
						String UserProfileImage=parser.getValue(e, "UserProfileImage");
						String UserParent=parser.getValue(e, "UserParent");
						String UserTable=parser.getValue(e, "UserTable");
						String UserVaccineProfile=parser.getValue(e, "UserVaccineProfile");
						String UserProfession=parser.getValue(e, "UserProfession");
						String UserState=parser.getValue(e, "UserState");
						String UserDocRegNo=parser.getValue(e, "UserDocRegNO");
						String bitMap=parser.getValue(e, "image_data");
						String First_Name=parser.getValue(e, "FirstName");
						String Last_Name=parser.getValue(e, "LastName");
						
						// The argument order differs from the parse order above (the two verify
						// flags come before UserDOB), so any change must follow insertDetailData's
						// parameter order.
						mDbHelper1.insertDetailData(UserProfileID, UserTitle, UserName, UserPassword, UserEmail, UserMobile, UserSpecialization, UserAddress, UserCity, UserPIN, UserCountry, UserCountryCode, UserMobileVerify, UserEmailVerify, UserDOB, UserProfileImage, UserParent, UserTable, UserProfession, UserState,UserDocRegNo,First_Name,Last_Name);
						runOnUiThread(new Runnable() {
					        @Override
					        public void run() {
					        	try
					        	{
					        		// On success the retry and cancel buttons are hidden and only
					        		// Continue remains, so the user must tap it to reach the
					        		// account screen.
					        		btnRetry.setVisibility(View.GONE);
					        		btnCancel.setVisibility(View.GONE);
					        		btnContinue.setVisibility(View.VISIBLE);					        		
					        	}
					        	catch (Exception e) {
								}
					        }					        
					       
					    });	
						
					}
					else{	
						
						runOnUiThread(new Runnable() {
					        @Override
					        public void run() {
					        	try
					        	{
					        		// The server replied but did not report success; the user is
					        		// told to log in again, and the dialog's OK button only closes
					        		// it.
					        		new AlertDialog.Builder(GetInfo.this)
								    .setTitle(getResources().getString(R.string.Pediatric_Oncall))
								    .setMessage(getResources().getString(R.string.Account_disable_relogin))
								   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int which) {
								        }
								     })					
								 .show();
					        	}
					        	catch (Exception e) {
								}
					        }					        
					       
					    });	
						
					}
					
				}	
					else
					{
						runOnUiThread(new Runnable() {
					        @Override
					        public void run() {
					        	try
					        	{
					        		// No active network was reported: retry is enabled again with
					        		// a literal label, and a connectivity dialog is shown.
					        		btnRetry.setText("Retry");
						    		btnRetry.setEnabled(true);
					        		new AlertDialog.Builder(GetInfo.this)
								    .setTitle(getResources().getString(R.string.Pediatric_Oncall))
								    .setMessage(getResources().getString(R.string.retrivation_process_aborted_due_connectivity))
								   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int which) {
								        }
								     })					
								 .show();
					        	}
					        	catch (Exception e) {
								}
					        }					        
					       
					    });	
					}
					} catch (Exception ex) {
						runOnUiThread(new Runnable() {
					        @Override
					        public void run() {
					        	try
					        	{
					        		// Reached when fetching or parsing throws, for example when an
					        		// expected element is missing; this path restores the retry
					        		// button using the string resource.
					        		btnRetry.setText(getResources().getString(R.string.Retry));
						    		btnRetry.setEnabled(true);
					        		new AlertDialog.Builder(GetInfo.this)
								    .setTitle(getResources().getString(R.string.Pediatric_Oncall))
								    .setMessage(getResources().getString(R.string.retrivation_process_aborted_due_connectivity))
								   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int which) {
								        }
								     })					
								 .show();
					        	}
					        	catch (Exception e) {
								}
					        }					        
					       
					    });	
					}
					
					}
					else
					{
						// Profile already stored locally
						runOnUiThread(new Runnable() {
					        @Override
					        public void run() {
					        	// A stored profile skips the network entirely, and getcontinue
					        	// runs on the main thread because it may set the title and start
					        	// an activity.
					        	getcontinue();
					        }
					    });
					}
					// Closed once the chosen branch has finished; a thrown exception skips these
					// closes and goes to the outer catch.
					c.close();
					mDbHelper1.close();
					
				}catch(Exception e)
				{
				// Outer handler for failures before or around the fetch, such as reading the login
				// or profile tables.
				System.out.println("EXc="+e);
				runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			        	try
			        	{
			        		// Enables retry again without changing its text, then shows the
			        		// connectivity dialog.
			        		btnRetry.setEnabled(true);
							 new AlertDialog.Builder(GetInfo.this)
						    .setTitle(getResources().getString(R.string.Pediatric_Oncall))
						    .setMessage(getResources().getString(R.string.retrivation_process_aborted_due_connectivity))
						   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int which) {
						        }
						     })					
						 .show();           	
			        	}
			        	catch (Exception e) {
						}
			        }					        
			       
			    });	
				
			}
			}
		};
		t.start();
	}
	

	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The home arrow enabled in onCreate acts like the back button; any other item returns
		// false and is not handled here.
		if(item.getItemId() == android.R.id.home)
		{
			super.onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		 
		super.onBackPressed();
	
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // True whenever the system reports an active network; with none at all the method returns
	    // false and getInfo shows the connectivity dialog.
	    return activeNetworkInfo != null;
	}
	
	private final Handler handler = new Handler();
	private Drawable.Callback drawableCallback = new Drawable.Callback() {

		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
	
}
