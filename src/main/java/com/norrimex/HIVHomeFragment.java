/*
 * Builds the app's home screen as an activity. It inflates the hiv_home layout into the inherited
 * content frame, links each card to another screen and fills three preview panels: a teaching
 * file, a video and a topic. On creation it reads the login and profile tables, scores how many of
 * five profile fields are filled, and may show a profile-completion dialog. With a network,
 * ProgressTask downloads an XML feed on a worker thread, and OpenTeachingFile then parses it on
 * the main thread, caches the first entry of each kind in a single row keyed "1", and shows it.
 * Offline, onCreate reads those cached rows instead, so the xml field and the view fields are the
 * state these steps share.
 */
package com.norrimex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity that places its home content inside the layout inherited from MainActivity;
 * checkDetails and MakeCaps override inherited methods.
 */
public class HIVHomeFragment extends MainActivity {
    public static final String TAG = "HIVHomeFragment";

    CardView cardview1;
    CardView cardview2;

    CardView cardview3;
    CardView cardview4;
    TextView home_grandround_text;
    TextView home_grandround_question;
    TextView home_video_text;
    ImageView home_topic_image;
    ImageView home_video_image;
    RelativeLayout relvideo;
    RelativeLayout relslider;
    RelativeLayout mainsearch;

    TextView home_topic_text;

    TextView home_video_title;
    TextView home_video_tag_all;
    TextView home_grandround_title;
    TextView home_topic_title;
    RelativeLayout reldilemma;
    View rootView;

    /**
     * Loading placeholders over the three preview panels. They are made visible and started before
     * the download, and ProgressTask.onPostExecute hides them.
     */
    ShimmerFrameLayout shimmerLayout1, shimmerLayout2,
            shimmerLayout3;

