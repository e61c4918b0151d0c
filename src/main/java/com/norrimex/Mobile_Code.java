/*
 * Collects a verification code typed across four boxes and either checks it against the server or
 * asks the server to resend the SMS, then passes the verification state on to the next screen. The
 * state arrives as start-intent extras read once in onCreate and kept in fields. Every button
 * handler forwards those fields, and only the mobile flag is ever rewritten. Each server call runs
 * on a plain background thread, parses the XML reply through XMLParser, and posts all dialog work
 * back with runOnUiThread. The shared myDialog field holds the progress dialog of the latest
 * request.
 */
package com.norrimex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Sends the user on to VerificationScreen after a successful check, a resend that reports the
 * number already verified, or a "verify later" press; back goes to Verify_mobile.
 */
public class Mobile_Code extends AppCompatActivity {

    /**
     * Filled from the start intent in onCreate. replaceflag is the mobile flag with false turned
     * into true. mobile_verified_code is rebuilt on every confirm press before the worker thread
     * starts, and Thread.start makes that value visible to the thread.
     */
    String   Verification_Code ="",Verification_Mobile_Flag="",Verification_Mobile= "", replaceflag = "",Verification_Email="",Verification_Email_Flag="",oldemail="",mobile_verified_code="";
    TextView    verify_later;

    FrameLayout content;
    Toolbar toolbar;
    /**
     * Read from the extras and passed through untouched to every screen this one starts.
     */
    String hidefield="",frmview="";
    View rootView;
    /**
     * Confirm and resend both reassign this field, so a worker's queued dismiss acts on whichever
     * dialog the field holds when that runnable runs.
     */
    ProgressDialog myDialog;
    /**
     * Host is taken from ServerHost when the activity is constructed; the query string
     * (?email=...&mobcode=...) is appended at call time.
     */
    String CheckMobileURL       = ServerHost.getHost() + "/app-services/account/misc/Check_User_Mobile.aspx";
    /**
     * Takes only the email parameter; the server decides which number receives the SMS.
     */
    String SendMobileURL      = ServerHost.getHost() + "/app-services/account/misc/Send_User_Mobile.aspx";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mobile__code);
        toolbar = findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Mobile_Number_Verification));


        // Field initializers run at construction, before onCreate, so currentColor is still
        // 0xFF666666 here and the old layer is grey.
        final ColorDrawable oldColor = new ColorDrawable(currentColor);
        Drawable oldBottomEdge = getResources().getDrawable(R.drawable.actionbar_bottom);
        oldBackground = new LayerDrawable(new Drawable[]{oldColor, oldBottomEdge });
        // Reassigned only after the grey layer is built, so the new layer gets the teal value and
        // the transition has two distinct colours.
        currentColor = Color.parseColor("#FF0089ab");
        final ColorDrawable newColor = new ColorDrawable(currentColor);
        Drawable newBottomEdge = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable newBackground = new LayerDrawable(new Drawable[]{ newColor,newBottomEdge });
        // This plain background is replaced on the next lines by a transition drawable that fades
        // from the grey layer to this one over 20 ms.
        getSupportActionBar().setBackgroundDrawable(newBackground);
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{ oldBackground, newBackground });
        getSupportActionBar().setBackgroundDrawable(td);
        td.startTransition(20);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Keeps the teal layer as the starting point if another colour transition is built later.
        oldBackground=newBackground;

        Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The status bar colour only takes effect with the system-bar-backgrounds flag set and the
        // translucent flag cleared, which is why those two calls come first.
        window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        // The code is read from these boxes in order first, second, third, fourth; the listeners
        // below move focus along that chain.
        final EditText first = findViewById(R.id.first);
        final EditText second =  findViewById(R.id.second);
        final EditText thired = findViewById(R.id.third);
        final  EditText fourth = findViewById(R.id.four);

       final Button  confirm =  findViewById(R.id.confirm);
        verify_later=(TextView) findViewById(R.id.verifylater);


        // The activity must be started with extras, since getExtras returns null otherwise and the
        // reads below would throw. Keys must match the sender's spellings exactly, including
        // "Veified_Mobile_Flag" and "Veifyemail_Flag".
        Bundle extras = getIntent().getExtras();

        Verification_Code = extras.getString("Verified_Code");
        // Must be present: both paths that set replaceflag call replace on it, which would throw
        // on null.
        Verification_Mobile_Flag=extras.getString("Veified_Mobile_Flag");
        Verification_Mobile=extras.getString("Verified_Mobile");
        oldemail=extras.getString("OldEmail");
        Verification_Email_Flag=extras.getString("Veifyemail_Flag");
