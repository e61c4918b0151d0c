/*
 * Lets a user set a new password for an account. onCreate reads email, UserTitle and UserName from
 * the launching intent and wires one button. Its click handler checks the two password fields and
 * the network, shows a progress dialog, and starts a worker thread that sends the password to the
 * server and parses the XML reply. If the reply's first "UpadtePassword" element has "Sucess"
 * equal to "True", the screen hands the user fields to EnterEmailScreen and closes. Otherwise, or
 * on any exception, an alert is posted back to the UI thread. The back button also leads to
 * EnterEmailScreen.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Update_password extends AppCompatActivity {
FrameLayout content; Toolbar toolbar;
 /**
  * The endpoint is built once, when the activity object is constructed, from ServerHost.getHost();
  * the query string is appended per request.
  */
 String UpdatePasswordURL=ServerHost.getHost()+"/app-services/account/UpdatePassword/";
    ProgressDialog myDialog;
    ProgressDialog dialog1;
    /**
     * Written by the worker thread just before it posts the alert runnable that reads it, so the
     * alert shows the server's own text.
     */
    String Message="";
    /**
     * These three values are copied from the intent extras in onCreate and passed on unchanged to
     * EnterEmailScreen after a successful update.
     */
    String email="";
    String UserTitle="";
    String UserName="";
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar has run on the
        // line above, so these two calls must stay in this order.
        getSupportActionBar().setTitle(getResources().getString(R.string.Reset_Password));
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        // Declared final so the click listener and the worker thread, both anonymous classes, can
        // read the current field text.
        final EditText newpassword=(EditText)findViewById(R.id.new_password);
        final EditText Confirmpassword=(EditText)findViewById(R.id.confirm_password);
        Button button=(Button)findViewById(R.id.Updatepassword);
        // The launching intent must carry extras; getExtras returns null when there are none, and
        // the reads below would then throw.
        Bundle extras=getIntent().getExtras();

        email=extras.getString("email");
        UserTitle=extras.getString("UserTitle");
        UserName=extras.getString("UserName");


        // Checks run in a fixed order and stop at the first failure: empty new password, then
        // mismatch, then no network. Each failure shows a short toast and sends no request.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the new-password field is tested for emptiness; an empty confirmation then
                // fails the match check below.
                if(!newpassword.getText().toString().equals(""))
                {
                    // The comparison is exact and case-sensitive, so "abc" against "abc " or "ABC"
                    // shows the mismatch toast.
                    if((newpassword.getText().toString().equals(Confirmpassword.getText().toString())))
                    {
                        // A network being present does not prove the server is reachable;
                        // unreachable-server errors surface later in the worker's catch branch.
                        if (isNetworkAvailable())
                        {
                                // ProgressDialog.show creates and displays an indeterminate dialog
                                // in one call; dialog1 is the handle that every result path later
                                // dismisses.
                                dialog1 = ProgressDialog.show(Update_password.this,
                                        getResources().getString(R.string.PLEASE_WAIT), getResources().getString(R.string.Reseting_your_password), true);
                                if(dialog1==null)
                                    dialog1 = ProgressDialog.show(Update_password.this,
                                            getResources().getString(R.string.PLEASE_WAIT), getResources().getString(R.string.Reseting_your_password), true);
                            dialog1.show();
                            // Network I/O and parsing run on this thread so the UI thread stays
                            // responsive; dialogs are raised through runOnUiThread.
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try{

                                        XMLParser parser = new XMLParser();
                                        // The password goes in the "pwd" query parameter. Each
                                        // value is URL-encoded with the platform default charset,
                                        // so a password "a b&c" becomes "a+b%26c" and its
                                        // ampersand cannot split the query. The confirmation field
                                        // is read, which equals the new password after the check
                                        // above.
                                        String url=UpdatePasswordURL+"?email="+ URLEncoder.encode(email)+"&pwd="+URLEncoder.encode(Confirmpassword.getText().toString());
                                        String xml = parser.getXmlFromUrl(url);
                                        // Only the base URL is logged, without the query holding
                                        // the email and password.
                                        Log.d("Update Password",UpdatePasswordURL);
                                        Document doc = parser.getDomElement(xml);
                                        NodeList nl = doc.getElementsByTagName("UpadtePassword");
                                        // A reply with no "UpadtePassword" element is treated as a
                                        // failure and shows the generic "operation failed" text.
                                        if (nl.getLength() == 0) {

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Exceptions from dismiss are swallowed so that the
                                                        // alert below is still shown.
                                                        dialog1.dismiss();
                                                    } catch (Exception e) {
                                                    }
                                                    try{
                                                        myDialog = new ProgressDialog(Update_password.this);
                                                        myDialog.dismiss();
                                                        new AlertDialog.Builder(Update_password.this)
                                                                .setTitle(getResources().getString(R.string.Update_Password))
                                                                .setMessage(getResources().getString(R.string.Operation_failed))
                                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                    }
                                                                }).show();
                                                    }
                                                    catch (Exception ex) {
                                                        Log.d("Exception", ex.getMessage());

                                                    }
                                                }

                                            });
                                        }
                                        else {
                                            // Only the first matching element is read; any later
                                            // ones are ignored.
                                            Element e = (Element) nl.item(0);
                                            Log.d("e",String.valueOf(e));
                                            String Success = parser.getValue(e, "Sucess");
                                            Log.d("Success",Success);
                                            // The match is exact, so a value such as "true" or
                                            // "TRUE" falls into the failure branch and shows the
                                            // server's Message.
                                            if (Success.equals("True"))
                                            {
                                                try {
                                                    dialog1.dismiss();
                                                } catch (Exception e1) {
                                                }
                                                // The forwarded bundle carries the three user fields
                                                // plus from=updatepassword.
                                                Bundle b = new Bundle();
                                                b.putString("from", "updatepassword");
                                                b.putString("email",email );
                                                b.putString("UserTitle",UserTitle);
                                                b.putString("UserName",UserName);

                                                Intent i = new Intent(Update_password.this, EnterEmailScreen.class);
                                                i.putExtras(b);
                                                startActivity(i);
                                                // finish removes this screen from the back stack, so
                                                // going back from EnterEmailScreen does not return
                                                // here.
                                                finish();
                                            }
                                            else {

                                                // Stored in the field before the runnable is posted,
                                                // which guarantees the value is set when the
                                                // runnable runs.
                                                Message=parser.getValue(e, "Message");
                                                Log.d("Message",Message);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            dialog1.dismiss();
                                                        } catch (Exception e1) {
                                                        }
                                                        try
                                                        {
                                                            myDialog = new ProgressDialog(Update_password.this);
                                                            myDialog.dismiss();
                                                            new AlertDialog.Builder(Update_password.this)
                                                                    .setTitle(getResources().getString(R.string.Update_Password))
                                                                    .setMessage(Message)
                                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {

                                                                        }
                                                                    }).show();
                                                        }
                                                        catch (Exception E) {
                                                            Log.d("Inside False Exception", E.getMessage());
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    }
                                    catch(Exception e){

                                        // Reached on any exception from the fetch, the parse, or a
                                        // null document or value. All such errors share one
                                        // connectivity message.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    dialog1.dismiss();
                                                } catch (Exception e1) {
                                                }
                                                try {
                                                    // myDialog is only assigned in the other alert
                                                    // paths, so it may still be null here.
                                                    if (myDialog != null)
                                                        myDialog.dismiss();
                                                    // Unlike the other alerts, this one is
                                                    // non-cancelable, so the user must press OK to close
                                                    // it.
                                                    new AlertDialog.Builder(Update_password.this)
                                                            .setCancelable(false)
                                                            .setTitle(getResources().getString(R.string.Change_Password))
                                                            .setMessage(getResources().getString(R.string.Please_connectivity))
                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            }).show();
                                                }
                                                catch(Exception e) {
                                                }
                                            }
                                        });

                                    }

                                }
                            });
                            t.start();
                        }
                        else
                            Toast.makeText(Update_password.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(Update_password.this,getResources().getString(R.string.new_password_match), Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(Update_password.this, getResources().getString(R.string.Enter_New_Password), Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Returns true whenever the system reports an active default network, whatever its type or
     * actual connectivity.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
    /**
     * Back navigation always starts a fresh EnterEmailScreen without extras, unlike the success
     * path, then closes this screen.
     */
    @Override

    public void onBackPressed() {
        Log.d("back_screen", "dfdfd");
        Intent intent=new Intent( Update_password.this, EnterEmailScreen.class);
        startActivity(intent);
        finish();
    }
}
