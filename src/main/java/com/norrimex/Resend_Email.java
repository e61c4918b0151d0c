/*
 * Shows a screen whose message ends with the user's email address, partly masked. onCreate styles
 * the status bar and toolbar, reads the address and user details from the launching intent's
 * extras, builds the masked address into the on-screen text, and wires a button that opens
 * EnterEmailScreen with those details. Back also opens EnterEmailScreen, but passes only the
 * email.
 */
package com.norrimex;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

public class Resend_Email extends AppCompatActivity {
	
	
	Toolbar toolbar;
	FrameLayout content;
	View rootView;
	
	/**
	 * Filled from the intent extras in onCreate and passed on by the button and back handlers.
	 */
	String email="",UserTitle="",UserName="";
	String shoewmail="";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        
		super.onCreate(savedInstanceState);
        setContentView(R.layout.resend__email);

		Window window = getWindow();
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and translucent status cleared for
		// setStatusBarColor to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(Resend_Email.this.getResources().getColor(R.color.status_bar_2));

        toolbar = (Toolbar) findViewById(R.id.app_bar);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getResources().getString(R.string.Forgot_Password));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

		Bundle extras=getIntent().getExtras();
		
		// getExtras is used without a null check, so the launching intent must carry extras, and
		// email must contain '@' or s[1] below is out of range.
		email=extras.getString("email");
		UserTitle=extras.getString("UserTitle");
		UserName=extras.getString("UserName");
		shoewmail=extras.getString("shoewmail");
		
		TextView textmessage=(TextView) findViewById(R.id.text_message);

		String[] s = email.split("@");

		String replace = "";

		String name = s[0];

		// Keep the first two characters of the local part and mask the rest
		for (int i = 0; i < name.length(); i++)
		{

			if(i == 0){

				replace = replace + name.substring(0, 1);

			} else if(i == 1){

				replace = replace + name.substring(1, 2);

			}
			else {
				replace = replace + "*";
			}
		}

		// Only s[1] is appended, so any text after a second '@' is dropped.
		replace = replace + "@" + s[1];

		String message = textmessage.getText().toString().trim();
		// Every '.' in the layout's trimmed text becomes ": " before the masked address is
		// appended.
		message = message.replace(".",": ");
		message += replace;

		textmessage.setText(message);
		
    	Button btn_backtologin=(Button) findViewById(R.id.backtologin);
      	btn_backtologin.setOnClickListener(new View.OnClickListener()
      	{			
     				
     		@Override
     		public void onClick(View v) 
     		{
     				
     			Intent myIntent = null;
     			Bundle extras=new Bundle();
     					
     			extras.putString("from", "resendemail");
     			extras.putString("email", email);
     			extras.putString("UserTitle", UserTitle);
     			extras.putString("UserName", UserName);
     			
     			// This activity is not finished here, so it stays on the back stack beneath
     			// EnterEmailScreen.
     			myIntent = new Intent(Resend_Email.this,EnterEmailScreen.class);
     					
     					
     			myIntent.putExtras(extras);
     			Resend_Email.this.startActivity(myIntent);

     			
     		}
     	});
     	
    }
	
	@Override
	public void onBackPressed() 
	{
		
		Log.d("back_screen", "dfdfd");
		// super is not called; this screen finishes and a new EnterEmailScreen starts with the
		// email filled in.
		Intent myIntent = new Intent(Resend_Email.this, EnterEmailScreen.class);
		// Unlike the button, this passes only email; UserTitle and UserName are not forwarded.
		myIntent.putExtra("email", email);
 		Resend_Email.this.startActivity(myIntent);
		finish();
	}
 	
   
    
}
