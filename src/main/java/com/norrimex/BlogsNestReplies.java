/*
 * Reply-to-a-comment screen: at creation it decides from the login and profile tables whether the
 * user may post. On submit it checks connectivity and the text, sends submit_reply.aspx on a
 * background thread and reads the PostBlogReply XML answer. On success it sets refresh to "yes"
 * and leaves through onBackPressed, which always hands the refresh value back with RESULT_OK. On
 * failure or an exception the user sees a dialog and stays on the screen.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A reply to one blog comment. The reply is posted with submit_reply.aspx and the comment's
 * replyid; the screen returns Refresh "yes" after a post so BlogsReplies reloads, "no" otherwise.
 */
public class BlogsNestReplies extends AppCompatActivity {

    /**
     * These defaults hold only until onCreate overwrites blogid and replyid from the extras; a
     * missing extra becomes null, which is concatenated into the URL as the text null.
     */
    String blogid = "0", replyid = "0", uemail = "";
    /**
     * Flips to "yes" only after a successful post and is never set back.
     */
    String refresh = "no";
    EditText txt_query;
    ProgressDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogsnestreplies);
        getSupportActionBar().setTitle("Reply");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        blogid = extras.getString("blogid");
        replyid = extras.getString("replyid");

        LoginDBAdapter ChkLogin = new LoginDBAdapter(this);
        ChkLogin.Open();
        Cursor c = ChkLogin.fetchalllogin();
        // the same rules as BlogsReplies: a reply needs a login, and no parent may post one
        final boolean nologin = c.getCount() == 0;
        boolean parent = false;
        if (!nologin) {
            uemail = c.getString(c.getColumnIndex("Email_Id"));
            ProfileDBAdapter ChkNewLogin = new ProfileDBAdapter(this);
            ChkNewLogin.Open();
            Cursor LoginDetails = ChkNewLogin.fetchallProfileDetails();
            // With a login but no profile row, parent stays false and posting is allowed.
            if (LoginDetails.getCount() != 0) {
                try {
                    // Only the exact text True marks a parent account.
                    parent = LoginDetails.getString(LoginDetails.getColumnIndex("parent")).equals("True");
                } catch (Exception e) {
                    // If the column is missing or holds null, the user is treated as a parent, so
                    // posting is refused rather than allowed.
                    parent = true;
                }
            }
            LoginDetails.close();
            ChkNewLogin.close();
        }
        // Final copies so the click listener below can read both flags.
        final boolean parentlogin = parent;
        c.close();
        ChkLogin.close();

        txt_query = (EditText) findViewById(R.id.txt_query);
        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String reply_text = txt_query.getText().toString();
                // The account checks come first, so a logged-out user is told to log in before any
                // text or network check.
                if (nologin || parentlogin) {
                    new AlertDialog.Builder(BlogsNestReplies.this)
                            .setTitle("Blog")
                            .setMessage(nologin ? "For posting Comment, kindly login in the app."
                                    : "Comment only can be done by healthcare professionals.")
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                    return;
                }
                String refused = null;
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // Having no active network refuses the post before the text checks;
                // getActiveNetworkInfo returns null when no network is active.
                if (connectivityManager.getActiveNetworkInfo() == null) {
                    refused = "Internet connectivity currently not available.";
                } else if (reply_text.trim().equals("")) {
                    refused = "Please Enter your comment.";
                } else if (reply_text.length() < 4 || reply_text.length() > 2000) {
                    refused = "Comment text should be with Min 4 and Max 2000 Chars.";
                }
                if (refused != null) {
                    Toast toast = Toast.makeText(BlogsNestReplies.this, refused, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                myDialog = new ProgressDialog(BlogsNestReplies.this);
                myDialog.setMessage("Please Wait. Posting your comment.");
                myDialog.setCancelable(false);
                myDialog.show();
                Date currentLocalTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
                // The instant is formatted with the device's default time zone, so the Z pattern
                // yields the device's offset from UTC, for example +0530, which is sent as the
                // offset parameter.
                final String offsetFromUtc = new SimpleDateFormat("Z").format(currentLocalTime);
                // The reply date is the device's local date in MM/dd/yyyy form.
                final String add_date = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            XMLParser parser = new XMLParser();
                            // The email is sent twice, as userid and as reply_by, and replyid ties
                            // the new reply to the comment being answered; only the email and the
                            // text are URL-encoded, and the other values go in as they are.
                            String xml = parser.getXmlFromUrl(ServerHost.getHost() + "/app-services/blogs/submit_reply.aspx?userid=" + URLEncoder.encode(uemail) + "&blogid=" + blogid + "&reply_text=" + URLEncoder.encode(reply_text) + "&reply_by=" + URLEncoder.encode(uemail) + "&reply_on=" + add_date + "&reply_status=true&new_comment_notify=true&offset=" + offsetFromUtc + "&replyid=" + replyid);
                            Document doc = parser.getDomElement(xml);
                            NodeList nl = doc.getElementsByTagName("PostBlogReply");
                            Element e = (Element) nl.item(0);
                            // Only the trimmed text True counts as success; the Error value is
                            // read either way but shown only on failure.
                            final boolean success = parser.getValue(e, "Success").trim().equals("True");
                            final String reason = parser.getValue(e, "Error").trim();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        myDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    // Success skips any confirmation: refresh is set before
                                    // onBackPressed, so the returned result already carries yes.
                                    if (success) {
                                        refresh = "yes";
                                        onBackPressed();
                                    } else {
                                        new AlertDialog.Builder(BlogsNestReplies.this)
                                                .setTitle("Blog")
                                                .setMessage(reason)
                                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any exception while requesting or parsing shows the connectivity
                            // message and leaves refresh unchanged.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        myDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    new AlertDialog.Builder(BlogsNestReplies.this)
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
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // This also runs for the back key and the up arrow, so the caller always gets RESULT_OK;
        // only Refresh tells it whether a reply was posted.
        intent.putExtra("Refresh", refresh);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
