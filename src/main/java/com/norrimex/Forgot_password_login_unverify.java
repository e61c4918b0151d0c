/*
 * Offers the email password reset for an account whose email, title and name arrive as intent
 * extras, using the SendForgotUnVerify service. Tapping the email option checks for a network,
 * shows a progress dialog and starts a worker thread. That thread requests the service with
 * channel code "E" and parses the XML reply through XMLParser. Results are posted back with
 * runOnUiThread and are ignored when the request's dialog is no longer showing. Success opens
 * Resend_Email, a failure reply shows the server's message, a reply without a ForgotPassword
 * element shows Operation_failed, and any exception shows a connectivity alert.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Forgot_password_login_unverify extends AppCompatActivity {
	Toolbar			toolbar;
	FrameLayout		content;
	View			rootView;
	String				email="", UserTitle="", UserName="";
	ProgressDialog		myDialog;
	/**
	 * Same request shape as the verified flow, but aimed at the SendForgotUnVerify endpoint; the
	 * query string is added on each click.
	 */
	String				SendForgotURL=ServerHost.getHost()+"/app-services/account/ForgotPassword/SendForgotUnVerify.aspx";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword_unverify);
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));
		// No toolbar is installed here, so the title goes to whatever action bar the activity's
		// theme supplies.
		getSupportActionBar().setTitle(this.getResources().getString(R.string.Forgot_Password));
		final LinearLayout emailforgotlayout=(LinearLayout) findViewById(R.id.emailforgotlayout);
		final LinearLayout mobilelayout=(LinearLayout) findViewById(R.id.mobilelayout);
		Intent intent=getIntent();
		// The intent must carry extras, since getExtras returns null otherwise. No SentBy flags
		// are read, so the email option is never hidden.
		Bundle extras=intent.getExtras();
		email=extras.getString("email");
		UserTitle=extras.getString("UserTitle");
		UserName=extras.getString("UserName");
		emailforgotlayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(isNetworkAvailable()){
				// Each click replaces myDialog, so the worker thread keeps its own dialog and drops
				// its result once that dialog is cancelled.
				myDialog = new ProgressDialog(Forgot_password_login_unverify.this);		
				myDialog.setMessage(getResources().getString(R.string.Please_Wait_Sending_reset_email));
				myDialog.setCancelable(false);	
				// Cancel only closes the dialog. The request continues, but its result opens no
				// Resend_Email and shows no alert.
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
							String xml = parser.getXmlFromUrl(strServerURL);
							 Log.d("Send Forgot", strServerURL);
							Document doc = parser.getDomElement(xml);
		                    NodeList nl = doc.getElementsByTagName("ForgotPassword");
		                    if(nl.getLength()!=0){
		                    // Runs only for index 0, so just the first ForgotPassword element is
		                    // read; the length check above ensures that it exists.
		                    for (int i = 0; i < 1; i++) {
			                        
			                        Element e = (Element) nl.item(i);
			                        Log.d("e", String.valueOf(e));
			                        String success=parser.getValue(e, "Sucess");
			                        Log.d("Success", success);
			                        // Success requires the exact text "True"; anything else shows
			                        // the Message element from the reply.
			                        if(success.equals("True")){
			                        	runOnUiThread(new Runnable() {
						 	               	public void run() {
						 	               	try{	
						 	               		// A cancelled dialog is no longer showing, so the
						 	               		// result is dropped; otherwise the dialog closes
						 	               		// before Resend_Email starts.
						 	               		if(!progress.isShowing())return; progress.dismiss();
						 	               		Bundle bundle = new Bundle();
					 	              			bundle.putString("email", email);
					 	              			bundle.putString("UserTitle", UserTitle);
					 	              			bundle.putString("UserName", UserName);
					 	              			bundle.putString("shoewmail", "false");
					 	              			Intent intent = new Intent(Forgot_password_login_unverify.this, Resend_Email.class);
					 							intent.putExtras(bundle);
					 							startActivity(intent);
						 	               	}catch(Exception e){}
						 	               	}});
			                        }else{
			                        	final String Message=parser.getValue(e, "Message");
			                        	Log.d("Message", Message);
			                        	runOnUiThread(new Runnable() {
						 	               	public void run() {
						 	               	try{	
						 	               		if(!progress.isShowing())return; progress.dismiss();
						 	               		new AlertDialog.Builder(Forgot_password_login_unverify.this)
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
		        						
		                    		// Reached when the reply parses but holds no ForgotPassword
		                    		// element.
		                    		runOnUiThread(new Runnable() {
				 	               	public void run() {
				 	               	try{	
				 	               		if(!progress.isShowing())return; progress.dismiss();
				 	               		new AlertDialog.Builder(Forgot_password_login_unverify.this)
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
	 				    // Any exception from fetching or parsing is reported as a connectivity
	 				    // problem, in an alert that only OK can close.
	 				    runOnUiThread(new Runnable() {
						 	               	public void run() {
						 	               	try{
						 	               	if(!progress.isShowing())return; progress.dismiss();	
						 	  				new AlertDialog.Builder(Forgot_password_login_unverify.this).setCancelable(false)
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
			// Without an active network, nothing is sent and only a short toast appears.
			Toast.makeText(Forgot_password_login_unverify.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
		}
		}});
	 }
	  /**
	   * True when getActiveNetworkInfo returns any network; a request that later fails still ends
	   * in the connectivity alert.
	   */
	  private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null;
	    }
	 }
