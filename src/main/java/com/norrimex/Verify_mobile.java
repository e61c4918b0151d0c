/*
 * Holds the seven values received from VerificationScreen in its own fields. On Send code it calls
 * Send_User_Mobile.aspx on a worker thread with the account e-mail. A reply whose SendUserSMS
 * element has SMSSend equal to true opens Mobile_Code with those values and closes this screen;
 * any other reply, or a failure, shows an alert through showMessage. Back relaunches
 * VerificationScreen with the same values under that screen's own keys.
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows the mobile number; "Send code" has the server send the SMS code and opens Mobile_Code to
 * enter it.
 */
public class Verify_mobile extends AppCompatActivity {

    /**
     * hidefield and frmview are only stored here and forwarded to whichever screen comes next.
     */
    String Code, Mobile, Mobile_Flag, Email, Email_Flag, hidefield, frmview;
    ProgressDialog dialog1;
    /**
     * The host is read once, when the activity object is constructed, not on each tap.
     */
    String SendMobileURL = ServerHost.getHost() + "/app-services/account/misc/Send_User_Mobile.aspx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        getSupportActionBar().setTitle(getResources().getString(R.string.Mobile_Number_Verification));

        Bundle extras = getIntent().getExtras();
        Code = extras.getString("Code");
        Mobile = extras.getString("Mobile");
        Mobile_Flag = extras.getString("Mobile_Flag");
        Email = extras.getString("Email");
        Email_Flag = extras.getString("Email_Flag");
        hidefield = extras.getString("hidefield");
        frmview = extras.getString("frmview");

        ((TextView) findViewById(R.id.txt_mobile)).setText("+" + Code + " " + Mobile);

        Button send_code = (Button) findViewById(R.id.btn_send_code);
        send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an active network only a toast is shown and no request is made.
                if (isNetworkAvailable()) {
                    // dialog1 is shown before the thread starts. It is dismissed either by the
                    // success runnable or by showMessage, which covers the refusal and exception
                    // paths.
                    dialog1 = ProgressDialog.show(Verify_mobile.this, getResources().getString(R.string.PLEASE_WAIT),
                            getResources().getString(R.string.sending_verification_sms), true);
                    // The request runs off the main thread because Android rejects network calls
                    // made on it; every view change is posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                XMLParser parser = new XMLParser();
                                // The e-mail is URL-encoded so that characters such as + and @
                                // survive in the query string; the reply is XML.
                                String xml = parser.getXmlFromUrl(SendMobileURL + "?email=" + URLEncoder.encode(Email));
                                Document doc = parser.getDomElement(xml);
                                NodeList nl = doc.getElementsByTagName("SendUserSMS");
                                // Only the first SendUserSMS element of the reply is read.
                                Element e = (Element) nl.item(0);
                                // The value is trimmed and lower-cased, so "True" or " true "
                                // counts as sent. Any other value is treated as a refusal, and the
                                // server's Message text is shown instead.
                                if (parser.getValue(e, "SMSSend").trim().toLowerCase().equals("true")) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            dialog1.dismiss();
                                            Intent intent = new Intent(Verify_mobile.this, Mobile_Code.class);
                                            Bundle b = new Bundle();
                                            // Mobile_Code receives the same seven values under
                                            // these key names, spelt exactly as written here.
                                            b.putString("Verified_Code", Code);
                                            b.putString("Veified_Mobile_Flag", Mobile_Flag);
                                            b.putString("Verified_Mobile", Mobile);
                                            b.putString("OldEmail", Email);
                                            b.putString("Veifyemail_Flag", Email_Flag);
                                            b.putString("hidefield", hidefield);
                                            b.putString("frmview", frmview);
                                            intent.putExtras(b);
                                            startActivity(intent);
                                            // Finishing removes this screen from the back stack
                                            // once the code screen is open.
                                            finish();
                                        }
                                    });
                                } else {
                                    showMessage(parser.getValue(e, "Message"));
                                }
                            } catch (Exception ex) {
                                // Any exception, whether from the download or from the parse, ends
                                // in the same generic failure message.
                                showMessage(getResources().getString(R.string.Resend_Verification_oper_failed));
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(Verify_mobile.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Safe to call from the worker thread: it posts to the UI thread, dismisses the progress
     * dialog and shows the message in an alert whose OK button only closes it.
     */
    private void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Exceptions here, for example when the activity's window is already gone, are
                // dropped so that a late result from the worker cannot crash the app.
                try {
                    dialog1.dismiss();
                    new AlertDialog.Builder(Verify_mobile.this)
                            .setTitle(getResources().getString(R.string.Resend_Verification_SMS))
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts a fresh VerificationScreen, mapping Mobile, Mobile_Flag and Email_Flag back
        // to MobilNo, Verifymobile_flag and Verifyemail_flag. This is needed because
        // VerificationScreen finished itself when it opened this one.
        Intent intent = new Intent(this, VerificationScreen.class);
        Bundle b = new Bundle();
        b.putString("Email", Email);
        b.putString("Code", Code);
        b.putString("MobilNo", Mobile);
        b.putString("Verifyemail_flag", Email_Flag);
        b.putString("Verifymobile_flag", Mobile_Flag);
        b.putString("hidefield", hidefield);
        b.putString("frmview", frmview);
        intent.putExtras(b);
        startActivity(intent);
        // super then finishes this activity, leaving the new VerificationScreen on top.
        super.onBackPressed();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true whenever the system reports an active network. A network that cannot reach
        // the server still passes this check, and the resulting request failure is handled by the
        // catch in the click listener.
        return activeNetworkInfo != null;
    }
}