    /**
     * Frame from the inherited activity layout that receives rootView in onCreate.
     */
    FrameLayout content;
    /**
     * Topic panel image options. default_topic is shown while loading, for an empty URI and on
     * failure. Nothing is cached in memory or on disk, so each display fetches again, and RGB_565
     * uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    DisplayImageOptions topic_options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_topic)
            .showImageForEmptyUri(R.drawable.default_topic)
            .showImageOnFail(R.drawable.default_topic).cacheInMemory(false)
            .cacheOnDisc(false).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Same settings as topic_options, but with default_video as the placeholder for the video
     * panel.
     */
    DisplayImageOptions video_topic_options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_video)
            .showImageForEmptyUri(R.drawable.default_video)
            .showImageOnFail(R.drawable.default_video).cacheInMemory(false)
            .cacheOnDisc(false).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Shared loader singleton; onCreate initialises it before any displayImage call, which the
     * library requires.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Overwritten for each profile row in onCreate, so after the loop they hold the values of the
     * last row; username and email also fill the completion dialog.
     */
    String username;
    String email;
    String mobile_number;
    String country;
    String speciality;
    String profession;
    String profile_image;
    String parent = "";

    /**
     * Kept as doubles so that score / total_score is a fraction. With ints, 2 / 5 would give 0
     * instead of 0.4.
     */
    double score = 0;
    double total_score = 0;
    /**
     * Set by the first back press and cleared by a delayed Runnable two seconds later; a second
     * press while it is set exits the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Created when the activity object is constructed, so it posts to that thread's looper;
     * drawableCallback uses it to schedule and cancel drawable frames.
     */
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    boolean parentlogin = false;
    boolean nologin = false;

    /**
     * Feed endpoint. ProgressTask appends the user's email as the email query parameter before
     * downloading.
     */
    private String URL = ServerHost.getHost()+ "/app-services/interactives/current_interactives_2021.aspx";

    /**
     * Raw feed text. ProgressTask.doInBackground writes it on a worker thread, and
     * OpenTeachingFile reads it on the main thread after being posted there.
     */
    String xml;
    /**
     * Email_Id of the stored login row, read in onCreate; it stays null when the login table is
     * empty.
     */
    private String uemail ;

    private LoginDBAdapter ChkLogin;
    private ProfileDBAdapter ChkNewLogin;
    /**
     * Drawable callback that sets an invalidated drawable as the action bar background again, so
     * it redraws. Frame scheduling and cancelling are forwarded to the main-thread handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before the first displayImage call below. The default configuration is built
        // from this activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        getSupportActionBar().setTitle(
                getResources().getString(R.string.Pediatric_Oncall_Journal));

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared, or
        // setStatusBarColor has no visible effect.
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(getResources().getColor(R.color.status_bar_2));
        // A transparent action bar lets the home layout's own header show behind it.
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        android.R.color.transparent)));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is passed, so the root's layout_* attributes are not applied; rootView gets
        // default frame params when it is added to content below.
        rootView = inflater.inflate(R.layout.hiv_home, null, false);

        AppRater.app_launched(HIVHomeFragment.this);
        // This second setTitle replaces the journal title set a few lines earlier, so app_name is
        // what shows.
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        cardview1 = (CardView) rootView.findViewById(R.id.cardview1);
        cardview2 = (CardView) rootView.findViewById(R.id.cardview2);
        cardview3 = (CardView) rootView.findViewById(R.id.cardview3);
        cardview4 = (CardView) rootView.findViewById(R.id.cardview4);
        reldilemma = (RelativeLayout) rootView.findViewById(R.id.reldilemma);
        relvideo = (RelativeLayout) rootView.findViewById(R.id.relvideo);
        relslider = (RelativeLayout) rootView.findViewById(R.id.relslider);
        home_topic_title = (TextView) rootView.findViewById(R.id.home_topic_title);
        home_topic_text = (TextView) rootView.findViewById(R.id.home_topic_text);
        home_grandround_title = (TextView) rootView
                .findViewById(R.id.home_grandround_title);
        home_grandround_text = (TextView) rootView
                .findViewById(R.id.home_grandround_text);
        home_grandround_question = (TextView) rootView
                .findViewById(R.id.home_grandround_question);
        home_video_title = (TextView) rootView
                .findViewById(R.id.home_video_title);
        home_video_text = (TextView) rootView
                .findViewById(R.id.home_video_text);
        home_video_tag_all=(TextView)rootView.findViewById(R.id.home_video_tag_all);
        home_topic_image = (ImageView) rootView
                .findViewById(R.id.home_topic_image);
        home_video_image = (ImageView) rootView
                .findViewById(R.id.home_video_image);

        // Login state check. A non-empty login table gives uemail and the parent flag from the
        // profile table; an empty one sets nologin.
        ChkLogin = new LoginDBAdapter(HIVHomeFragment.this);
        ChkNewLogin = new ProfileDBAdapter(HIVHomeFragment.this);
        ChkLogin.Open();
        Cursor cur1 = ChkLogin.fetchalllogin();
        startManagingCursor(cur1);
        if (cur1.getCount() != 0) {
            uemail = cur1.getString(cur1.getColumnIndex("Email_Id"));

            ChkNewLogin.Open();
            Cursor cur = ChkNewLogin.fetchallProfileDetails();
            startManagingCursor(cur);
            if (cur.getCount() != 0) {
                // parentlogin becomes true when the parent column holds exactly "True"
                // (case-sensitive), and also when reading it throws. One example is a missing
                // column: getColumnIndex returns -1 and getString(-1) throws.
                try {
                    String parent = cur.getString(cur
                            .getColumnIndex("parent"));
                    if (parent.equals("True")) {
                        parentlogin = true;
                    }
                } catch (Exception e) {
                    parentlogin = true;
                }
            }
        } else {
            nologin = true;
        }

        shimmerLayout1 = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmerLayout1);
        shimmerLayout2 = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmerLayout2);
        shimmerLayout3 = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmerLayout3);

        // Index 0 makes rootView the first child of the FrameLayout, so it is drawn beneath any
        // sibling views already in content.
        content = (FrameLayout) findViewById(R.id.content);
        content.addView(rootView, 0);

        // check how complete the stored profile is
        ProfileDBAdapter adapter = new ProfileDBAdapter(HIVHomeFragment.this);
        adapter.Open();
        Cursor cursor = adapter.fetchallProfileDetails();
        // Profile completeness pass. The adapter is opened here and closed after the loop,
        // whatever the row count.
        Log.d("cursorcount", String.valueOf(cursor.getCount()));
        // Each row the cursor returns is scored on its own. total_score stays 5.
        if (cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                Log.d("inside", "doctor");
                // Worked example: only username and email filled gives score 2, so percentage = 2
                // / 5 * 100 = 40 and the dialog reads "40 % Complete".
                total_score = 5;
                score = 0;
                username = cursor.getString(cursor.getColumnIndex("username"));
                // A field counts only when it is neither null nor the empty string. A value of
                // only spaces still counts as filled.
                if (cursor.getString(cursor.getColumnIndex("username")) != null && !cursor.getString(cursor.getColumnIndex("username")).equals("")) {
                    score = score + 1;
                }
                email = cursor.getString(cursor.getColumnIndex("email"));
                if (cursor.getString(cursor.getColumnIndex("email")) != null && !cursor.getString(cursor.getColumnIndex("email")).equals("")) {
                    score = score + 1;
                }
                mobile_number = cursor.getString(cursor
                        .getColumnIndex("mobno"));
                if (cursor.getString(cursor.getColumnIndex("mobno")) != null && !cursor.getString(cursor.getColumnIndex("mobno")).equals("")) {
                    score = score + 1;
                }
                country = cursor
                        .getString(cursor.getColumnIndex("country"));
                if (cursor.getString(cursor.getColumnIndex("country")) != null && !cursor.getString(cursor.getColumnIndex("country")).equals("")) {
                    score = score + 1;
                }
                profession = cursor.getString(cursor
                        .getColumnIndex("profession"));
                if (cursor.getString(cursor.getColumnIndex("profession")) != null && !cursor.getString(cursor.getColumnIndex("profession")).equals("")) {
                    score = score + 1;
                }
                Log.d("score", String.valueOf(score));

                // With five fields, score < 4 means at most three are filled, so the dialog is
                // built at 60% or below and skipped at 80% and 100%.
                if (score < 4) {
                    Log.d("what", "is");
                    // Final so that the Continue listener can capture it. It is rounded both for
                    // the progress bar and for the text, so the two always agree.
                    final double percentage = (score / total_score) * 100;
                    Log.d("inside", "alertdialoge");
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(HIVHomeFragment.this);
                    LayoutInflater inflater1 = HIVHomeFragment.this.getLayoutInflater();
                    View dialog_Layout = inflater1.inflate(R.layout.home_alert_dialog, null);
                    builder1.setView(dialog_Layout);
                    ProgressBar pb = (ProgressBar) dialog_Layout.findViewById(R.id.myProgress);
                    pb.setProgress((int) Math.round(percentage));
                    TextView tv = (TextView) dialog_Layout.findViewById(R.id.myTextProgress);
                    tv.setText(String.valueOf(Math.round(percentage))+ " % Complete");
                    TextView textViewname = (TextView)  dialog_Layout.findViewById( R.id.txt_alertusername );
                    textViewname.setText( username );
                    TextView textViewmail = (TextView)  dialog_Layout.findViewById( R.id.txt_alertemail );
                    textViewmail.setText( email );
                    final AlertDialog alertDialog = builder1.create();
                    // The show flag lives on the application object. Only the first row that
                    // reaches here while it is unset shows a dialog; later rows and later
                    // creations of this screen build one but never show it while the flag stays
                    // set.
                    final AppAnaylitics applicationContext = (AppAnaylitics) getApplicationContext();
                    if (!applicationContext.getshow_profile_dialog()) {
                        applicationContext.setShow_profile_dialog(true);
                        alertDialog.show();
                    }
                    // The outside-touch and button settings below are applied after show, and they
                    // still take effect on the dialog shown.
                    alertDialog.setCanceledOnTouchOutside( false );
                    Button skip = (Button) (dialog_Layout.findViewById(R.id.alert_skip));
                    skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });
                    // Continue opens the profile form, passing the rounded percentage as the
                    // string extra "percentage", and then dismisses the dialog.
                    Button fillform = (Button) (dialog_Layout.findViewById(R.id.alert_continue));
                    fillform.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(HIVHomeFragment.this, New_Personal_Details.class);
                            Bundle paras = new Bundle();
                            paras.putString( "percentage", String.valueOf( Math.round( percentage ) ) );
                            i.putExtras( paras );
                            startActivity(i);
                            alertDialog.cancel();
                        }
                    });

                }
                // Moves to the next row; the loop is bounded by getCount, so every row is scored
                // exactly once.
                cursor.moveToNext();
            }
            cursor.close();
        }
        adapter.close();

        // Each card opens its own screen with a plain intent, with no network or login check.
        cardview1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HIVHomeFragment.this, DiseaseConditionTabStripFragment.class);
                startActivity(intent);
            }
        });
        cardview2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HIVHomeFragment.this, AskDoctorTabStripFragment.class);
                startActivity(intent);
            }
        });
        cardview4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // rootView was inflated with this activity's inflater, so its context is this
                // activity and works like HIVHomeFragment.this here.
                Intent intent = new Intent(rootView.getContext(), BlogsTabStripFragment.class);
                startActivity(intent);
            }
        });
        cardview3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HIVHomeFragment.this, QodtheDay.class);
                startActivity(intent);
            }
        });
        reldilemma.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HIVHomeFragment.this, TeachingFiles.class);
                startActivity(intent);
            }
        });
        home_video_tag_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HIVHomeFragment.this, HIVVideos.class);
                startActivity(intent);
            }
        });


        // Online: show the loading placeholders and start the download. Offline: fill the panels
        // from rows cached by an earlier successful download.
        if (isNetworkAvailable()) {


            shimmerLayout1.setVisibility(View.VISIBLE);
            shimmerLayout2.setVisibility(View.VISIBLE);
            shimmerLayout3.setVisibility(View.VISIBLE);

            shimmerLayout1.showShimmer(true);
            shimmerLayout2.showShimmer(true);
            shimmerLayout3.showShimmer(true);



            // Runs doInBackground on a worker thread; the panels are filled later when
            // OpenTeachingFile runs on the main thread.
            new ProgressTask().execute();
        } else {

            // The offline path reads the same single-row tables that OpenTeachingFile fills with
            // insert or update.
            CompleteAdapter completeAdapter = new CompleteAdapter(HIVHomeFragment.this);
            completeAdapter.Open();
            Cursor c1 = completeAdapter.fetchAllteachingfile();
            Cursor c2 = completeAdapter.fetchAllvideo();
            Cursor c3 = completeAdapter.fetchAlltopic();
              /**
             * Teaching Files
             * */
            if (c1 != null && c1.getCount() != 0) {
                c1.moveToFirst();

                // Columns are read by position. Indices 2, 5 and 9 match the places of Title,
                // Question and Diagnosis in the insertteachingfile argument list, so the order of
                // the two must stay in step.
                String Title = c1.getString(2);
                String Question = c1.getString(5);
                String Diagnosis = c1.getString(9);

                home_grandround_title.setText(Title);
                home_grandround_text.setText(Question);
                home_grandround_question.setText(Diagnosis);

            }
            if (c2 != null && c2.getCount() != 0) {
                c2.moveToFirst();

                // Indices 0 to 8 follow the insertvideo argument order: row key, video id,
                // category, title, description, author, image, online file and video id field.
                String Registration_Id = c2.getString(0);
                final String Video_id = c2.getString(1);
                final String Video_Catname = c2.getString(2);
                final String Video_Title = c2.getString(3);
                final String Video_Desc = c2.getString(4);
                final String Video_author = c2.getString(5);
                String Video_image = c2.getString(6);
                final String onlinefile = c2.getString(7);
                String videoid = c2.getString(8);


                home_video_title.setText(Video_Title);
                home_video_text.setText(Video_Desc);
                // The cached video image is used as a full URL, unlike the topic image, which
                // needs the host prefix.
                imageLoader.displayImage(Video_image, home_video_image, video_topic_options);
                relvideo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Network is checked again at click time, because the screen may have been
                        // built offline and the player needs a connection.
                        if (isNetworkAvailable()) {
                            Intent videointent = new Intent(HIVHomeFragment.this, WatchRecentVideo.class);
                            videointent.putExtra("vid", Video_id);
                            videointent.putExtra("videoname", Video_Title);
                            videointent.putExtra("catname", Video_Catname);
                            videointent.putExtra("author", Video_author);
                            videointent.putExtra("onlinefile", onlinefile);
                            videointent.putExtra("desc", Video_Desc);
                            startActivity(videointent);
                        } else
                            Toast.makeText(rootView.getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            if (c3 != null && c3.getCount() != 0) {
                c3.moveToFirst();
                // Indices 0 to 5 follow the inserttopic argument order: row key, topic id,
                // speciality id, title, image path and detail text.
                String Registration_Id = c3.getString(0);
                final String topic_id = c3.getString(1);
                final String speciality_id = c3.getString(2);
                final String topic_title = c3.getString(3);
                String topic_image = c3.getString(4);
                String topic_detail = c3.getString(5);

                home_topic_title.setText(topic_title);
                home_topic_text.setText(topic_detail);

                // The topic image is stored as a path on the server, so the host is prepended to
                // make the URL.
                String  image_url = ServerHost.getHost() + topic_image;
                imageLoader.displayImage(image_url, home_topic_image, topic_options);

                relslider.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (isNetworkAvailable()) {
                            // A topic_id of "0" marks a category entry. It opens the article list
                            // for speciality_id instead of a single article.
                            if (!topic_id.equals("0")) { // Topic Details

                                Intent artdetailsintent = new Intent(rootView.getContext(), DiseaseConditionDetails.class);
                                artdetailsintent.putExtra("ArtId", topic_id);
                                artdetailsintent.putExtra("ArtName", topic_title);
                                startActivity(artdetailsintent);
                            } else {   // Artnames
                                Intent ArtNamesintent = new Intent(rootView.getContext(), DiseaseConditionArtNames.class);
                                ArtNamesintent.putExtra("catid", speciality_id);
                                ArtNamesintent.putExtra("catname", topic_title);
                                startActivity(ArtNamesintent);
                            }
                        } else
                            Toast.makeText(rootView.getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // The cursors are closed before the adapter that produced them.
            c1.close();
            c2.close();
            c3.close();
            completeAdapter.close();


        }


    }

    /**
     * Reads a string from the default shared preferences. It returns "S" when the key is absent.
     */
    private String loadSavedPreferences(String str) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String valueString = sp.getString(str, "S");
        return valueString;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Returns true only when a login row exists but the profile table is empty, that is, the user
     * is logged in with no profile yet. Otherwise it returns false.
     */
    @Override
    public boolean checkDetails() {
        boolean required = false;

        NewLoginManager dbManager = new NewLoginManager(this);

        try {
            // The login database must exist before LoginDBAdapter opens it. A failure to create it
            // is rethrown as an Error, which ends the app rather than returning a value.
            dbManager.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }

        dbManager.close();

        LoginDBAdapter ChkLogin = new LoginDBAdapter(HIVHomeFragment.this);

        ChkLogin.Open();
        Cursor cur1 = ChkLogin.fetchalllogin();
        int count = cur1.getCount();
        if (count != 0) {
            ProfileDBAdapter ChkNewLogin = new ProfileDBAdapter(HIVHomeFragment.this);
            ChkNewLogin.Open();
            Cursor cur = ChkNewLogin.fetchallProfileDetails();

            // Both cursors and adapters are closed on every path before returning.
            if (cur.getCount() == 0)
                required = true;

            cur.close();
            ChkNewLogin.close();
        } else {
            required = false;
        }

        cur1.close();
        ChkLogin.close();

        return required;
    }

    // Capitalises the first letter of each word and lowercases the rest
    @Override
    public String MakeCaps(String str) {
        StringBuilder sb = new StringBuilder();
        try {

            // Worked example: "hELLO wORLD" becomes "Hello World". Splitting on a single space
            // keeps inner runs, so "a  b" gives ["a", "", "b"]. The empty word adds only its
            // separator, so the result is "A  B". Trailing spaces are dropped, because split
            // removes trailing empty strings.
            String[] words = str.split(" ");
            if (words[0].length() > 0) {
                if (words[0].length() == 1) {
                    sb.append(Character.toUpperCase(words[0].charAt(0)));
                } else {
                    sb.append(Character.toUpperCase(words[0].charAt(0))
                            + words[0].subSequence(1, words[0].length())
                            .toString().toLowerCase());
                }
                for (int i = 1; i < words.length; i++) {
                    sb.append(" ");
                    if (words[i].length() == 1) {
                        sb.append(Character.toUpperCase(words[i].charAt(0)));
                    } else if (words[i].length() > 1) {
                        sb.append(Character.toUpperCase(words[i].charAt(0))
                                + words[i]
                                .subSequence(1, words[i].length())
                                .toString().toLowerCase());
                    }
                }
            }
        } catch (Exception e) {
            // On any exception, such as a null input, the input is appended unchanged instead of
            // being capitalised.
            sb.append(str);
        }
        return sb.toString();
    }
    // on Back Button pressed twice close the app.

    @Override
    public void onBackPressed() {
        // A second press within the two-second window closes the app and removes it from the
        // recent tasks list.
        if (doubleBackToExitPressedOnce) {
            CloseApp.exitApplicationAnRemoveFromRecent(this);
            return;
        }

        doubleBackToExitPressedOnce = true;

        Toast.makeText(this,
                getResources().getString(R.string.Press_Back_again_to_exit),
                Toast.LENGTH_SHORT).show();

        // After 2000 ms the flag resets, so a later single press only shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc only asks the runtime to collect; it is not guaranteed to run.
        System.gc();

    }
    /**
     * Walks the view tree depth-first. It detaches each background's drawable callback, then
     * empties each ViewGroup after its children are processed. Any exception stops the walk and is
     * ignored.
     */
    private void unbindDrawables(View view) {
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }catch (Exception e){}
    }

    /**
     * Must run on the main thread, because it sets views and listeners. ProgressTask posts it
     * there after the download. The rootView parameter hides the field, and the click listeners
     * below take their context from it.
     */
    public void OpenTeachingFile(View rootView){
        Log.d("inside_open_comments","inside_open_comments");
        try {
            XMLParser parser = new XMLParser();
            // The download stored in xml is parsed into a DOM document here, and each section
            // below reads only the first element of its tag list.
            Document doc = parser.getDomElement(xml); // getting
            // DOM
            // element

            NodeList DataListNodes = doc.getElementsByTagName("QuestionInfo");
            NodeList qodNodes = doc.getElementsByTagName("QODElement");
            NodeList videoNodes = doc.getElementsByTagName("HIVVideo");
            NodeList topiclist = doc.getElementsByTagName("HIVTopic");

            {
                // One adapter connection serves all four sections and is closed after the
                // teaching-file section.
                CompleteAdapter dbadater = new CompleteAdapter(HIVHomeFragment.this);
                dbadater.Open();

                /**
                 * qod details
                 * */
                if (qodNodes.getLength() != 0) {
                    // The question of the day is only cached. No view on this screen shows it.
                    Element e = (Element) qodNodes.item(0);
                    String qod_Qno = parser.getValue(e, "qod_Qno");
                    String qod_Question = parser.getValue(e, "qod_Question");
                    String qod_Subdate = parser.getValue(e, "qod_Subdate");
                    String qod_GetAnswer = parser.getValue(e, "qod_GetAnswer");
                    Cursor cqod = dbadater.fetchAllqod();
                    // Every cached table holds a single row with key "1". An empty table gets an
                    // insert, and otherwise that row is updated, so the newest feed entry replaces
                    // the old one.
                    if (cqod.getCount() == 0) {
                        dbadater.insertqod("1", qod_Qno, qod_Question,
                                qod_Subdate, qod_GetAnswer);
                    } else {
                        dbadater.updateqod("1", qod_Qno, qod_Question,
                                qod_Subdate, qod_GetAnswer);

                    }
                    cqod.close();

                }

                /**
                 * video
                 * */
                if (videoNodes.getLength() != 0) {
                    // Cache the first video, then show it and link its panel to the player with
                    // the same extras as the offline path.
                    Element e = (Element) videoNodes.item(0);

                    final String Video_id = parser.getValue(e, "Video_id");
                    final String Video_Catname = parser
                            .getValue(e, "Video_Catname");
                    final String Video_Title = parser.getValue(e, "Video_Title");
                    final String Video_Desc = parser.getValue(e, "Video_Desc");
                    final String Video_author = parser.getValue(e, "Video_author");
                    String Video_image = parser.getValue(e, "Video_image");
                    final String onlinefile = parser.getValue(e, "onlinefile");
                    String videoid = parser.getValue(e, "VideoID");
                    Cursor cvideo = dbadater.fetchAllvideo();
                    if (cvideo.getCount() == 0) {
                        dbadater.insertvideo("1", Video_id, Video_Catname,
                                Video_Title, Video_Desc, Video_author,
                                Video_image, onlinefile, videoid);
                    } else {
                        dbadater.updatevideo("1", Video_id, Video_Catname,
                                Video_Title, Video_Desc, Video_author,
                                Video_image, onlinefile, videoid);
                    }
                    cvideo.close();
                    home_video_title.setText(Video_Title);
                    home_video_text.setText(Video_Desc);
                    imageLoader.displayImage(Video_image, home_video_image, video_topic_options);
                    relvideo.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (isNetworkAvailable()) {
                                Intent intent = new Intent(HIVHomeFragment.this, WatchRecentVideo.class);
                                intent.putExtra("vid", Video_id);
                                intent.putExtra("videoname", Video_Title);
                                intent.putExtra("catname", Video_Catname);
                                intent.putExtra("author", Video_author);
                                intent.putExtra("onlinefile", onlinefile);
                                intent.putExtra("desc", Video_Desc);
                                startActivity(intent);
                            } else
                                Toast.makeText(rootView.getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT)
                                        .show();

                        }
                    });
                }

                /**
                 * topic
                 * */
                if (topiclist.getLength() != 0) {
                    // Cache the first topic. The shown image URL is the host plus the topic_image
                    // path, as on the offline path.
                    Element e = (Element) topiclist.item(0);

                    final String topic_id = parser.getValue(e, "topic_id");
                    final String speciality_id = parser.getValue(e, "speciality_id");
                    final String topic_title = parser.getValue(e, "topic_title");
                    String topic_image = parser.getValue(e, "topic_image");
                    String topic_detail = parser.getValue(e, "topic_detail");

                    Cursor ctopic = dbadater.fetchAlltopic();
                    if (ctopic.getCount() == 0) {
                        dbadater
                                .inserttopic("1", topic_id, speciality_id,
                                        topic_title, topic_image,
                                        topic_detail);
                    } else {
                        dbadater.updatetopic("1", topic_id,
                                speciality_id, topic_title,
                                topic_image, topic_detail);
                    }
                    ctopic.close();

                    home_topic_title.setText(topic_title);
                    home_topic_text.setText(topic_detail);

                    String  image_url = ServerHost.getHost() + topic_image;
                    imageLoader.displayImage(image_url, home_topic_image, topic_options);

                    relslider.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (isNetworkAvailable()) {
                                // "0" marks a category entry, so the speciality's article list
                                // opens; any other id opens that article's details.
                                if (!topic_id.equals("0")) { // Topic Details

                                    Intent artdetailsintent = new Intent(
                                            rootView.getContext(),
                                            DiseaseConditionDetails.class);
                                    artdetailsintent.putExtra("ArtId", topic_id);
                                    artdetailsintent.putExtra("ArtName",
                                            topic_title);
                                    startActivity(artdetailsintent);
                                } else {   // Artnames
                                    Intent ArtNamesintent = new Intent(rootView.getContext(), DiseaseConditionArtNames.class);
                                    ArtNamesintent.putExtra("catid",
                                            speciality_id);
                                    ArtNamesintent.putExtra("catname", topic_title);
                                    startActivity(ArtNamesintent);
                                }
                            } else
                                Toast.makeText(rootView.getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT)
                                        .show();
                        }
                    });
                }

                /**
                 * Teaching Files
                 * */
                if (DataListNodes.getLength() != 0) {
                    // Cache the first teaching file and show its title, question and diagnosis
                    // text in the grand round panel.
                    Element e = (Element) DataListNodes.item(0);

                    String Title = parser.getValue(e, "teach_Title");
                    String Author = parser.getValue(e, "teach_Author");
                    String AuthorDetails = parser.getValue(e,
                            "teach_AuthorDetails");
                    String Question = parser.getValue(e, "teach_Question");
                    String Discussion = parser.getValue(e, "teach_Discussion");
                    String Diagnosis = parser.getValue(e,
                            "teach_DiagnosisButtoText");
                    String Subdate = parser.getValue(e, "teach_subdate");
                    String CorrectAns = parser.getValue(e, "teach_correctanswer");
                    // Reads the same teach_correctanswer tag as CorrectAns; this copy is only
                    // written to the log.
                    String teachonlinecorrectans = parser.getValue(e, "teach_correctanswer");
                    String CaseImage = parser.getValue(e, "teach_CaseImage");
                    String TableImage = parser.getValue(e, "teach_TableImage");

                    String GetAnswer = parser.getValue(e, "teach_GetAnswer");
                    Log.d("teachonlinecorrectans",teachonlinecorrectans);
                    teachonlinecorrectans.trim().replace("\n",	"<br />");
                    String teach_address = parser.getValue(e, "teach_corr_address");
                    String teach_email = parser.getValue(e, "teach_authemail");
                    final String teach_keywords = parser.getValue(e, "teach_keywords");
                    final String teach_tbl_desc = parser.getValue(e, "teach_tblimg_desc");
                    final String teach_img_desc = parser.getValue(e, "teach_img_desc");
                    final String teach_multauthor = parser.getValue(e, "teach_plain_author_name");
                    final String teach_img_table = parser.getValue(e, "teach_img_table");
                    String qid = parser.getValue(e, "teach_qid");
                    // The question id is trimmed before being stored and passed to the image and
                    // table refresh, so surrounding whitespace in the feed does not change the
                    // key.
                    final String teach_qid = qid.trim();
                    Cursor ctfile = dbadater.fetchAllteachingfile();
                    Log.d("new_fech", String.valueOf(ctfile.getCount()));
                    if (ctfile.getCount() == 0) {
                        // The argument order here fixes the column positions that the offline path
                        // reads by index, such as 2, 5 and 9.
                        dbadater.insertteachingfile(
                                "1",
                                teach_qid,
                                Title,
                                Author,
                                AuthorDetails,
                                Question,
                                Discussion,
                                CaseImage,
                                TableImage,
                                Diagnosis,
                                GetAnswer,
                                Subdate,
                                CorrectAns, teach_address, teach_email, teach_keywords, teach_tbl_desc,
                                teach_img_desc, teach_multauthor, teach_img_table);
                    } else {
                        dbadater.updateteachingfile(
                                "1",
                                teach_qid,
                                Title,
                                Author,
                                AuthorDetails,
                                Question,
                                Discussion,
                                CaseImage,
                                TableImage,
                                Diagnosis,
                                GetAnswer,
                                Subdate,
                                CorrectAns, teach_address, teach_email, teach_keywords, teach_tbl_desc,
                                teach_img_desc, teach_multauthor, teach_img_table
                        );
                    }
                    ctfile.close();

                    // The match ignores case and surrounding whitespace, so " TRUE " counts as
                    // true. Otherwise the cached inter tables and images under prefix "T" are
                    // deleted.
                    if (teach_img_table.toLowerCase().trim().equals("true")){
                        RefreshInterImageTables("T", teach_qid, dbadater);
                    }
                    else{
                        dbadater.deleteInterTablesByIntePrefix("T");
                        dbadater.deleteInterImagesByIntePrefix("T");
                    }

                    home_grandround_title.setText(Title);
                    home_grandround_text
                            .setText(Question);
                    home_grandround_question
                            .setText(Diagnosis);



                }
                // Any exception above skips the remaining sections and is discarded, so the panels
                // keep whatever earlier sections had set.
                dbadater.close();

            }
        } catch (Exception e) {
        }
    }


    /**
     * Downloads the home feed off the main thread. Before that it checks that the local
     * interactives database can be read, and recreates it if it can't.
     */
    private class ProgressTask extends AsyncTask<Void, Void, Void> {

        Exception exception;
        /**
         * Looked up when the task is constructed, which happens on the main thread in onCreate.
         */
        final RelativeLayout qofdaylyout = (RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
        final RelativeLayout qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onPostExecute already runs on the main thread, so runOnUiThread executes this
            // Runnable at once. The placeholders are hidden without waiting for the posted parse
            // to finish.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shimmerLayout1.setVisibility(View.GONE);
                    shimmerLayout2.setVisibility(View.GONE);
                    shimmerLayout3.setVisibility(View.GONE);

                }
            });

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A probe query. If reading the teaching-file table throws, the database is treated as
            // unusable and rebuilt below.
            CompleteAdapter dbAdapter = new CompleteAdapter(HIVHomeFragment.this);
            dbAdapter.Open();
            boolean reset = false;
            try {
                dbAdapter.fetchAllteachingfile();
            } catch (Exception ex) {
                reset = true;
            } finally {
                dbAdapter.close();
            }
            // the local tables could not be read, so recreate the database
            if (reset) {
                try {
                    // Deletes the database file by name, ignoring failures, so that
                    // Mymanager.createDataBase starts from a fresh copy.
                    deleteDatabase("ped_current_interactives_apr21.db");
                } catch (Exception ex) {
                }
                Mymanager dbManager = new Mymanager(HIVHomeFragment.this);
                try {
                    dbManager.createDataBase();
                } catch (IOException e) {
                    // A failed rebuild is rethrown as an Error on the worker thread, and the
                    // download is never reached.
                    throw new Error("Unable to create database");
                }
                dbManager.close();
            }

            XMLParser parser = new XMLParser();
            // A blocking network call, allowed here because doInBackground runs off the main
            // thread. The email is appended unencoded as the query value.
            xml = parser.getXmlFromUrl(URL+"?email="+uemail);


            // The extra thread only posts OpenTeachingFile to the main thread and returns. Parsing
            // and the view updates happen there, because they touch views.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("inside_if", "inside if");
                                OpenTeachingFile(rootView); // shows the downloaded qod, video, topic and teaching file
                            }
                        });

                    } catch (Exception ex) {
                    }


                }
            });
            thread.start();
            return null;

        }

    }
}
