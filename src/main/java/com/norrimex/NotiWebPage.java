/*
 * Shows a web page that arrives through a notification, inside a WebView under a teal action bar.
 * onCreate first dismisses the notification whose id comes in the "NotifID" int extra. It then
 * reads the page address and title from the "weburl" and "title" string extras, fades the action
 * bar in from grey, and loads the page. The WebViewClient keeps each followed link inside the same
 * WebView and shows the progress bar during each load. The up button and the back key both leave
 * through the default back handling.
 */
package com.norrimex;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class NotiWebPage extends AppCompatActivity
{
    /**
     * Main-thread handler that drawableCallback uses to run or cancel a drawable's scheduled
     * steps.
     */
    private final Handler handler = new Handler();
    WebView mWebView;
    private Drawable oldBackground = null;
    /**
     * Opaque grey in ARGB; onCreate uses it for the first layer of the fade and then overwrites it
     * with the teal end color.
     */
    private int currentColor = 0xFF666666;
    ProgressBar progressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(getResources().getString(R.string.Pediatric_Oncall));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        // Any failure while dismissing the notification is swallowed, so the page still opens.
        try
        {
            if (getIntent().getExtras() != null)
            {
                // A missing extra gives -1, which is passed to cancel as is.
                int NotifID_int = getIntent().getIntExtra("NotifID", -1);
                String NotifID = String.valueOf(NotifID_int);

                Log.d("NotifID", NotifID);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(NotifID_int);

            }

        } catch (Exception ex)
        { }

        setContentView(R.layout.web_page_details);

        Window window = NotiWebPage.this.getWindow();
// draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        // These stay empty strings when the intent has no extras, while a bundle that lacks a key
        // yields null instead.
        String url_string = "";
        String title_string = "";
        String hd_color = "";
        String notiid = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            url_string = extras.getString("weburl");
            title_string = extras.getString("title");
            hd_color = extras.getString("hdcolor");
            notiid = extras.getString("notiid");
        }

        final ColorDrawable drawable = new ColorDrawable(currentColor);
        Drawable bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
        // Grey color layered under actionbar_bottom, the starting frame of the fade.
        oldBackground = new LayerDrawable(new Drawable[]{drawable, bottom});
        currentColor = Color.parseColor("#FF0089ab");

        final ColorDrawable drawable1 = new ColorDrawable(currentColor);

        Drawable bottom1 = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{drawable1, bottom1});
        getSupportActionBar().setBackgroundDrawable(ld);

        // fade the action bar from the old background to the new one
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, ld});
        // The transition replaces the plain teal background set just above; startTransition(20)
        // cross-fades from the grey layer to the teal one in 20 milliseconds.
        getSupportActionBar().setBackgroundDrawable(td);


        td.startTransition(20);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        oldBackground = ld;


        getSupportActionBar().setTitle(title_string);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        mWebView.loadUrl(url_string);
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Every clicked link is loaded into this WebView, and returning true stops the
                // system from handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url)
            {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // Shown when each page load starts and hidden again in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                progressBar.setVisibility(View.GONE);
            }

        });
        mWebView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Consuming the long press, together with setLongClickable(false) below, keeps it
                // from reaching the WebView's own long-press handling.
                return true;
            }
        });
        mWebView.setLongClickable(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            super.onBackPressed();
        }


        // Returns false for every item, including home after it has already been handled.
        return false;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    /**
     * Sends a drawable's redraw requests to the action bar background and runs its scheduled
     * frames through handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback()
    {
        @Override
        public void invalidateDrawable(Drawable who)
        {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when)
        {
            // The when time is on the uptime clock, which is the time base postAtTime expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what)
        {
            handler.removeCallbacks(what);
        }
    };

}
