/*
 * Detail screen for one blog, filled entirely from the intent extras the caller supplies, with the
 * text's newlines turned into HTML line breaks. Both buttons open BlogsReplies with request code
 * 1, differing only in the takeinput flag. A RESULT_OK answer replaces the shown reply count with
 * its total_count. Leaving by back or by the up arrow always returns RESULT_OK with the blog id,
 * the like values as received, and the current reply count.
 */
package com.norrimex;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One blog as the blog list sends it. "Comments" opens BlogsReplies and takes back its
 * total_count as the new reply count; leaving returns the blog's like and reply state.
 */
public class BlogDescribe extends AppCompatActivity {

    /**
     * The like fields are never changed here; onBackPressed only passes them back as they came.
     */
    String blogid = "", blog_title = "", blog_like_byme = "", blog_like_count = "", blog_replies_count = "";
    TextView txt_replies_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogdescribe);
        getSupportActionBar().setTitle("Blog");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // The extras must be present: a launch without them fails here with a
        // NullPointerException, and a missing blog_text fails at its trim below.
        blogid = extras.getString("blogid");
        blog_title = extras.getString("blog_title");
        blog_like_byme = extras.getString("blog_like_byme");
        blog_like_count = extras.getString("blog_like_count");
        blog_replies_count = extras.getString("blog_replies_count");

        ((TextView) findViewById(R.id.blog_title)).setText(blog_title);
        ((TextView) findViewById(R.id.blog_catname)).setText(extras.getString("blog_catname"));
        ((TextView) findViewById(R.id.blog_username)).setText(extras.getString("blog_username"));
        ((TextView) findViewById(R.id.blog_on)).setText(extras.getString("blog_on"));
        ((TextView) findViewById(R.id.blog_text)).setText(Html.fromHtml(extras.getString("blog_text").trim().replace("\n", "<br />")));
        txt_replies_count = (TextView) findViewById(R.id.blog_replies_count);
        // The count is formatted into the blog_comments_count string resource, here and again
        // after each return from the replies screen.
        txt_replies_count.setText(getResources().getString(R.string.blog_comments_count, blog_replies_count));

        Button btn_comments = (Button) findViewById(R.id.btn_comments);
        btn_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReplies("false");
            }
        });
        Button btn_add_comment = (Button) findViewById(R.id.btn_add_comment);
        btn_add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReplies("true");
            }
        });
    }

    /** takeinput "true" opens the comments with the keyboard on the comment box. */
    void openReplies(String takeinput) {
        Bundle bundle = new Bundle();
        bundle.putString("blogid", blogid);
        bundle.putString("blogtitle", blog_title);
        bundle.putString("takeinput", takeinput);
        Intent intent = new Intent(BlogDescribe.this, BlogsReplies.class);
        intent.putExtras(bundle);
        // Request code 1 is the one onActivityResult checks before taking a new reply count.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer changes the count; a cancelled return keeps the old one.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            blog_replies_count = data.getStringExtra("total_count");
            txt_replies_count.setText(getResources().getString(R.string.blog_comments_count, blog_replies_count));
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        Intent intent = new Intent();
        intent.putExtra("blogid", blogid);
        intent.putExtra("blog_like_byme", blog_like_byme);
        intent.putExtra("blog_like_count", blog_like_count);
        intent.putExtra("blog_replies_count", blog_replies_count);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed so it returns the same result as the back
            // key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
