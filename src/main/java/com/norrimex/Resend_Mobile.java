/*
 * Lets a user finish a password reset by typing a four-digit code, one digit per box, and checks
 * it against the key passed in through the launching intent's extras. A match forwards the email,
 * title and name to Update_password, and a mismatch shows an alert and clears the boxes. A
 * countdown timer keeps the resend button disabled until it re-enables it. A click then fetches a
 * new key from the SendForgot service on a worker thread, parses the XML reply and, on the UI
 * thread, replaces ForgotKey and restarts the timer. ForgotKey and Message are shared between the
 * worker thread, the UI callbacks and the confirm check.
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
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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

public class Resend_Mobile extends AppCompatActivity {
    /**
     * Progress dialog shown during a resend request; the worker's UI callbacks dismiss it through
     * this field once a reply or an error arrives.
     */
    ProgressDialog myDialog;
    Toolbar toolbar;
    FrameLayout content;
    View rootView;
    Button continuenumber;
    /**
     * Expected code, set from the "Forgotkey" extra in onCreate and replaced by the server's
     * ForgotKey after each successful resend, so the confirm check accepts only the newest key.
     */
    String ForgotKey = "";
    String email = "";
    String UserTitle = "";
    String UserName = "";
    /**
     * Built once per instance from ServerHost.getHost(), which reads the server.host system
     * property with a fixed fallback; the resend request appends email and sentby query parameters
     * to it.
     */
    String SendForgotURL = (ServerHost.getHost() + "/app-services/account/ForgotPassword/SendForgot.aspx");
    /**
     * Written on the worker thread from the reply's Message element and read later inside
     * runOnUiThread to fill the failure alert.
     */
    String Message = "";

    /**
     * Holds the most recent timer created by downTimer; onDestroy cancels it, and onCreate calls
     * downTimer before returning so the field is set by then.
     */
    CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_mobile__code);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Forgot_Password));
        Window window = getWindow();
        // Enabling system bar backgrounds and clearing translucent status are both needed for
        // setStatusBarColor below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.setStatusBarColor(getResources().getColor(R.color.status_bar_2));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        final EditText first = (EditText) findViewById(R.id.first);
        final EditText second = (EditText) findViewById(R.id.second);
        final EditText thired = (EditText) findViewById(R.id.third);
        final EditText fourth = (EditText) findViewById(R.id.four);
        final Button confirm = (Button) findViewById(R.id.confirm);
        continuenumber = (Button) findViewById(R.id.continuenumber);

        // Read once here; ForgotKey later changes only on a successful resend, while email, title
        // and name are forwarded unchanged to Update_password.
        Bundle extras = getIntent().getExtras();
        ForgotKey = extras.getString("Forgotkey");
        UserTitle = extras.getString("UserTitle");
        UserName = extras.getString("UserName");
        email = extras.getString("email");

        // The four boxes act as one code entry: typing into a box moves focus to the next, and the
        // later boxes' afterTextChanged moves focus back when a box empties, so backspacing walks
        // leftward.
        first.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (first.getText().toString().length() != 0) {
                    second.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        second.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (second.getText().toString().length() != 0) {
                    thired.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // An empty box after an edit means its digit was deleted, so focus returns to the
                // previous box.
                if (second.getText().toString().length() == 0) {
                    first.requestFocus();
                }
            }
        });
        thired.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thired.getText().toString().length() != 0) {
                    fourth.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                if (thired.getText().toString().length() == 0) {
                    second.requestFocus();
                }
            }
        });
        fourth.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (fourth.getText().toString().length() != 0) {
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Deleting the last digit steps back to the third box; nothing moves forward from
                // here because there is no box after it.
                if (fourth.getText().toString().length() == 0) {
                    thired.requestFocus();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Joins the boxes in order, e.g. 4, 0, 7, 1 gives "4071"; empty boxes add nothing,
                // so three filled boxes yield a three-character string.
                String code = first.getText().toString() + second.getText().toString() + thired.getText().toString() + fourth.getText().toString();
                // Exact, case-sensitive comparison against the latest key; ForgotKey is the
                // receiver of equals, so it must be non-null here.
                if (ForgotKey.equals(code)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putString("UserTitle", UserTitle);
                    bundle.putString("UserName", UserName);
                    Intent intent = new Intent(Resend_Mobile.this, Update_password.class);
                    intent.putExtras(bundle);
                    // This activity is not finished, so it stays on the back stack beneath
                    // Update_password.
                    startActivity(intent);
                } else {
                    // onClick already runs on the UI thread, so runOnUiThread executes this block
                    // at once.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                myDialog = new ProgressDialog(Resend_Mobile.this);
                                myDialog.dismiss();
                                String IncorrectCode = getResources().getString(R.string.Incorrect_Code);

                                // On a wrong code the OK handler clears all four boxes and puts
                                // focus back in the first, so the user retypes from the start.
                                new AlertDialog.Builder(Resend_Mobile.this).setTitle(getResources().getString(R.string.Reset_Password)).setMessage(IncorrectCode).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        first.setText("");
                                        second.setText("");
                                        thired.setText("");
                                        fourth.setText("");
                                        first.requestFocus();
                                    }
                                }).show();
                            } catch (Exception e) {
                                Log.d("Inside False Exception", e.getMessage());
                            }
                        }
                    });
                }
            }
        });
        // Starts the first countdown before the resend listener is attached; the button is
        // re-enabled only where the timer reaches a zero seconds value or finishes.
        downTimer();
        continuenumber.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the presence of an active network is checked; with none, a toast is shown
                // and no request thread starts.
                if (isNetworkAvailable()) {
                    myDialog = new ProgressDialog(Resend_Mobile.this);
                    myDialog.setMessage(getResources().getString(R.string.Please_Wait_Sending_reset_code_sms));
                    // The dialog cannot be closed by back or an outside touch; its Cancel button
                    // only dismisses it, while the worker thread keeps running and its callbacks
                    // still dismiss and show an alert.
                    myDialog.setCancelable(false);
                    myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });
                    myDialog.show();
                    // The network fetch and XML parsing run off the UI thread; every view or
                    // dialog change is posted back with runOnUiThread.
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                final XMLParser parser = new XMLParser();
                                // Both values go through the one-argument URLEncoder.encode, which
                                // uses the platform default charset, so a character such as @ in
                                // the email becomes %40.
                                String urlConn = SendForgotURL + "?email=" + URLEncoder.encode(email) + "&sentby=" + URLEncoder.encode("M");
                                String xml = parser.getXmlFromUrl(urlConn); // getting XML from URL
                                Log.d("Send Forgot", urlConn);
                                Document doc = parser.getDomElement(xml); // getting DOM element
                                // Only the first ForgotPassword element is read; the child tag is
                                // looked up as "Sucess" exactly as written, so the name must match
                                // the reply's spelling.
                                NodeList nl = doc.getElementsByTagName("ForgotPassword");
                                if (nl.getLength() != 0) {
                                    final Element e = (Element) nl.item(0);
                                    Log.d("e", String.valueOf(e));
                                    final String Success = parser.getValue(e, "Sucess");
                                    Log.d("Success", Success);
                                    // Only the exact string "True" counts as success; any other
                                    // value, such as "true", takes the Message branch.
                                    if (Success.equals("True")) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    // The new key replaces ForgotKey on the UI thread,
                                                    // so the confirm listener compares against it from
                                                    // now on and the previous code no longer matches;
                                                    // downTimer then disables the resend button again.
                                                    ForgotKey = parser.getValue(e, "ForgotKey");
                                                    downTimer();
                                                    myDialog.dismiss();
                                                    new AlertDialog.Builder(Resend_Mobile.this)
                                                            .setTitle(getResources().getString(R.string.SMS_Sent))
                                                            .setMessage(getResources().getString(R.string.pwd_reset_cod_send_enter_4digit_code))
                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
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
                                        // Message is assigned here on the worker thread before the
                                        // runnable is posted, so the UI callback reads the value
                                        // already set.
                                        Message = parser.getValue(e, "Message");
                                        Log.d("Message", Message);
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    myDialog.dismiss();
                                                    new AlertDialog.Builder(Resend_Mobile.this)
                                                            .setTitle(getResources().getString(R.string.Forgot_Password))
                                                            .setMessage(Message)
                                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            })
                                                            .show();
                                                } catch (Exception e) {
                                                    Log.d("Inside False Exception", e.getMessage());
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // The reply has no ForgotPassword element, so a generic
                                    // Operation_failed alert is shown instead of a server message.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                myDialog.dismiss();
                                                new AlertDialog.Builder(Resend_Mobile.this)
                                                        .setTitle(getResources().getString(R.string.Forgot_Password))
                                                        .setMessage(getResources().getString(R.string.Operation_failed))
                                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                        .show();
                                            } catch (Exception e) {
                                                Log.d("Exception", e.getMessage());
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any exception from fetching, parsing or reading values ends up
                                // here and is reported as a connectivity problem whatever its
                                // cause; this alert cannot be dismissed by back or an outside
                                // touch.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            myDialog.dismiss();
                                            new AlertDialog.Builder(Resend_Mobile.this).setCancelable(false)
                                                    .setTitle(getResources().getString(R.string.Forgot_Password))
                                                    .setMessage(getResources().getString(R.string.Please_connectivity))
                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                        }
                                                    })
                                                    .show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                    });
                    thread.start();
                } else {
                    Toast.makeText(Resend_Mobile.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever the system reports an active network, without checking whether that
        // network is connected.
        return activeNetworkInfo != null;
    }

    @Override
    public void onBackPressed() {
        Log.d("back_screen", "dfdfd");
        startActivity(new Intent(Resend_Mobile.this, EnterEmailScreen.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick no longer touches continuenumber after the activity is
        // gone.
        resendTimer.cancel();
        super.onDestroy();
    }

    /**
     * Creates and starts a timer of 1,000,000 ms ticking every 1000 ms and stores it in
     * resendTimer; the countdown actually ends much earlier, at the zero check in onTick.
     */
    public void downTimer() {

        resendTimer = new CountDownTimer(1000000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //calculate minutes and seconds
                long second = (millisUntilFinished / 1000) % 60;
                long minutes = (millisUntilFinished / 60000) % 60;
                //format seconds so it becomes a double digit (9 becomes 09)
                String secondString = String.format("%02d", second);
                //display the time
                continuenumber.setText("Resend Code " + "(" + "00:" + secondString + ")");
                // Disabled again on every tick, so the button stays off for the whole countdown
                // until the zero check below.
                continuenumber.setEnabled(false);

                // The seconds part is (ms / 1000) % 60, so a tick near 1,000,000 ms shows 1000 %
                // 60 = 40, and the label counts down from roughly 00:40 to 00:00. There the button
                // is re-enabled and the timer cancelled.
                if (second == 0) {
                    continuenumber.setText("Resend Code");
                    continuenumber.setEnabled(true);
                    resendTimer.cancel();
                }

            }

            @Override
            public void onFinish() {
                //this is what to do when the timer reaches zero
                continuenumber.setText("Resend Code");
                // Same reset as the zero-seconds case, reached only if the timer runs its full
                // length.
                continuenumber.setEnabled(true);
                resendTimer.cancel();
            }
        }.start();
    }
}
