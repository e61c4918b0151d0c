/*
 * Offers a password reset by email or by SMS for the account whose email, title and name arrive as
 * intent extras, and hides either option when the launcher passes "False" for it. Each tap on an
 * option checks for a network, shows a progress dialog and starts a worker thread. That thread
 * calls the SendForgot service with the email and a one-letter channel code, then parses the XML
 * reply through XMLParser. Results go back to the UI thread with runOnUiThread, where they are
 * dropped if that request's progress dialog is no longer showing. A successful email request opens
 * Resend_Email at once, while a successful SMS request shows an alert first and opens
 * Resend_Mobile with the returned key when OK is pressed.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Forgot_password_login extends AppCompatActivity {
	Toolbar			toolbar;
	FrameLayout		content;
	View			rootView;
	/**
	 * Filled from the launching intent in onCreate and read later by both worker threads and by
	 * the screens they open; a missing extra leaves the field null, not empty.
	 */
	String				email="", UserTitle="", UserName="";
	ProgressDialog		myDialog;
	/**
	 * Built once when the activity object is created, so the host is whatever ServerHost returns
	 * at that moment; the query parameters are appended on each request.
	 */
	String				SendForgotURL=ServerHost.getHost()+"/app-services/account/ForgotPassword/SendForgot.aspx";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Drawing system bar backgrounds while clearing the translucent status flag is what lets
		// setStatusBarColor take effect.
		window.setStatusBarColor(this.getResources().getColor(R.color.status_bar_2));
		 toolbar = (Toolbar) findViewById(R.id.app_bar);
		ButterKnife.bind(this);
		// setSupportActionBar has to run first so that getSupportActionBar returns this toolbar
		// for the title and the transparent background set next.
		setSupportActionBar(toolbar); getSupportActionBar().setTitle(this.getResources().getString(R.string.Forgot_Password));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		final LinearLayout emailforgotlayout=(LinearLayout) findViewById(R.id.emailforgotlayout);
		final LinearLayout mobilelayout=(LinearLayout) findViewById(R.id.mobilelayout);
		Intent intent=getIntent();
		// getExtras returns null when the intent has no extras, so the launching screen must
		// always supply them; all five keys below are read unconditionally.
		Bundle extras=intent.getExtras();
		email=extras.getString("email");
		UserTitle=extras.getString("UserTitle");
		UserName=extras.getString("UserName");
		String sendbyemail=extras.getString("SentByEmail");
		Log.d("sendbyemail", sendbyemail);
		String sendbymobile=extras.getString("SentByMobile");
		Log.d("sendbymobile", sendbymobile);
		// The comparison is exact and case-sensitive: only the string "False" hides an option, so
		// "false", "0" or any other value leaves it visible.
		if(sendbyemail.equals("False")){emailforgotlayout.setVisibility(View.GONE);}
		if(sendbymobile.equals("False")){mobilelayout.setVisibility(View.GONE);}
		emailforgotlayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(isNetworkAvailable()){
				// myDialog is shared by both options and each click replaces it, so each worker
				// thread keeps its own dialog and drops its result once that dialog is cancelled.
				myDialog = new ProgressDialog(Forgot_password_login.this);		
				myDialog.setMessage(getResources().getString(R.string.Please_Wait_Sending_reset_email));
				myDialog.setCancelable(false);	
				// Cancel only closes the dialog. The request thread keeps running, but its result
				// opens no screen and shows no alert.
				myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
			            new DialogInterface.OnClickListener() {

			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                    try {
			                        dialog.dismiss();
			                    } catch (Exception e) {

			                    }
			                }
			            });
				myDialog.show();
				final ProgressDialog progress=myDialog;
				new Thread(new Runnable(){
					public void run(){
						try
	 					{
							 XMLParser	parser = new XMLParser();
							 String		strServerURL = SendForgotURL+"?email="+URLEncoder.encode(email)+"&sentby="+URLEncoder.encode("E");
							// Blocking network call, which is why the whole request runs on this
							// worker thread and not on the UI thread.
							String xml = parser.getXmlFromUrl(strServerURL);
							 Log.d("Send Forgot", strServerURL);
							Document doc = parser.getDomElement(xml);
		                    // An empty list means the reply has no ForgotPassword element, which
		                    // leads to the generic Operation_failed alert further down.
		                    NodeList nl = doc.getElementsByTagName("ForgotPassword");
		                    if(nl.getLength()!=0){
		                    // The body runs only for index 0, so just the first ForgotPassword
		                    // element is read even if the reply holds several; the length check
		                    // above guarantees that it exists.
		                    for (int i = 0; i < 1; i++) {
			                        
			                        Element e = (Element) nl.item(i);
			                        Log.d("e", String.valueOf(e));
			                        String success=parser.getValue(e, "Sucess");
			                        Log.d("Success", success);
			                        // Only the exact text "True" counts as success; any other
			                        // value, including an empty one, shows the server's Message
			                        // instead.
			                        if(success.equals("True")){
			                        	runOnUiThread(new Runnable() {
						 	               	public void run() {
						 	               	try{	
						 	               		// Checks that the user has not cancelled this
						 	               		// request's dialog before acting. Every result
						 	               		// callback uses the same guard, so a cancelled
						 	               		// request has no visible effect.
						 	               		if(!progress.isShowing())return; progress.dismiss();
						 	               		Bundle bundle = new Bundle();
					 	              			bundle.putString("email", email);
					 	              			bundle.putString("UserTitle", UserTitle);
					 	              			bundle.putString("UserName", UserName);
					 	              			// Resend_Email receives the account details plus
					 	              			// this flag set to "false"; the key names must match
					 	              			// what the receiving screen reads.
					 	              			bundle.putString("shoewmail", "false");
					 	              			Intent intent = new Intent(Forgot_password_login.this, Resend_Email.class);
					 							intent.putExtras(bundle);
					 							startActivity(intent);
						 	               	}catch(Exception e){}
						 	               	}});
			                        }else{
			                        	// Read on the worker thread and made final so the UI
			                        	// runnable can capture it; the text comes from the server
			                        	// and is shown as is.
			                        	final String Message=parser.getValue(e, "Message");
			                        	Log.d("Message", Message);
			                        	runOnUiThread(new Runnable() {
						 	               	public void run() {
						 	               	try{	
						 	               		if(!progress.isShowing())return; progress.dismiss();
						 	               		new AlertDialog.Builder(Forgot_password_login.this)
							 	               	    .setTitle(getResources().getString(R.string.Forgot_Password))
							 	               	    .setMessage(Message)
							 	               	    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							 	               	        public void onClick(DialogInterface dialog, int which) { 
								 	               	    }
								 	              	 })
								 	               	.show();
						 	               	}catch(Exception e){Log.d("Inside False Exception", e.getMessage());}
						 	               	}});
			                        	
			                        	}
								} 
		                    }else{
		        						
		                    		runOnUiThread(new Runnable() {
				 	               	public void run() {
				 	               	try{	
				 	               		if(!progress.isShowing())return; progress.dismiss();
				 	               		new AlertDialog.Builder(Forgot_password_login.this)
					 	               	    .setTitle(getResources().getString(R.string.Forgot_Password))
					 	               	    .setMessage(getResources().getString(R.string.Operation_failed))
					 	               	    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					 	               	        public void onClick(DialogInterface dialog, int which) { 
						 	               	    }
						 	              	 })
						 	               	.show();
				 	               	}catch(Exception e){Log.d("Exception", e.getMessage());}
				 	               	}});
		        				}
		                    }
	 					
	 					catch (Exception e) {
	 				    // Any exception thrown while fetching, parsing or reading the reply ends
	 				    // here and is reported as a connectivity problem, whatever its real cause.
	 				    runOnUiThread(new Runnable() {
						 	               	public void run() {
						 	               	try{
						 	               	if(!progress.isShowing())return; progress.dismiss();	
						 	  				// Not cancellable, so the user has to press OK to
						 	  				// close the alert.
						 	  				new AlertDialog.Builder(Forgot_password_login.this).setCancelable(false)
						 	               	    .setTitle(getResources().getString(R.string.Forgot_Password))
						 	               	    .setMessage(getResources().getString(R.string.Please_connectivity))
						 	               	    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						 	               	        public void onClick(DialogInterface dialog, int which) { 
						 	               	        }})
						 	               	.show();
						 	               	}catch(Exception e){}
						 	               	}});}
				}}).start();
		}
		else{
			// With no active network, no dialog is shown and no thread is started; the user only
			// sees this short toast.
			Toast.makeText(Forgot_password_login.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
		}
		}});
	// Same flow as the email option but with channel "M", except that success shows an alert and
	// only its OK button opens the next screen.
	mobilelayout.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View v) {
			if(isNetworkAvailable()){
				myDialog = new ProgressDialog(Forgot_password_login.this);		
				myDialog.setMessage(getResources().getString(R.string.Please_Wait_Sending_reset_code_sms));
				myDialog.setCancelable(false);	
				myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
			            new DialogInterface.OnClickListener() {

			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			                    try {
			                        dialog.dismiss();
			                    } catch (Exception e) {

			                    }
			                }
			            });
				myDialog.show();
				final ProgressDialog progress=myDialog;
				new Thread(new Runnable(){
					public void run(){
						try
	 					{
							 // Final because the OK button of the success alert calls getValue on
							 // it later, after this thread has finished.
							 final XMLParser	parser = new XMLParser();
							 String strServerURL = SendForgotURL+"?email="+URLEncoder.encode(email)+"&sentby="+URLEncoder.encode("M");
							String xml = parser.getXmlFromUrl(strServerURL);
							 Log.d("Send Forgot", strServerURL);
							Document doc = parser.getDomElement(xml);
		                    NodeList nl = doc.getElementsByTagName("ForgotPassword");
		                    if(nl.getLength()!=0){
		                    for (int i = 0; i < 1; i++) {
			                        
			                        // Kept final so the same element can be read again on the UI
			                        // thread when OK is pressed.
			                        final Element e = (Element) nl.item(i);
			                        Log.d("e", String.valueOf(e));
			                        String success=parser.getValue(e, "Sucess");
			                        Log.d("Success", success);
			                        if(success.equals("True")){
			                        	runOnUiThread(new Runnable() {
									 	               	public void run() {
									 	               	try{
									 	               	// The progress dialog closes before the confirmation
									 	               	// alert appears; Resend_Mobile opens only when the
									 	               	// user presses OK, not when the reply arrives.
									 	               	if(!progress.isShowing())return; progress.dismiss();
									 	               	new AlertDialog.Builder(Forgot_password_login.this)
									 	               	    .setTitle(getResources().getString(R.string.SMS_Sent))
									 	               	    .setMessage(getResources().getString(R.string.pwd_reset_cod_send_enter_4digit_code))
									 	               	    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									 	               	        public void onClick(DialogInterface dialog, int which) { 
									 	               	        	// ForgotKey is read from the first ForgotPassword
									 	               	        	// element at the moment OK is pressed and is passed
									 	               	        	// on together with the account details.
									 	               	        	String Forgotkey=parser.getValue(e, "ForgotKey");
									 	              			Bundle bundle = new Bundle();
									 	              			bundle.putString("Forgotkey", Forgotkey);
									 	              			bundle.putString("email", email);
									 	              			bundle.putString("UserTitle", UserTitle);
									 	              			bundle.putString("UserName", UserName);
									 	              			Intent intent = new Intent(Forgot_password_login.this, Resend_Mobile.class);
									 							intent.putExtras(bundle);
									 							startActivity(intent);
										 	               	    }
										 	              	 })
										 	               	.show();
									 	               	}catch(Exception e){}
									 	               	}});
			                        }else{
			                        	final String Message=parser.getValue(e, "Message");
			                        	Log.d("Message", Message);
			                        	runOnUiThread(new Runnable() {
						 	               	public void run() {
						 	               	try{	
						 	               		if(!progress.isShowing())return; progress.dismiss();
						 	               		new AlertDialog.Builder(Forgot_password_login.this)
							 	               	    .setTitle(getResources().getString(R.string.Forgot_Password))
							 	               	    .setMessage(Message)
							 	               	    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							 	               	        public void onClick(DialogInterface dialog, int which) { 
								 	               	    }
								 	              	 })
								 	               	.show();
						 	               	}catch(Exception e){Log.d("Inside False Exception", e.getMessage());}
						 	               	}});
			                        }

								} 
		                    }else{
		                    	runOnUiThread(new Runnable() {
				 	               	public void run() {
				 	               	try{
				 	               	if(!progress.isShowing())return; progress.dismiss();	
				 	               	new AlertDialog.Builder(Forgot_password_login.this)
					 	               	    .setTitle(getResources().getString(R.string.Forgot_Password))
					 	               	    .setMessage(getResources().getString(R.string.Operation_failed))
					 	               	    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					 	               	        public void onClick(DialogInterface dialog, int which) { 
						 	               	    }
						 	              	 })
						 	               	.show();
				 	               	}catch(Exception e){Log.d("Exception", e.getMessage());}
				 	               	}});
		        				}
		                    
	 					
	 					}catch (Exception e) {
	 				    runOnUiThread(new Runnable() {
						 	               	public void run() {
						 	               	try{	
						 	               	if(!progress.isShowing())return; progress.dismiss();
						 	  				new AlertDialog.Builder(Forgot_password_login.this).setCancelable(false)
						 	               	    .setTitle(getResources().getString(R.string.Forgot_Password))
						 	               	    .setMessage(getResources().getString(R.string.Please_connectivity))
						 	               	    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						 	               	        public void onClick(DialogInterface dialog, int which) { 
						 	               	        }})
						 	               	.show();
						 	               	}catch(Exception e){}
						 	               	}});}
				}}).start();
		}
		else{
			Toast.makeText(Forgot_password_login.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
		}
		}});		
	 }
	  /**
	   * Tests only that getActiveNetworkInfo returns some network; a request that then fails still
	   * ends in the connectivity alert.
	   */
	  private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null;
	    }
	 }