hidefield=extras.getString("hidefield");
        frmview=extras.getString("frmview");

        // The resend button; its handler below asks the server to send a fresh SMS.
        Button resend = (Button) findViewById(R.id.continuenumber);
        // First box: moves focus forward as soon as it holds text. It has no backward step because
        // no box comes before it.
        first.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s,int start, int count,
                                          int after) {
            }
            // Fires on every edit, so typing one digit into the first box sends focus straight to
            // the second.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (first.getText().toString().length() != 0) {
                    second.requestFocus();
                }

            }
        });

        // Middle boxes move forward when filled and back when emptied. When a digit is typed,
        // onTextChanged moves focus forward and afterTextChanged sees a non-empty box, so it does
        // nothing.
        second.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the digit here leaves the box empty, so focus returns to the first box
                // for the next deletion.
                if (second.getText().toString().length() == 0){
                    first.requestFocus(); }
            }

            @Override
            public void beforeTextChanged(CharSequence s,int start, int count,
                                          int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (second.getText().toString().length() != 0){
                    thired.requestFocus();
                }

            }
        });
        thired.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same backward step as the second box: emptying the third returns focus to the
                // second.
                if (thired.getText().toString().length() == 0){
                    second.requestFocus(); }
            }

            @Override
            public void beforeTextChanged(CharSequence s,int start, int count,
                                          int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Filling the third box hands focus to the fourth, the last in the chain.
                if (thired.getText().toString().length() != 0){
                    fourth.requestFocus();
                }
            }
        });
        // Last box: it only steps back. There is no further box to move to, so its onTextChanged
        // body is empty.
        fourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (fourth.getText().toString().length() == 0){
                    thired.requestFocus(); }
            }

            @Override
            public void beforeTextChanged(CharSequence s,int start, int count,
                                          int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Nothing to do here, since the fourth box has no successor.
                if (fourth.getText().toString().length() == 0){
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String firsttxt   =first.getText().toString();
                String secondtxt  =second.getText().toString();
                String thiredtxt  =thired.getText().toString();
                String fourthtxt  =fourth.getText().toString();
                // Boxes holding "4", "0", "7", "1" give "4071". An empty box adds nothing, so
                // three filled boxes send a three-character code as is.
                mobile_verified_code=firsttxt.concat(secondtxt).concat(thiredtxt).concat(fourthtxt);
                Log.d("mobile_verified_code",String.valueOf(mobile_verified_code ));
                // Without a network the press only shows a toast, and no dialog or thread is
                // created.
                if (isNetworkAvailable()) {
                    myDialog = new ProgressDialog(Mobile_Code.this);
                    myDialog.setMessage(getResources().getString(R.string.Checking_mobile_verification));
                    myDialog.setCancelable(false);
                    // Cancel only closes the dialog. The worker thread keeps running, and its
                    // result or error dialog still appears later.
                    myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });

                    myDialog.show();
                    // Network and XML work run off the main thread. Every view or dialog change
                    // inside is posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        public void run() {
                            try {

                                XMLParser parser = new XMLParser();
                                Log.d("CheckMobileURL",CheckMobileURL+"?email="+ URLEncoder.encode(oldemail)+"&mobcode="+URLEncoder.encode(mobile_verified_code));
                                // Single-argument URLEncoder.encode uses the platform default
                                // charset; for example, a "+" in the email becomes %2B.
                                String xml = parser.getXmlFromUrl(CheckMobileURL+"?email="+URLEncoder.encode(oldemail)+"&mobcode="+ URLEncoder.encode(mobile_verified_code));

                                Document doc = parser.getDomElement(xml);

                                // Only the first CheckUserMobile element is read. If the reply has
                                // none, the else branch shows the mob_verify_failed dialog.
                                NodeList nl1 = doc.getElementsByTagName("CheckUserMobile");
                                Log.d("global_nl1_mobile_code",String.valueOf(nl1.getLength()));
                                if (nl1.getLength() != 0) {
                                    Element e = (Element) nl1.item(0);
                                    final String strMobileVerify = parser.getValue(e, "MobileVerify");
                                    // Trimmed and lower-cased before comparing, so "True" or "
                                    // TRUE " count as verified; any other value shows the server's
                                    // message.
                                    if (strMobileVerify.trim().toLowerCase().equals("true")) {

                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // "False" or "false" becomes "True" or "true"; a
                                                // flag without it is passed on unchanged.
                                                replaceflag = Verification_Mobile_Flag.replace("false","true").replace("False","True");
                                                // Wrapped in try because the dialog may already be
                                                // gone, for example after Cancel.
                                                try {
                                                    myDialog.dismiss();
                                                } catch (Exception e) {

                                                }

                                                // Forwards the incoming state, with only the mobile
                                                // flag replaced by replaceflag.
                                                Intent intent = new Intent(Mobile_Code.this, VerificationScreen.class);
                                                Bundle b = new Bundle();
                                                b.putString("Code", Verification_Code);
                                                b.putString("MobilNo", Verification_Mobile);
                                                b.putString("Verifymobile_flag", replaceflag);
                                                Log.d("Mobilecodeflag", String.valueOf(replaceflag));
                                                b.putString("Email", oldemail);
                                                b.putString("Verifyemail_flag", Verification_Email_Flag);
                                                b.putString("hidefield", hidefield);
                                                b.putString("frmview", frmview);
                                                intent.putExtras(b);
                                                startActivity(intent);

                                            }
                                        });

                                    } else {

                                        // Shown to the user as the server wrote it.
                                        final String strMessage = parser.getValue(e, "Message");

                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();
                                                    new android.app.AlertDialog.Builder(Mobile_Code.this)
                                                            .setTitle(getResources().getString(R.string.Check_Mobile_Verification))
                                                            .setMessage(strMessage)
                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            })

                                                            .show();
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }


                                    // Posted after the branch's own runnable, so it runs second.
                                    // By then the dialog is normally dismissed already, which is
                                    // why the call sits in a try.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                } else {
                                    // The reply parsed but had no CheckUserMobile element.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();


                                                new android.app.AlertDialog.Builder(Mobile_Code.this)
                                                        .setTitle(getResources().getString(R.string.Check_Mobile_Verification))
                                                        .setMessage(getResources().getString(R.string.mob_verify_failed))
                                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })

                                                        .show();
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }

                            } catch (final Exception e) {
                                // Any exception from the fetch, the parse or the value reads ends
                                // here. It is reported as a connectivity problem in a dialog that
                                // cannot be cancelled by tapping outside.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                            new android.app.AlertDialog.Builder(Mobile_Code.this).setCancelable(false)
                                                    .setTitle(getResources().getString(R.string.Check_Mobile_Verification))
                                                    .setMessage(getResources().getString(R.string.Please_connectivity))
                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    })

                                                    .show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                    }).start();

                }else {
                    // Checked before any dialog is created, so offline presses leave myDialog
                    // unchanged.
                    Toast.makeText(Mobile_Code.this,getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same structure as confirm: progress dialog, worker thread, then a UI-thread
                // dialog for each outcome.
                if (isNetworkAvailable()) {
                    myDialog = new ProgressDialog(Mobile_Code.this);
                    myDialog.setMessage(getResources().getString(R.string.sending_verification_sms));
                    myDialog.setCancelable(false);
                    myDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });

                    myDialog.show();
                    new Thread(new Runnable() {
                        public void run() {
                            try {

                                XMLParser parser = new XMLParser();
                                // Only the email is sent; no code is involved in a resend.
                                String xml = parser.getXmlFromUrl(SendMobileURL+"?email="+ URLEncoder.encode(oldemail));
                                Document doc = parser.getDomElement(xml);

                                // Only the first SendUserSMS element is read. If it is absent, the
                                // Resend_Verification_oper_failed dialog is shown.
                                NodeList nl1 = doc.getElementsByTagName("SendUserSMS");
                                if (nl1.getLength() != 0) {

                                    Element e = (Element) nl1.item(0);
                                    final String strSMSSend = parser.getValue(e, "SMSSend");
                                    Log.d("strEmailVerifynow",String.valueOf(strSMSSend));
                                    // Same trim and lower-case test as the confirm path, applied
                                    // to SMSSend.
                                    if (strSMSSend.trim().toLowerCase().equals("true")) {

                                        runOnUiThread(new Runnable() {
                                            public void run() {

                                                try {
                                                    // The progress dialog closes before the result
                                                    // dialog opens, so the two never overlap.
                                                    myDialog.dismiss();
                                                    new android.app.AlertDialog.Builder(Mobile_Code.this)
                                                            .setTitle(getResources().getString(R.string.Verification_SMS_Sent))
                                                            .setMessage(getResources().getString(R.string.veri_code_send_to_no))
                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                    // Each setText fires the watchers. Clearing the
                                                                    // second, third and fourth boxes steps focus back to
                                                                    // first, second, then third, so without the final
                                                                    // requestFocus focus would end on the third box.
                                                                    first.setText("");
                                                                    second.setText("");
                                                                    thired.setText("");
                                                                    fourth.setText("");
                                                                    first.requestFocus();
                                                                }
                                                            })

                                                            .show();
                                                } catch (Exception e) {

                                                }
                                            }
                                        });


                                    } else {

                                        // Failure text from the server. It is also tested below
                                        // for the already-verified case.
                                        final String strMessage = parser.getValue(e, "Message");

                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();
                                                    new android.app.AlertDialog.Builder(Mobile_Code.this)
                                                            .setTitle(getResources().getString(R.string.Resend_Verification_SMS))
                                                            .setMessage(strMessage)
                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                    // Exact match after trim and lower-case, so "Your
                                                                    // mobile number already verified." qualifies. Any
                                                                    // other wording just closes the dialog.
                                                                    if(strMessage.trim().toLowerCase().equals("your mobile number already verified.")){

                                                                        // Treats an already-verified number like a
                                                                        // successful check and forwards the flipped flag, as
                                                                        // the confirm path does.
                                                                        replaceflag = Verification_Mobile_Flag.replace("false","true").replace("False","True");

                                                                        Intent intent = new Intent(Mobile_Code.this, VerificationScreen.class);
                                                                        Bundle b = new Bundle();
                                                                        b.putString("Code", Verification_Code);
                                                                        b.putString("MobilNo", Verification_Mobile);
                                                                        b.putString("Verifymobile_flag", replaceflag);
                                                                        Log.d("Mobilecodeflag", String.valueOf(replaceflag));
                                                                        b.putString("Email", oldemail);
                                                                        b.putString("Verifyemail_flag", Verification_Email_Flag);
                                                                        b.putString("hidefield", hidefield);
                                                                        b.putString("frmview", frmview);
                                                                        intent.putExtras(b);
                                                                        startActivity(intent);


                                                                    }
                                                                }
                                                            })

                                                            .show();
                                                } catch (Exception e) {
                                                }
                                            }
                                        });

                                    }


                                    // Runs after the branch's runnable, like the matching call in
                                    // the confirm path.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                } else {
                                    // The reply parsed but had no SendUserSMS element.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();
                                                new android.app.AlertDialog.Builder(Mobile_Code.this)
                                                        .setTitle(getResources().getString(R.string.Resend_Verification_SMS))
                                                        .setMessage(getResources().getString(R.string.Resend_Verification_oper_failed))
                                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })

                                                        .show();
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }

                            } catch (final Exception e) {
                                // As in confirm, every exception in the worker is shown as a
                                // connectivity message.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                            new android.app.AlertDialog.Builder(Mobile_Code.this).setCancelable(false)
                                                    .setTitle(getResources().getString(R.string.Resend_Verification_SMS))
                                                    .setMessage(getResources().getString(R.string.Please_connectivity))
                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    })

                                                    .show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });

                            }
                        }
                    }).start();

                } else {
                    // Same offline toast as the confirm button.
                    Toast.makeText(Mobile_Code.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }



            }
        });

        // Skips verification and forwards the mobile flag exactly as it arrived, with no
        // replacement.
        verify_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Mobile_Code.this, VerificationScreen.class);
                Bundle b = new Bundle();
                b.putString("Code", Verification_Code);
                b.putString("MobilNo", Verification_Mobile);
                b.putString("Verifymobile_flag", Verification_Mobile_Flag);
                b.putString("Email", oldemail);
                b.putString("Verifyemail_flag", Verification_Email_Flag);
                b.putString("hidefield", hidefield);
                b.putString("frmview",frmview);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true whenever an active network record exists; it does not ask whether that network
     * is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network exists, which is the only case
        // reported as unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Declared after onCreate but created at construction, so it is bound to the main looper of
     * the thread building the activity.
     */
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Starting colour for the action bar transition; onCreate reads it first and then overwrites
     * it with teal.
     */
    private int currentColor = 0xFF666666;

    /**
     * Routes a drawable's redraws to re-setting the action bar background, and its scheduled steps
     * to the handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Drawable scheduling supplies times on the SystemClock.uptimeMillis clock, which is
            // the clock postAtTime expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            // Removes every pending post of that runnable from the handler, whatever time it was
            // scheduled for.
            handler.removeCallbacks(what);
        }
    };

    /**
     * Returns to Verify_mobile instead of the default back behaviour, since super is not called.
     * It uses different key names ("Mobile", "Mobile_Flag", "Email_Flag") and the original,
     * unreplaced mobile flag.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Verify_mobile.class);
        Bundle b = new Bundle();
        b.putString("Code", Verification_Code);
        b.putString("Mobile", Verification_Mobile);
        b.putString("Mobile_Flag", Verification_Mobile_Flag);
        b.putString("Email", oldemail);
        b.putString("Email_Flag", Verification_Email_Flag);
        b.putString("hidefield", hidefield);
        b.putString("frmview", frmview);
        intent.putExtras(b);
        startActivity(intent);
    }
}
