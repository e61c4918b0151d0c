/*
 * Shows one article in a WebView placed inside the inherited content frame. The article is loaded
 * from a server page whose query carries the article id, a stored size value and a stored theme.
 * Under the page, a toolbar of share, find, format and more entries (each reachable through a
 * layout, an icon and a label) shares a link or toggles one of three panels: find-in-page with a
 * match counter, a theme and text-size panel, and an expandable layout. Theme and text zoom are
 * saved in the default SharedPreferences under "arttheme" and "artfont" and read back in onCreate,
 * so the next article opens with the same choices. Before a handler toggles or shares, it hides
 * the other panels, and the back key closes the find panel before the activity leaves.
 */
package com.norrimex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.regex.Pattern;

/**
 * Builds on MainActivity for the drawer toggle, the content frame, the action bar setup and
 * isNetworkAvailable, and adds its own article layout on top.
 */
public class DiseaseConditionDetails extends MainActivity {

    public static DiseaseConditionDetails newInstance() {
        return new DiseaseConditionDetails();
    }

    WebView WebDrug;
    private RelativeLayout container, exprellv, formatlay, morelay, sharelay, findlay, textcont;
    View contentView, v1, v2, v3, rootView;
    Button theme1, theme2, theme3;
    /**
     * size keeps the "fntsize" value that every theme reload puts in the URL. ArtName and ArtId
     * come from intent extras; with no extras both stay null, and the title then reads "null".
     */
    String size, ArtName, ArtId;
    private EditText findBox;
    TextView textView, t4, text1, text2, text3, text4;
    ImageButton nextButton, previousButton, closeButton, share, find, format, more;
    RelativeLayout search, fontsize;
    ScrollView scrollView;
    IndicatorSeekBar seekbar;
    FrameLayout content;
    public static final String TAG = "DiseaseConditionDetails";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Turning off the drawer indicator lets the up arrow enabled below take its place, so home
        // acts as back in onOptionsItemSelected.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the translucent status flag is cleared, so both flags are set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.status_bar_2));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArtName = bundle.getString("ArtName");
            ArtId = bundle.getString("ArtId");
        }

        getSupportActionBar().setTitle(String.valueOf(ArtName));

        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mInflater.inflate(R.layout.web_discond_details, null, false);

        // thm defaults to "light". sz is read from "fntsize" with default "L"; this key is
        // separate from "artfont", which drives the zoom and the seek bar.
        final String thm = getarttheme();
        final String sz = loadSavedPreferences("fntsize");
        size = sz;

        container = (RelativeLayout) contentView.findViewById(R.id.layoutId);
        // search and container resolve to the same layoutId view, so hiding either one hides the
        // find panel.
        search = (RelativeLayout) contentView.findViewById(R.id.layoutId);
        // fontsize and the later textcont both point at textlayout, and exprellv is the same view
        // that infolay() and the local relativeLayout look up again.
        fontsize = (RelativeLayout) contentView.findViewById(R.id.textlayout);
        exprellv = (RelativeLayout) contentView.findViewById(R.id.rlyt_expndbllv);
        sharelay = (RelativeLayout) contentView.findViewById(R.id.sharelay);
        findlay = (RelativeLayout) contentView.findViewById(R.id.findlay);

        seekbar = (IndicatorSeekBar) contentView.findViewById(R.id.seek_bar);
        formatlay = (RelativeLayout) contentView.findViewById(R.id.formatlay);
        morelay = (RelativeLayout) contentView.findViewById(R.id.morelay);

        WebDrug = (WebView) contentView.findViewById(R.id.webview);

        WebDrug.getSettings().setJavaScriptEnabled(true);
        WebDrug.getSettings().setPluginState(WebSettings.PluginState.ON);
        WebDrug.getSettings().setUseWideViewPort(true);
        // For example, ArtId "42", sz "L" and thm "dark" give host +
        // "/app-services/topics/view_article.aspx?id=42&fntsize=L&theme=dark". The values are
        // concatenated without encoding.
        WebDrug.loadUrl(ServerHost.getHost() + "/app-services/topics/view_article.aspx?id=" + ArtId + "&fntsize=" + sz + "&theme=" + thm);


        v1 = contentView.findViewById(R.id.v1);
        v2 = contentView.findViewById(R.id.v2);
        v3 = contentView.findViewById(R.id.v3);
        // progressBar must be bound before the client below is installed, because its page
        // callbacks show and hide it on every load, theme reloads included.
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);


        WebDrug.setWebViewClient(new WebViewClient() {
            // This method is deprecated in API level 24
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // keep every link inside this WebView
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown for each navigation, including links that shouldOverrideUrlLoading routes
                // back into this view.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        // Consuming long presses and turning off long-click together keep the page from starting a
        // text selection or context menu.
        WebDrug.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        WebDrug.setLongClickable(false);

        content = (FrameLayout) findViewById(R.id.content);
        // Inserted at index 0, below the frame's other children. From here on, activity-level
        // findViewById can reach this layout's views, which text() and infolay() depend on.
        content.addView(contentView, 0);

        theme1 = (Button) contentView.findViewById(R.id.theme1);
        theme2 = (Button) contentView.findViewById(R.id.theme2);
        theme3 = (Button) contentView.findViewById(R.id.theme3);

        // Each theme button reloads the article with its theme and the current size, shows only
        // the matching indicator (v1 light, v2 dark, v3 sepia) and saves the theme for later
        // opens.
        theme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v3.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v1.setVisibility(View.VISIBLE);
                WebDrug.loadUrl(ServerHost.getHost() + "/app-services/topics/view_article.aspx?id=" + ArtId + "&fntsize=" + size + "&theme=light");
                setartheme("light");
            }
        });

        theme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebDrug.loadUrl(ServerHost.getHost() + "/app-services/topics/view_article.aspx?id=" + ArtId + "&fntsize=" + size + "&theme=dark");
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.GONE);
                setartheme("dark");
            }
        });

        theme3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebDrug.loadUrl(ServerHost.getHost() + "/app-services/topics/view_article.aspx?id=" + ArtId + "&fntsize=" + size + "&theme=sepia");
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.VISIBLE);
                setartheme("sepia");
            }
        });


        nextButton = (ImageButton) contentView.findViewById(R.id.nextButton);
        closeButton = (ImageButton) contentView.findViewById(R.id.closeButton);
        previousButton = (ImageButton) contentView.findViewById(R.id.previousButton);
        t4 = (TextView) contentView.findViewById(R.id.t4);
        findBox = (EditText) contentView.findViewById(R.id.findBox);
        findBox.setSingleLine(true);
        // Every edit restarts the search with the whole box text. Clearing the box in the close
        // handler also fires this path with an empty string.
        findBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String toFind = findBox.getText().toString();
                findInPage(toFind);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true searches forward from the active match and false searches backward. The
                // counter updates through the listener that findInPage installed.
                WebDrug.findNext(true);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel, removes highlights and empties the box. closeKeyboard then
                // clears matches again, after the empty-text search.
                container.setVisibility(View.GONE);
                WebDrug.clearMatches();
                findBox.setText("");
                closeKeyboard();
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDrug.findNext(false);
            }
        });

        seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

                // Zoom percent is progress times two: progress 50 gives 100%, and progress 75
                // gives 150%.
                WebDrug.getSettings().setTextZoom(seekbar.getProgress() * 2);

                // The progress is saved as a string under "artfont" on every seek step, not only
                // when the touch ends.
                setfntsize(String.valueOf(seekbar.getProgress()));

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });


        final RelativeLayout relativeLayout = (RelativeLayout)  contentView.findViewById(R.id.rlyt_expndbllv);
        scrollView = (ScrollView) contentView.findViewById(R.id.dcazd_scrlvw);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });

        }


        // The shared link is built from ArtId alone and does not include the theme or size.
        final String pickname = "http://www.articles-site.example/topic.aspx?id=" + ArtId;

        Log.d("share_url", pickname);

        share = (ImageButton) contentView.findViewById(R.id.share);
        text1 = (TextView) contentView.findViewById(R.id.text1);

        // The layout, icon and label of each toolbar entry all call the same method, so any of the
        // three responds to a tap.
        sharelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharelink(pickname);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharelink(pickname);
            }
        });


        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharelink(pickname);
            }
        });


        find = (ImageButton) contentView.findViewById(R.id.find);
        text2 = (TextView) contentView.findViewById(R.id.text2);


        findlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findword();
            }
        });

        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findword();
            }
        });


        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findword();
            }
        });


        format = (ImageButton) contentView.findViewById(R.id.format);
        text3 = (TextView) contentView.findViewById(R.id.text3);


        formatlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formattext();
            }
        });

        format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formattext();
            }
        });

        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formattext();
            }
        });


        more = (ImageButton) contentView.findViewById(R.id.more);
        text4 = (TextView) contentView.findViewById(R.id.text4);


        morelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more();
            }
        });

        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more();
            }
        });


        // The indicator is chosen case-insensitively. An unrecognised stored theme falls back to
        // the light indicator, while the URL already sent keeps the stored string unchanged.
        if (thm.toLowerCase().equals("light")) {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
        } else if (thm.toLowerCase().equals("dark")) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
            v3.setVisibility(View.GONE);
        } else if (thm.toLowerCase().equals("sepia")) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.VISIBLE);
        } else {
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
        }

        // "artfont" is written by setfntsize from String.valueOf of an int, so it parses back. The
        // default "50" gives 100% zoom and a seek bar at 50.
        String font = getfntsize();

        WebDrug.getSettings().setTextZoom(Integer.parseInt(font) * 2);

        seekbar.setProgress(Integer.parseInt(font));


    }


    /**
     * Every case, handled or not, returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {

            case android.R.id.home:
                // app icon in action bar clicked; go back
                super.onBackPressed();
                // Calling super.onBackPressed skips this class's override, so the up arrow leaves
                // even while the find panel is open.
                return false;
            case R.id.action_send_feedback:

                Bundle bunfb = new Bundle();
                bunfb.putString("title", "Send Feedback");
                Intent m = new Intent(getApplicationContext(), PostFeedback.class);
                m.putExtras(bunfb);
                startActivity(m);

                return false;


            case R.id.action_rate:
                // The store page opens only when a network is reported. Otherwise a toast is shown
                // and nothing is started.
                if (isNetworkAvailable()) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.norrimex"));
                    startActivity(intent1);
                } else {
                    Toast.makeText(this, "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                }

                return false;


            case R.id.action_share:
                Intent i = new Intent(android.content.Intent.ACTION_SEND);

                i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
                i.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
                i.setType("text/plain");
                // Shares the fixed app text from resources, unlike sharelink, which shares the
                // article link.
                startActivity(Intent.createChooser(i, "Share This"));



                return false;

            case R.id.action_about:
                Intent n = new Intent(getApplicationContext(), About.class);
                startActivity(n);
                return false;
            default:
                return false;
        }
    }


    /**
     * Returns the string stored under the given key, or "L" when that key has never been written.
     */
    private String loadSavedPreferences(final String val) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String value = p.getString(val, "L");
        return value;
    }

    /**
     * Returns the stored zoom step as a string, "50" when unset.
     */
    private String getfntsize() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String size = p.getString("artfont", "50");
        return size;
    }

    private void setfntsize(String size) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("artfont", size);
        // commit writes synchronously. It runs on every seek step, so dragging causes one write
        // per change.
        editor.commit();
    }

    private String getarttheme() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String theme = p.getString("arttheme", "light");
        return theme;
    }

    /**
     * Stored value is the lowercase name that the theme buttons send. onCreate reads it back
     * case-insensitively.
     */
    private void setartheme(String theme) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("arttheme", theme);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // An open find panel takes priority: back hides it and the keyboard and stays on the
        // article. Only a closed panel lets the activity go back.
        if (container.getVisibility() == View.VISIBLE) {
            closeKeyboard();
            container.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Toggles the find panel between VISIBLE and GONE. An INVISIBLE state is left as it is.
     */
    public void search() {


        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
        } else if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        }
    }

    public void text() {

        // Looked up through the activity rather than contentView, so it works only after onCreate
        // has added contentView to the content frame.
        textcont = (RelativeLayout) findViewById(R.id.textlayout);
        if (textcont.getVisibility() == View.GONE) {
            textcont.setVisibility(View.VISIBLE);
        } else if (textcont.getVisibility() == View.VISIBLE) {
            textcont.setVisibility(View.GONE);
        }
    }

    public void infolay() {

        exprellv = (RelativeLayout) findViewById(R.id.rlyt_expndbllv);
        if (exprellv.getVisibility() == View.GONE) {
            exprellv.setVisibility(View.VISIBLE);
        } else if (exprellv.getVisibility() == View.VISIBLE) {
            exprellv.setVisibility(View.GONE);
        }
    }


    // Builds a lowercase, hyphen-separated string from the given text

    public String genrateReplaceString(String text) {
        // Trims the text, drops CR and LF without replacing them, turns each space into a hyphen
        // and keeps only ASCII letters, digits and hyphens. Example: "  Heart  Attack!\n" trims to
        // "Heart  Attack!", builds "Heart--Attack", collapses to "Heart-Attack" and returns
        // "heart-attack".
        String CName = "";
        String strDrugName = text;
        strDrugName = strDrugName.trim();
        // The removal runs after trim, so an inner line break joins words with nothing between
        // them: "a\nb" becomes "ab".
        strDrugName = strDrugName.replace("\r", "");
        strDrugName = strDrugName.replace("\n", "");
        char[] newStrCName = strDrugName.toCharArray();

        for (int i = 0; i < newStrCName.length; i++) {
            if (newStrCName[i] == ' ') {
                CName = CName + "-";
            } else if (Pattern.compile("^[a-zA-Z0-9-]*$").matcher(String.valueOf(newStrCName[i])).find()) {
                CName = CName + newStrCName[i];
            }
        }

        // The fixed chain of replacements shortens hyphen runs step by step. For example, eight
        // hyphens become two after the "----" pass and one after the first "--" pass.
        CName = CName.replace("----", "-");
        CName = CName.replace("---", "-");
        CName = CName.replace("---", "-");
        CName = CName.replace("--", "-");
        CName = CName.replace("--", "-");
        CName = CName.replace("--", "-");
        CName = CName.toLowerCase();
        return CName;
    }
    /**
     * Installs a fresh listener, replacing any earlier one, and then starts an asynchronous search
     * for the whole string.
     */
    public void findInPage(String findit) {
        WebDrug.setFindListener(new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {

                // Partial counts are ignored, so the counter changes only once WebView has
                // finished counting.
                if (!isDoneCounting) {
                    return;
                } else if (numberOfMatches > 0) {
                    // activeMatchOrdinal is zero-based, so the third of five matches shows "3/5".
                    t4.setText(Integer.toString(activeMatchOrdinal + 1) + "/" + Integer.toString(numberOfMatches));
                    t4.setEnabled(true);
                    t4.setEnabled(true);

                } else {
                    // With no matches the counter reads "0/0" and is disabled, and it becomes
                    // visible either way.
                    t4.setText("0/0");
                    t4.setEnabled(false);
                    t4.setEnabled(false);
                }
                t4.setVisibility(View.VISIBLE);
            }
        });
        WebDrug.findAllAsync(findit);
    }


    /**
     * Besides hiding the keyboard from the find box's window, it also clears highlights, so any
     * caller that closes panels drops the search results as well.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findBox.getWindowToken(), 0);
        WebDrug.clearMatches();
    }


    public void sharelink(String pickname) {
        // Hides all three panels and the keyboard before the chooser opens.
        search.setVisibility(View.GONE);
        fontsize.setVisibility(View.GONE);
        exprellv.setVisibility(View.GONE);
        closeKeyboard();
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
        i.putExtra(android.content.Intent.EXTRA_TEXT, pickname);
        i.setType("text/plain");
        startActivity(Intent.createChooser(i, "Share This Link"));
    }


    /**
     * Hides the other two panels, focuses the box and toggles the keyboard with SHOW_FORCED, then
     * toggles the find panel, so a second tap closes the panel again.
     */
    public void findword() {
        fontsize.setVisibility(View.GONE);
        exprellv.setVisibility(View.GONE);
        findBox.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        search();
    }

    /**
     * Closes the find panel and the expandable layout, then toggles the theme and size panel.
     */
    public void formattext() {
        search.setVisibility(View.GONE);
        exprellv.setVisibility(View.GONE);
        closeKeyboard();
        text();
    }


    /**
     * Closes the find and size panels, then toggles the expandable layout.
     */
    public void more() {
        search.setVisibility(View.GONE);
        fontsize.setVisibility(View.GONE);
        closeKeyboard();
        infolay();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, and
     * drawableCallback posts to it.
     */
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    /**
     * Routes a drawable's redraws to the action bar background and runs its scheduled frames
     * through the handler, so an animated drawable using this callback refreshes the bar.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // when is an uptime timestamp, so postAtTime runs the frame at that point on the
            // handler's queue.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };
    /**
     * Null until onCreate binds it. The WebViewClient callbacks read this field on every page
     * start and finish.
     */
    ProgressBar progressBar = null;


}
