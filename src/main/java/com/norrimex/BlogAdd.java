/*
 * Post-a-blog screen: it reads the logged-in email from the login table and the category ids and
 * names from the blog table, binds the names to a spinner, and on submit checks the input, calls
 * add_blog.aspx on a background thread and parses the AddBlog XML answer. Results are shown on the
 * UI thread. The screen closes only after the user acknowledges a successful post, and any
 * exception during the request or parsing shows a connectivity message instead.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes a new blog: a category from the local blog categories, a title and the text. Submit
 * sends it with add_blog.aspx and closes the screen when the server takes it.
 */
public class BlogAdd extends AppCompatActivity {

    /**
     * Parallel lists: index i of section_catid belongs to index i of section_catname, which the
     * spinner shows, so a selected position maps straight to an id.
     */
    ArrayList<String> section_catid = new ArrayList<String>();
    ArrayList<String> section_catname = new ArrayList<String>();
    String uemail = "";
    ProgressDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogadd);
        getSupportActionBar().setTitle("Add Blog");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LoginDBAdapter ChkLogin = new LoginDBAdapter(this);
        ChkLogin.Open();
        Cursor c = ChkLogin.fetchalllogin();
        // With no login rows uemail stays empty, and the post is then sent with an empty userid.
        if (c.getCount() != 0) {
            uemail = c.getString(c.getColumnIndex("Email_Id"));
        }
        c.close();
        ChkLogin.close();

        BlogDBAdapter blogDB = new BlogDBAdapter(this);
        blogDB.Open();
        Cursor cat = blogDB.fetchAllCategories();
        // moveToNext starts before the first row, so this loop visits every category; an empty
        // table leaves both lists empty.
        while (cat.moveToNext()) {
            section_catid.add(cat.getString(cat.getColumnIndex(BlogDBAdapter.Col_catid)));
            section_catname.add(cat.getString(cat.getColumnIndex(BlogDBAdapter.Col_cat_name)));
        }
        cat.close();
        blogDB.close();

        final Spinner spn_category = (Spinner) findViewById(R.id.spn_category);
        ArrayAdapter<String> catAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, section_catname);
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_category.setAdapter(catAdapter);
        final EditText txt_title = (EditText) findViewById(R.id.txt_blog_title);
        final EditText txt_text = (EditText) findViewById(R.id.txt_blog_text);

        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String title = txt_title.getText().toString().trim();
                final String text = txt_text.getText().toString().trim();
                // An empty category list is refused here, because section_catid.get below would
                // otherwise fail; title and text are trimmed first, so whitespace-only input is
                // refused too.
                if (section_catid.size() == 0 || title.equals("") || text.equals("")) {
                    Toast toast = Toast.makeText(BlogAdd.this, "Please choose a category and enter the title and the text.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // The spinner position indexes the parallel id list; with at least one category
                // the spinner has a selection, so the position is in range.
                final String catid = section_catid.get(spn_category.getSelectedItemPosition());
                myDialog = new ProgressDialog(BlogAdd.this);
                myDialog.setMessage("Please Wait. Posting your blog.");
                // The dialog cannot be cancelled, which keeps the form blocked while the request
                // runs.
                myDialog.setCancelable(false);
                myDialog.show();
                // The network work runs off the main thread; every UI change it makes goes through
                // runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            XMLParser parser = new XMLParser();
                            // Email, title and text are URL-encoded with the platform default
                            // charset; catid comes from the local table and is inserted as it is.
                            String xml = parser.getXmlFromUrl(ServerHost.getHost() + "/app-services/blogs/add_blog.aspx?userid=" + URLEncoder.encode(uemail) + "&catid=" + catid + "&blog_title=" + URLEncoder.encode(title) + "&blog_text=" + URLEncoder.encode(text));
                            Document doc = parser.getDomElement(xml);
                            NodeList nl = doc.getElementsByTagName("AddBlog");
                            Element e = (Element) nl.item(0);
                            // Only the trimmed text True counts as success, compared
                            // case-sensitively; any other value shows the server's Error text
                            // instead.
                            final boolean success = parser.getValue(e, "Success").trim().equals("True");
                            final String reason = success ? "Your blog has been posted." : parser.getValue(e, "Error").trim();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // Any exception from dismiss is swallowed, so the result
                                        // dialog is still shown.
                                        myDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    // The result dialog cannot be cancelled, so it closes only
                                    // through OK.
                                    new AlertDialog.Builder(BlogAdd.this)
                                            .setTitle("Blog")
                                            .setMessage(reason)
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // A failed post keeps the screen open with the typed
                                                    // text, so the user can try again.
                                                    if (success)
                                                        finish();
                                                }
                                            })
                                            .show();
                                }
                            });
                        } catch (Exception e) {
                            // Any exception thrown while requesting or parsing lands here and
                            // shows the same connectivity message whatever its cause; the form
                            // stays filled for another try.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        myDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    new AlertDialog.Builder(BlogAdd.this)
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without posting.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
