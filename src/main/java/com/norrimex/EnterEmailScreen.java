/*
 * Logs a user in by e-mail and password, or routes a forgotten password to a recovery screen,
 * using one account lookup for both. Each button checks its fields on the UI thread and then calls
 * lookUp. lookUp fetches the account XML on a worker thread and returns to the UI thread for every
 * dialog or screen change. The progress dialog is kept in a field so that showMessage, the shared
 * failure path, can dismiss it from any branch. A successful login stores the e-mail through
 * LoginDBAdapter before opening GetInfo.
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
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Login with e-mail and password, and the way into the forgot-password screens. Both look the
 * account up with the GetInfo request.
 */
public class EnterEmailScreen extends AppCompatActivity {

    EditText et_email, et_password;
    ProgressDialog dialog1;
    /**
     * Built once when the activity is created; lookUp appends the URL-encoded e-mail as the uid
     * query value.
     */
    String GetInfoURL = ServerHost.getHost() + "/app-services/account/Getinfo/2019/default.aspx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enteremailscreen);
        getSupportActionBar().setTitle(getResources().getString(R.string.acc_login));

        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);

        Bundle extras = getIntent().getExtras();
        // Prefills the e-mail only when the launch carries that key.
        if (extras != null && extras.getString("email") != null) {
            et_email.setText(extras.getString("email"));
        }

        Button login = (Button) findViewById(R.id.btn_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login needs a well-formed trimmed e-mail and any non-empty password, checked in
                // that order; the forgot link below needs only the e-mail.
                if (!Patterns.EMAIL_ADDRESS.matcher(et_email.getText().toString().trim()).matches()) {
                    Toast.makeText(EnterEmailScreen.this, getResources().getString(R.string.acc_enter_valid_email), Toast.LENGTH_SHORT).show();
                } else if (et_password.getText().toString().equals("")) {
                    Toast.makeText(EnterEmailScreen.this, getResources().getString(R.string.acc_enter_password), Toast.LENGTH_SHORT).show();
                } else {
                    lookUp(false);
                }
            }
        });

        TextView forgot = (TextView) findViewById(R.id.txt_forgot);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Patterns.EMAIL_ADDRESS.matcher(et_email.getText().toString().trim()).matches()) {
                    Toast.makeText(EnterEmailScreen.this, getResources().getString(R.string.acc_enter_valid_email), Toast.LENGTH_SHORT).show();
                } else {
                    lookUp(true);
                }
            }
        });
    }

    /**
     * Fetches the account of the typed e-mail, then logs in (forgot false) or opens the matching
     * forgot-password screen (forgot true).
     */
    private void lookUp(final boolean forgot) {
        // Without an active network only a toast is shown, and no dialog or thread is started.
        if (!isNetworkAvailable()) {
            Toast.makeText(EnterEmailScreen.this, getResources().getString(R.string.No_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        // Read on the UI thread and captured as finals, so the worker uses the values typed when
        // the button was pressed.
        final String email = et_email.getText().toString().trim();
        final String password = et_password.getText().toString();
        // Stored in the field because showMessage and the success branches dismiss it later, from
        // runnables posted back to the UI thread.
        dialog1 = ProgressDialog.show(EnterEmailScreen.this, getResources().getString(R.string.PLEASE_WAIT),
                getResources().getString(R.string.acc_checking_account), true);

        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    XMLParser parser = new XMLParser();
                    String xml = parser.getXmlFromUrl(GetInfoURL + "?uid=" + URLEncoder.encode(email));
                    Document doc = parser.getDomElement(xml);
                    NodeList nl = doc.getElementsByTagName("GetInfo");
                    // Only the first GetInfo element is read; the values below are looked up in it
                    // by tag name.
                    Element e = (Element) nl.item(0);
                    String Sucess = parser.getValue(e, "Sucess");
                    // Any value other than "True" after trimming, such as "False" or an empty
                    // string, counts as no account; an empty Message falls back to acc_no_account.
                    if (!Sucess.trim().equals("True")) {
                        String Message = parser.getValue(e, "Message");
                        showMessage(Message.equals("") ? getResources().getString(R.string.acc_no_account) : Message);
                        return;
                    }
                    final String UserTitle = parser.getValue(e, "UserTitle");
                    final String UserName = parser.getValue(e, "UserName");
                    // The forgot path ignores the typed password and does not finish this screen,
                    // so back returns to the login form.
                    if (forgot) {
                        final String UserEmailVerify = parser.getValue(e, "UserEmailVerify");
                        final String UserMobileVerify = parser.getValue(e, "UserMobileVerify");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog1.dismiss();
                                Bundle b = new Bundle();
                                b.putString("email", email);
                                b.putString("UserTitle", UserTitle);
                                b.putString("UserName", UserName);
                                Intent intent;
                                // A verified e-mail ("True") leads to Forgot_password_login with
                                // both verification flags. Any other value leads to
                                // Forgot_password_login_unverify with only the e-mail, title and
                                // name.
                                if (UserEmailVerify.trim().equals("True")) {
                                    b.putString("SentByEmail", UserEmailVerify);
                                    b.putString("SentByMobile", UserMobileVerify);
                                    intent = new Intent(EnterEmailScreen.this, Forgot_password_login.class);
                                } else {
                                    intent = new Intent(EnterEmailScreen.this, Forgot_password_login_unverify.class);
                                }
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        });
                    } else if (parser.getValue(e, "UserPassword").equals(password)) {
                        // Written on the worker thread before the screen changes; MyAccount treats
                        // any row returned by fetchalllogin as a logged-in user.
                        LoginDBAdapter logindb = new LoginDBAdapter(EnterEmailScreen.this);
                        logindb.Open();
                        logindb.insertdata(email, 1);
                        logindb.close();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog1.dismiss();
                                Bundle b = new Bundle();
                                b.putString("frmPage", "MA");
                                // frmPage "MA" is the same value MyAccount sends when it finds a
                                // login but no stored profile. finish keeps back from returning to
                                // the login form.
                                Intent intent = new Intent(EnterEmailScreen.this, GetInfo.class);
                                intent.putExtras(b);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        showMessage(getResources().getString(R.string.acc_wrong_password));
                    }
                } catch (Exception ex) {
                    // Any exception while fetching or parsing, including a reply without the
                    // expected elements, is reported as a connectivity problem.
                    showMessage(getResources().getString(R.string.Please_connectivity));
                }
            }
        });
        t.start();
    }

    /**
     * Shared failure path for lookUp: on the UI thread it closes the progress dialog and shows the
     * message in an alert whose OK button only closes it. Any exception while doing so is dropped.
     */
    private void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    dialog1.dismiss();
                    new AlertDialog.Builder(EnterEmailScreen.this)
                            .setTitle(getResources().getString(R.string.acc_login))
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

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts any active network as available, whether or not it is connected yet; the request
        // itself is what shows whether the server is reachable.
        return activeNetworkInfo != null;
    }
}
