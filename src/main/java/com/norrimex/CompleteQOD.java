/*
 * Shows one question of the week with its expert answer and loads its user answers in batches.
 * onCreate reads the question, expert opinion and question number from the intent extras, fills
 * the header views and wires the buttons. grabURL starts a GrabURL task whose background step
 * fetches an XML batch, offset by the number of answers already held in section_list. The parsed
 * rows are appended to section_list on the main thread and the adapter is rebuilt over the whole
 * list; then onPostExecute or onCancelled hides the progress row. Back and the up button both
 * close the listrel panel first when it is showing.
 */
package com.norrimex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CompleteQOD extends MainActivity {


    public static final String TAG = "CompleteQOD";
    private final Handler handler = new Handler();
    TextView txt_no_answer, cancel_text;
    FrameLayout content;
    RelativeLayout listrel;
    View rootView;
    ListView teachinglistview;
    String teach_querynumber = "";
    View footer;
    View_Qod_Answer_Adapter view_qod_answer_adapter;
    ProgressDialog myDialog;
    /**
     * Holds every answer loaded so far. Its size is the start_from offset of the next request, and
     * it is grown only on the main thread.
     */
    private ArrayList<HomeCardItems> section_list = new ArrayList<HomeCardItems>();
    int pageCount = 1;
    boolean first_list_load = false;
    boolean is_last = false;
    /**
     * Overwritten with each response's PageCount.
     */
    int totalpages = 1;
    private String strDay = "";
    boolean teaachcancel = false;
    boolean teaachtblcancel = false;
    /**
     * Every image state (loading, empty URI or failed) falls back to pedi_thumbnail. Images use
     * memory and disk caching and RGB_565 bitmaps, which take two bytes per pixel.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pedi_thumbnail)
            .showImageForEmptyUri(R.drawable.pedi_thumbnail)
            .showImageOnFail(R.drawable.pedi_thumbnail).cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Sets an animated drawable again as the action-bar background on each invalidation, and runs
     * its frames on handler.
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
    private Drawable oldBackground = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.status_bar_2));


        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // Configures the shared ImageLoader singleton with default settings for this activity's
        // context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,R.string.drawer_open,R.string.drawer_close){

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Question of the Week");
                invalidateOptionsMenu();

            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("HIV in Children");
                invalidateOptionsMenu();

            }

        } ;


        // With the drawer indicator off and home-as-up on, a tap on the action-bar home icon
        // reaches onOptionsItemSelected and behaves like back.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout.setDrawerListener(mDrawerToggle);
        ListView listView = (ListView) findViewById(R.id.left_drawer);
        // Marks position 13 of the drawer list as checked.
        listView.setItemChecked(13, true);

        getSupportActionBar().setTitle("Question of the Week");
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = li.inflate(R.layout.descriptionqod, null, false);
        content = (FrameLayout) findViewById(R.id.content);
        content.addView(rootView, 0);
        teachinglistview = (ListView) rootView.findViewById(R.id.teachinglistview);

        // The launching intent must carry extras, and ExpertOpinion must be non-null because
        // equals is called on it. An empty value shows the fallback text instead.
        Bundle extras = getIntent().getExtras();
        String query = extras.getString("query");
        String admin = extras.getString("admin");
        String date = extras.getString("date");
        // Kept in a field because the answers button and every GrabURL request use it as the
        // question id.
        teach_querynumber = extras.getString("querynumber");
        String flag = extras.getString("flag");
        String expert_opinion = extras.getString("ExpertOpinion");
        TextView queryText = (TextView) rootView.findViewById(R.id.qod_query);
        TextView expertOpp = (TextView) rootView.findViewById(R.id.expert_opinion_qod_ans);
        queryText.setText(query);
        if (expert_opinion.equals("") == false) {
            expertOpp.setText(expert_opinion);
        } else {
            expertOpp.setText("No Expert Answer Available");
        }
        TextView comments_count = (TextView) rootView.findViewById(R.id.comments_count);

        cancel_text = (TextView) rootView.findViewById(R.id.cancel_text);
        // The same panel is also closed by back and by the up button.
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listrel = (RelativeLayout) rootView.findViewById(R.id.listrel);
                listrel.setVisibility(View.GONE);
            }
        });
        Button getcomments = (Button) rootView.findViewById(R.id.viewanswer);
        // Opens the full answer list, passing the question number as the question_id extra.
        getcomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompleteQOD.this, View_qod_All_Answer.class);
                Bundle b = new Bundle();
                b.putString("question_id", teach_querynumber);
                intent.putExtras(b);
                startActivity(intent);
            }
        });


    }

    /**
     * Parses a submitdate in yyyy-MM-dd HH:mm:ss form after trimming it and turning each 'T' into
     * a space. DateFormat.parse ignores any text after the seconds, and an unparseable value
     * returns null.
     */
    private Date ConvertToDate(String CurrentDate) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = CurrentDate.trim();
        s = s.replace('T', ' ');
        Date d = null;
        try {
            d = f.parse(s);
            System.out.println(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Starts one GrabURL task for url. tot_item becomes totalItems, which picks the row selected
     * after the batch is shown, and vis_item is stored as visibleItems.
     */
    public void grabURL(String url, int tot_item, int vis_item) {
        Log.d("Android Spinner JSON", url);
        GrabURL task = new GrabURL();
        task.totalItems = tot_item;
        task.visibleItems = vis_item;
        task.execute(new String[]{url});
    }

    /**
     * Fetches and parses one batch of answers off the main thread. Inside this class, content is
     * the String result rather than the activity's FrameLayout, and error marks a failed fetch.
     */
    private class GrabURL extends AsyncTask<String, Void, String> {
        public int totalItems = 0;
        public int visibleItems = 0;
        private static final int REGISTRATION_TIMEOUT = 3 * 1000;
        private static final int WAIT_TIMEOUT = 30 * 1000;
        private String content = null;
        private boolean error = false;

        protected void onPreExecute() {

        }

        protected String doInBackground(String... urls) {

            try {


                String URL_xml = urls[0];
                XMLParser parser = new XMLParser();
                String xml = null;
                int totalItem = totalItems;
                {
                    Log.d("questioniddddd", teach_querynumber);
                    // start_from is the count of answers already held, so with 20 rows loaded the
                    // request asks for rows from offset 20 of question lst_qid.
                    xml = parser.getXmlFromUrl(URL_xml + "?start_from=" + section_list.size() + "&lst_qid=" + teach_querynumber);
                    Log.d("xml_url", URL_xml + "?start_from=" + section_list.size() + "&lst_qid=" + teach_querynumber);
                }
                Document doc = parser.getDomElement(xml); // getting DOM element
                NodeList nl_start = doc.getElementsByTagName("QODAnswerList");

                Log.d("nl_length", String.valueOf(nl_start.getLength()));
                // A response without a QODAnswerList element adds no rows. The footer is removed
                // on the main thread, and the task finishes normally with a null result.
                if (nl_start.getLength() == 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            teachinglistview.removeFooterView(footer);
                        }
                    });
                } else {
                    nl_start = doc.getElementsByTagName("QODAnswerList");

                    String pagecount, lastpage;
                    // Only the first QODAnswerList element is read. A PageCount that is not an
                    // integer makes parseInt throw, which lands in the catch below.
                    if (nl_start.getLength() != 0) {
                        Element e = (Element) nl_start.item(0);
                        pagecount = parser.getValue(e, "PageCount");
                        lastpage = parser.getValue(e, "LastPage");
                        totalpages = Integer.parseInt(pagecount);
                        // LastPage is compared after trimming and lower-casing, so "True" and "
                        // TRUE " both mark the last page.
                        if (lastpage.trim().toLowerCase().equals("true"))
                            is_last = true;
                    }
                    NodeList nl = doc.getElementsByTagName("QODAnswer");
                    Log.d("nl_start_lenght", String.valueOf(nl.getLength()));
                    Calendar calendar = Calendar.getInstance();
                    // Rows are collected in a local list first, so section_list changes only on
                    // the main thread and in a single addAll.
                    final ArrayList<HomeCardItems> page = new ArrayList<HomeCardItems>();
                    if (nl.getLength() != 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            String q_id = parser.getValue(e, "q_id");
                            String dr_name = parser.getValue(e, "drname");
                            String email = parser.getValue(e, "email");

                            String u_id = parser.getValue(e, "userid");
                            String answer = parser.getValue(e, "answer");
                            String question_id = parser.getValue(e, "quesid");
                            String date = parser.getValue(e, "submitdate");
                            String ans = parser.getValue(e, "ansshow");
                            String querynumber = parser.getValue(e, "querynumber");

                            Log.d("dateofpost", date);
                            calendar = Calendar.getInstance();
                            // If a submitdate fails to parse, the null date makes setTime throw.
                            // That aborts the rest of the batch, and none of its rows reach
                            // section_list.
                            Date date1 = ConvertToDate(date);
                            calendar.setTime(date1);
                            // Each row keeps a relative age such as "3 Days ago" instead of the
                            // raw date, computed when the batch is parsed.
                            strDay = GetAge(calendar.getTime()) + " ago";
                            Log.d("strDay", strDay);
                            {

                                HomeCardItems items = new HomeCardItems();
                                // quesid must be an integer; otherwise parseInt throws and the
                                // whole batch is dropped through the catch.
                                items.question_id = Integer.parseInt(question_id);
                                items.doctor_name = dr_name;
                                items.email = email;
                                items.userid = u_id;
                                items.answer = answer;
                                items.teach_date = strDay;
                                items.querynumber = querynumber;
                                items.ansshow = ans;
                                page.add(items);

                                Log.d("size", String.valueOf(section_list.size()));
                            }
                        }
                        Log.d("size1", String.valueOf(section_list.size()));

                    }

                    // This runnable is posted before doInBackground returns, so it runs on the
                    // main thread ahead of onPostExecute, which then sees the new list count.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            section_list.addAll(page);
                            // passing all the values into the Adapter
                            Log.d("Lgdfrehtgyuetgyg", String.valueOf(section_list.size()));
                            // The adapter is rebuilt over the full section_list for every batch
                            // and set again on the list, so all rows loaded so far are shown.
                            view_qod_answer_adapter = new View_Qod_Answer_Adapter(CompleteQOD.this, R.id.txt_comments, section_list, rootView);
                            Log.d("adapter_count", String.valueOf(view_qod_answer_adapter.getCount()));
                            view_qod_answer_adapter.notifyDataSetChanged();
                            teachinglistview.setAdapter(view_qod_answer_adapter);
                            Log.d("listvieweqwndfrwjfbgrwg", String.valueOf(teachinglistview.getCount()));
                            Log.d("totalItems", String.valueOf(totalItems));
                            // With totalItems 20 the list moves to row 19; a value of zero skips
                            // the selection.
                            if (totalItems != 0)
                                teachinglistview.setSelection(totalItems - 1);
                            Log.e("first_list_load", "true");
                            first_list_load = true;
                            // removeFooterView is guarded because an exception here would
                            // otherwise escape on the main thread.
                            try {
                            teachinglistview.removeFooterView(footer);
                        }catch(Exception e){

                            }

                        }
                    });
                    Log.d("LIstvboisdjiwh", String.valueOf(section_list.size()));
                }
            } catch (Exception e) {
                Log.w("HTTP3:", e);
                content = e.getMessage();
                error = true;
                // A cancelled task runs onCancelled, not onPostExecute, so the progress row is
                // hidden there and the generic server toast is shown.
                cancel(true);
            }
            return content;
        }

        /**
         * The toast sits near the top of the screen, offset 25 px to the right and 400 px down.
         */
        protected void onCancelled() {
            rootView.findViewById(R.id.progressrel).setVisibility(View.GONE);
            Toast toast = Toast.makeText(CompleteQOD.this, "Error connecting to Server", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }

        /**
         * Hides the progress row, then shows "There is no answer for this question." whenever the
         * list holds no rows, including when the response had no QODAnswerList.
         */
        protected void onPostExecute(String content) {
            RelativeLayout progressrel = (RelativeLayout) rootView.findViewById(R.id.progressrel);
            progressrel.setVisibility(View.GONE);
            txt_no_answer = (TextView) rootView.findViewById(R.id.txt_comments);
            teachinglistview = (ListView) rootView.findViewById(R.id.teachinglistview);
            if (teachinglistview.getCount() == 0) {
                txt_no_answer.setText("There is no answer for this question.");
                txt_no_answer.setVisibility(View.VISIBLE);
            } else {
                txt_no_answer.setVisibility(View.GONE);
            }


            if (error) {
                Toast toast = Toast.makeText(CompleteQOD.this, content, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            }
        }
    }

    // Returns the time elapsed since the given date as readable text
    private String GetAge(Date birthdate) {
        String result = "";
        Calendar calendar = Calendar.getInstance();
        long timeMilli2 = calendar.getTime().getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthdate);

        long timeMilli = cal.getTime().getTime();
        long timeDiff = timeMilli2 - timeMilli;
        // The millisecond difference is split into whole days plus the remaining hours, minutes
        // and seconds. For example, 3 h 20 m gives diffDays 0, diffHours 3 and diffMinutes 20.
        long diffDays = timeDiff / (24 * 60 * 60 * 1000);
        long diffHours = timeDiff % (86400000) / (3600000);
        long diffMinutes = timeDiff % (86400000) % (3600000) / (60000);
        long diffSec = timeDiff % (86400000) % (3600000) % (60000) / (1000);

        long month1 = 31;
        long year = 365;
        long month = 30;

        // Under 31 days the text is in days or, on the same day, in the largest nonzero hour or
        // minute unit. For example, 45 minutes gives "45 Minutes" and 12 seconds gives "12
        // Seconds".
        if(diffDays < month1){

            if (diffDays == 0){
                if(diffHours < 24 && diffHours > 0){
                    result = diffHours == 1 ? "1 Hour" : String.valueOf(diffHours)
                            + " Hours";
                }
                else if(diffMinutes < 60 && diffMinutes > 0){
                    result = diffMinutes == 1 ? "1 Minute"
                            : String.valueOf(diffMinutes) + " Minutes";
                }else {
                    // A date up to a minute in the future gives negative seconds, because Java
                    // division and remainder keep the sign. So -30 s yields diffSec -30, which is
                    // shown as "30 Seconds".
                    if(diffSec < 60){
                        result = diffSec == 1 ? "1 Second" : diffSec < 0 ? String.valueOf(60 - diffSec * -1)
                                + " Seconds" : String.valueOf(diffSec) + " Seconds";
                    }else
                        result = "Few hours";
                }

            }else
            result = diffDays == 1 ? "1 Day" : String.valueOf(diffDays) + " Days";

        }else if(diffDays >= year){
            // From 365 days on, the result is in whole years, so 800 days gives "2 Years".
            int diff = (int) (diffDays/year);
            result = diff == 1 ? "1 Year" : String.valueOf(diff) + " Years";
        }else {
            // From 31 to 364 days the result is in whole 30-day months: 31 days gives "1 Month"
            // and 75 days gives "2 Months".
            int diff = (int) (diffDays/ month);
            result = diff == 1 ? "1 Month" : String.valueOf(diff) + " Months";
        }


        return result;

    }

    @Override
    public void onBackPressed() {

        // Back first closes the listrel panel when it is visible and consumes the press; otherwise
        // the press goes to MainActivity's handling.
        listrel = (RelativeLayout) rootView.findViewById(R.id.listrel);
        if (listrel.getVisibility() == View.VISIBLE) {
            listrel.setVisibility(View.GONE);
            Log.d("back", "temp1");
        } else {
            super.onBackPressed();
            Log.d("back", "temp2");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home){
            // home_back_executed is set before the same panel-or-back logic as onBackPressed, and
            // super.onOptionsItemSelected is still called afterwards for every item.
            home_back_executed = true;
            listrel = (RelativeLayout) rootView.findViewById(R.id.listrel);
            if (listrel.getVisibility() == View.VISIBLE) {
                listrel.setVisibility(View.GONE);
                Log.d("back", "temp1");
            } else {
                super.onBackPressed();
                Log.d("back", "temp2");
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
