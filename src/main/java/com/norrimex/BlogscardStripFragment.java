/*
 * A fragment that shows a paged list of blog cards for one tab: position 0 requests blogs.aspx,
 * position 1 requests myblogs.aspx, and any other position shows a blank layout. onCreate and
 * onCreateView read the signed-in email and a parent flag from local database tables, then build
 * the request URL from that email and the device's UTC offset. Each request runs in a GrabURL
 * task. The task downloads XML in the background, then on the UI thread appends every BlogDetails
 * entry to the parallel section lists and adapter_list and sets a new BlogFileAdapter. The scroll
 * listener asks for the next page when the list end is visible, gated by first_list_load,
 * pageCount and totalpages. A tap on a row opens BlogDescribe with that row's fields, using
 * request code 1.
 */
package com.norrimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Nothing in this class clears the section lists or adapter_list, so every page that arrives is
 * appended after those already loaded, and start_from grows with them.
 */
public class BlogscardStripFragment extends Fragment {

    /**
     * Adapter over the local login table. The current row of its cursor supplies uemail, and an
     * empty table sets nologin instead.
     */
    private LoginDBAdapter ChkLogin;
    /**
     * Adapter over the profile table. It is opened and read only when a login row exists, and only
     * to set parentlogin.
     */
    private ProfileDBAdapter ChkNewLogin;

    /** The fragment argument representing the section number for a
     *fragment. */
    private static final String ARG_POSITION = "position";
    FrameLayout content, qofday;
    View rootView;
    /**
     * Of these views, only qofdayspinner and nointernet are bound in onCreateView. qofdayspinner
     * holds the loading progressBar, and nointernet is shown when no network exists at view
     * creation and retries the first request when tapped.
     */
    RelativeLayout qofdaylyout,listrel,nointernet,qofdayspinner;
    /**
     *The fragment argument representing the section number for a
     *fragment. */
    private int position;
    /**
     * Counts pages already requested, starting at 1 for the first request made in onCreateView.
     * The scroll listener raises it as soon as it asks for the next page, before any reply. With
     * totalpages 3, two more requests are made and then paging stops, because 3 < 3 is false.
     */
    int pageCount = 1;
    /**
     * This flag gates paging. It stays false until a page has been applied on the UI thread. It is
     * cleared as soon as the next page is requested and set again after the adapter is rebuilt or
     * the request fails.
     * The many onScroll calls in between therefore cannot queue the same page twice.
     */
    boolean first_list_load = false;
    /**
     * Becomes true when the first ViewBlogs element's LastPage text, trimmed and lowercased,
     * equals "true", so " TRUE " counts. Nothing here sets it back to false.
     */
    boolean is_last = false;
    /**
     * Set from PageCount through Integer.parseInt in doInBackground. A missing or non-numeric
     * value throws, which the catch turns into a cancelled task with an error toast.
     */
    int totalpages = 1;
    ArrayAdapter<String> ad;
    View_Answer_Adapter view_answer_adapter;
    TextView txt_no_answer,cancel_text;
    ListView teachinglistview,listView;
    /**
     * uemail is the Email_Id column of the current login row and is sent as the userid query
     * parameter. With no login row it stays null, and string concatenation then puts the text null
     * into the URL.
     */
    private String getanswer,uemail;
    RelativeLayout norecords;
    ProgressDialog myDialog;
    String xml,qid,reason;
    ProgressBar progressBar;
    /**
     * footer always refers to the most recently inflated progress_bar view. Each request inflates
     * a new one and adds it to the list, and every removeFooterView call in this class targets
     * whichever one the field holds at that moment.
     */
    View footer,footer1;
    /**
     * The field is static, so every instance shares the view passed to the latest newInstance
     * call. It is not stored in the arguments bundle.
     */
    static ImageView ivLaunchPicker;
    /**
     * These are the cards that BlogFileAdapter shows. It gains one item per BlogDetails element,
     * at the same index as the section lists, and an empty list after a load makes norecords show
     * in place of the list.
     */
    private ArrayList<BlogCardItems> adapter_list = new ArrayList<BlogCardItems>();
    private ArrayList<BlogCardItems> section_list1 = new ArrayList<BlogCardItems>();
    /**
     * The section_* lists run in parallel. Each BlogDetails element adds exactly one entry to
     * every list, in the same order. So index i in each list describes the same blog and matches
     * row i of the list view. A new field must be appended for every element on the UI thread, or
     * the click handler reads entries from another blog or past the end of the list.
     */
    ArrayList<String> section_blogid = new ArrayList<String>();
    ArrayList<String> section_blog_catid = new ArrayList<String>();
    ArrayList<String> section_blog_catname = new ArrayList<String>();
    ArrayList<String> section_blog_title = new ArrayList<String>();
    ArrayList<String> section_blog_text = new ArrayList<String>();
    ArrayList<String> section_blog_text_plain = new ArrayList<String>();
    ArrayList<String> section_blog_image = new ArrayList<String>();
    ArrayList<String> section_blog_by = new ArrayList<String>();
    ArrayList<String> section_blog_on = new ArrayList<String>();
    ArrayList<String> section_blog_status = new ArrayList<String>();
    ArrayList<String> section_blog_username = new ArrayList<String>();
    ArrayList<String> section_blog_like_count = new ArrayList<String>();
    ArrayList<String> section_blog_like_byme = new ArrayList<String>();
    ArrayList<String> section_blog_vote_byme = new ArrayList<String>();
    ArrayList<String> section_blog_my_vote = new ArrayList<String>();
    ArrayList<String> section_blog_vote_up = new ArrayList<String>();
    ArrayList<String> section_blog_vote_down = new ArrayList<String>();
    ArrayList<String> section_blog_replies_count = new ArrayList<String>();
    /**
     * Each blog gets a new empty tag list. The same list object is stored in its
     * BlogCardItems.blogtags and is later sent as the "tagslist" extra.
     */
    ArrayList<ArrayList<BlogTag>> section_blog_tags = new ArrayList<ArrayList<BlogTag>>();
    ArrayList<String> section_blog_add_author = new ArrayList<String>();
    private String strDay = "";

    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;

    /**
     * parentlogin is true when the profile's parent column equals "True", or when reading that
     * column throws. nologin is true when the login table has no rows.
     */
    boolean parentlogin=false,nologin=false,teaachcancel=false,teaachtblcancel=false;

    /**
     * UIL display options. They show pedi_thumbnail while loading, for an empty URI and on
     * failure, and cache in memory and on disk. RGB_565 uses 2 bytes per pixel instead of the 4 of
     * ARGB_8888.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pedi_thumbnail)
            .showImageForEmptyUri(R.drawable.pedi_thumbnail)
            .showImageOnFail(R.drawable.pedi_thumbnail)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The tab position goes into the arguments Bundle, so the framework passes it back in when it
     * re-creates the fragment. onCreate reads it from there, and calling getArguments on a
     * fragment built without this method would return null.
     */
    public static BlogscardStripFragment newInstance(int position, ImageView launchPicker) {
        ivLaunchPicker = launchPicker;
        BlogscardStripFragment f = new BlogscardStripFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * Request code 1 is the code the row click handlers pass when they open BlogDescribe. Only a
     * RESULT_OK reply is read. The four returned extras are read here, but the lists and adapter
     * are left unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){
                String blogid=data.getStringExtra("blogid");
                String blog_like_byme=data.getStringExtra("blog_like_byme");
                String blog_like_count=data.getStringExtra("blog_like_count");
                String blog_replies_count=data.getStringExtra("blog_replies_count");
                if(position == 0) {
                    Log.d("blog_like_byme_0", blog_like_byme);
                }
                else if(position == 1) {
                    Log.d("blog_like_byme_1", blog_like_byme);
                }
                // This line logs for every tab, including 0 and 1, after the tab-specific line
                // above.
                Log.d("blog_like_byme_2", blog_like_byme);
            }
        }
    }//onActivityResult

        /**
         * Runs before onCreateView, so position is set before the layout choice there.
         * onCreateView repeats the login lookup with the activity as context, so uemail and the
         * flags are read again each time the view is built.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
            position = getArguments().getInt(ARG_POSITION);
            // Initialises the shared ImageLoader singleton with the library's default
            // configuration built from this context.
            imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
            ChkLogin = new LoginDBAdapter(getContext());
            ChkNewLogin = new ProfileDBAdapter(getContext());
            ChkLogin.Open();
            Cursor c = ChkLogin.fetchalllogin();
            // startManagingCursor ties the cursor's lifecycle to the hosting activity, so it is
            // not closed here.
            getActivity().startManagingCursor(c);
            if (c.getCount() != 0) {
                uemail = c.getString(c.getColumnIndex("Email_Id"));
                ChkNewLogin.Open();
                Cursor d = ChkNewLogin.fetchallProfileDetails();
                getActivity().startManagingCursor(d);
                if (d.getCount() != 0) {
                    try{
                        // getColumnIndex returns -1 for a missing column, and the read then
                        // throws. The catch below treats that case, and any other failure, as a
                        // parent login.
                        if (d.getString(d.getColumnIndex("parent")).equals("True")) {
                            parentlogin = true;
                        }
                    }catch (Exception e){
                        parentlogin = true;
                    }
                }
            } else {
                nologin = true;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            setHasOptionsMenu(true);
            ChkLogin = new LoginDBAdapter(getActivity());
            ChkNewLogin = new ProfileDBAdapter(getActivity());
            ChkLogin.Open();
            Cursor c = ChkLogin.fetchalllogin();
            getActivity().startManagingCursor(c);
            if (c.getCount() != 0) {
                uemail = c.getString(c.getColumnIndex("Email_Id"));
                ChkNewLogin.Open();
                Cursor d = ChkNewLogin.fetchallProfileDetails();
                getActivity().startManagingCursor(d);
                if (d.getCount() != 0) {
                    try{
                        if (d.getString(d.getColumnIndex("parent")).equals("True")) {
                            parentlogin = true;
                        }
                    }catch (Exception e){
                        parentlogin = true;
                    }
                }
            } else {
                nologin = true;
            }

            // A Date holds only an instant, so the GMT calendar has no effect on the zone. The "Z"
            // pattern formats in the device's default zone as an RFC 822 offset such as +0530 or
            // -0800, and that offset is what the server receives.
            Date d = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
            SimpleDateFormat utcFormat = new SimpleDateFormat("Z");
            String offset = utcFormat.format(d);
            // Tabs 0 and 1 are wired the same way. They differ only in the endpoint, blogs.aspx
            // here and myblogs.aspx below, which is used for the first load, for retries and for
            // every later page.
            if(position == 0) {
                rootView = inflater.inflate(R.layout.blogfile, container, false);
                progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
                qofdayspinner = (RelativeLayout)rootView.findViewById(R.id.qofdayspinner);
                nointernet = (RelativeLayout)rootView.findViewById(R.id.nointernet);
                norecords=(RelativeLayout)rootView.findViewById(R.id.norecords);
                Log.d("position", "1");
                listView = (ListView)rootView.findViewById(R.id.previous_list);
                // The first page is requested with totalItems 0, so no row is selected after it
                // loads. The footer is added after grabURL returns, but the task's UI runnable can
                // only run after this method ends on the main thread, so the footer is always in
                // place when the runnable removes it.
                if (isNetworkAvailable() == true)
                {
                    qofdayspinner.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    final String url = ServerHost.getHost() + "/app-services/blogs/blogs.aspx?userid="+uemail+"&offset="+offset;
                    this.grabURL(url,0,0);
                    LayoutInflater inflater1 = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    footer = inflater1.inflate(R.layout.progress_bar, null,false);
                    listView.addFooterView(footer);
                } else {
                    nointernet.setVisibility(View.VISIBLE);
                }
                // A tap re-checks connectivity. If a network exists, it hides this overlay and
                // repeats the first-page request with a fresh footer. Otherwise it only shows a
                // toast.
                nointernet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isNetworkAvailable() == true) {
                            nointernet.setVisibility(View.GONE);
                            qofdayspinner.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            String url = ServerHost.getHost() + "/app-services/blogs/blogs.aspx?userid="+uemail+"&offset="+offset;
                            grabURL(url,0,0);
                            LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            footer = inflater.inflate(R.layout.progress_bar, null,false);
                            listView.addFooterView(footer);
                        } else {
                            Toast toast = Toast.makeText(getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });
                // onScroll fires on every scroll step and layout pass, so only the first_list_load
                // gate prevents repeated requests. onScrollStateChanged is left empty.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }
                    @Override
                    public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItems) {

                        Log.v("Get position 1","--firstItem:"+firstVisibleItem+"  visibleItemCount:"+visibleItemCount+"  totalItems:"+totalItems+"  pageCount:"+pageCount+" first_list_load:"+first_list_load);
                        if(first_list_load) {
                            Log.e("Get position 2", "--firstItem:" + firstVisibleItem + "  visibleItemCount:" + visibleItemCount + "  totalItems:" + totalItems + "  pageCount:" + pageCount + "  is_last ::" + is_last);
                            // item is one past the last visible index. With 10 rows and no footer,
                            // firstVisibleItem 4 and visibleItemCount 6 give 10, which reaches
                            // totalItems 10, so the next page is requested.
                            int item = firstVisibleItem + visibleItemCount;
                            if (pageCount < totalpages) {
                                Log.e("Get position 3", "SDFS");
                                // load the next page once the end of the list is reached
                                if (item >= totalItems)
                                {
                                    first_list_load = false;
                                    // A zero-delay post on a Handler created on the main thread
                                    // runs the footer insertion and the request on a later pass of
                                    // the main loop, not inside this scroll callback.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String url = ServerHost.getHost() + "/app-services/blogs/blogs.aspx?userid="+uemail+"&offset="+offset;
                                            LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            footer = inflater.inflate(R.layout.progress_bar, null,false);
                                            listView.addFooterView(footer);
                                            // The captured totalItems later becomes
                                            // setSelection(totalItems - 1). With 10 rows loaded,
                                            // index 9 is selected, so after setAdapter resets the
                                            // scroll the list reopens at the last row of the
                                            // earlier page.
                                            grabURL(url,totalItems,visibleItemCount);
                                        }
                                    }, 0);
                                    pageCount++;
                                }
                            } else {
                                Log.e("hide footer", "footer hide");
                            }
                        }
                    }
                });
                // Inside onItemClick, position means the clicked row and hides the tab field of
                // the same name. The row index is used directly on every parallel list.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // The loading footer's position is one past the rows.
                        if (position >= section_blogid.size()) {
                            return;
                        }
                        long itemIdAtPos = parent.getItemIdAtPosition(position);
                        // get already returns a String. A null entry would throw at toString here,
                        // so each list must hold a non-null value at this index.
                        String blogid = String.valueOf(section_blogid.get(position).toString());
                        String blog_catid =String.valueOf(section_blog_catid.get(position).toString());
                        String blog_catname =String.valueOf(section_blog_catname.get(position).toString());
                        String blog_title = String.valueOf(section_blog_title.get(position).toString());
                        String blog_text = String.valueOf(section_blog_text.get(position).toString());
                        String blog_text_plain = String.valueOf(section_blog_text_plain.get(position).toString());
                        String blog_image = String.valueOf(section_blog_image.get(position).toString());
                        String blog_by = String.valueOf(section_blog_by.get(position).toString());
                        String blog_on = String.valueOf(section_blog_on.get(position).toString());
                        String blog_status = String.valueOf(section_blog_status.get(position).toString());
                        String blog_username = String.valueOf(section_blog_username.get(position).toString());
                        String blog_like_count = String.valueOf(section_blog_like_count.get(position).toString());
                        String blog_like_byme = String.valueOf(section_blog_like_byme.get(position).toString());
                        String blog_vote_byme = String.valueOf(section_blog_vote_byme.get(position).toString());
                        String blog_my_vote = String.valueOf(section_blog_my_vote.get(position).toString());
                        String blog_vote_up = String.valueOf(section_blog_vote_up.get(position).toString());
                        String blog_vote_down = String.valueOf(section_blog_vote_down.get(position).toString());
                        String blog_replies_count = String.valueOf(section_blog_replies_count.get(position).toString());
                        String blog_add_author = String.valueOf(section_blog_add_author.get(position).toString());
                        ArrayList<BlogTag> blogtag = new ArrayList<BlogTag>();
                        blogtag = section_blog_tags.get(position);
                        Log.d("String", blog_catid + ":" + blog_catid + ":" + blog_catname + ":" + blog_title + ":" + blog_text + ":" + blog_image + ":" + blog_by + ":" + blog_on + ":" + blog_status + ":" + blog_username + ":" + blog_like_count + ":" + blog_like_byme);
                        Bundle basket = new Bundle();
                        basket.putString("blogid", blogid);
                        basket.putString("blog_catid", blog_catid);
                        basket.putString("blog_catname", blog_catname);
                        basket.putString("blog_title", blog_title);
                        basket.putString("blog_text", blog_text);
                        basket.putString("blog_text_plain", blog_text_plain);
                        basket.putString("blog_image", blog_image);
                        basket.putString("blog_by", blog_by);
                        basket.putString("blog_on", blog_on);
                        basket.putString("blog_status", blog_status);
                        basket.putString("blog_username", blog_username);
                        basket.putString("blog_like_count", blog_like_count);
                        basket.putString("blog_like_byme", blog_like_byme);
                        basket.putString("blog_vote_byme", blog_vote_byme);
                        basket.putString("blog_my_vote", blog_my_vote);
                        basket.putString("blog_vote_up", blog_vote_up);
                        basket.putString("blog_vote_down", blog_vote_down);
                        basket.putString("blog_replies_count", blog_replies_count);
                        basket.putString("blog_add_author", blog_add_author);
                        // putParcelableArrayList requires BlogTag to implement Parcelable. The
                        // list sent is the same object stored for this row.
                        basket.putParcelableArrayList("tagslist", blogtag);
                        Intent intent = new Intent(getContext(), BlogDescribe.class);
                        intent.putExtras(basket);
                        // The reply arrives in onActivityResult with request code 1.
                        startActivityForResult(intent, 1);
                    }
                });
            } else if(position == 1) {
                rootView = inflater.inflate(R.layout.blogfile, container, false);
                progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
                qofdayspinner = (RelativeLayout)rootView.findViewById(R.id.qofdayspinner);
                nointernet = (RelativeLayout)rootView.findViewById(R.id.nointernet);
                norecords=(RelativeLayout)rootView.findViewById(R.id.norecords);
                Log.d("position", "1");
                listView = (ListView)rootView.findViewById(R.id.previous_list);

                if (isNetworkAvailable() == true)
                {
                    qofdayspinner.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    final String url = ServerHost.getHost() + "/app-services/blogs/myblogs.aspx?userid="+uemail+"&offset="+offset;
                    this.grabURL(url,0,0);
                    LayoutInflater inflater1 = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    footer = inflater1.inflate(R.layout.progress_bar, null,false);
                    listView.addFooterView(footer);
                } else {
                    nointernet.setVisibility(View.VISIBLE);
                }
                nointernet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isNetworkAvailable() == true) {
                            nointernet.setVisibility(View.GONE);
                            qofdayspinner.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            String url = ServerHost.getHost() + "/app-services/blogs/myblogs.aspx?userid="+uemail+"&offset="+offset;
                            grabURL(url,0,0);
                            LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            footer = inflater.inflate(R.layout.progress_bar, null,false);
                            listView.addFooterView(footer);
                        } else {
                            Toast toast = Toast.makeText(getContext(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }
                    @Override
                    public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItems) {

                        Log.v("Get position 1","--firstItem:"+firstVisibleItem+"  visibleItemCount:"+visibleItemCount+"  totalItems:"+totalItems+"  pageCount:"+pageCount+" first_list_load:"+first_list_load);
                        if(first_list_load) {
                            Log.e("Get position 2", "--firstItem:" + firstVisibleItem + "  visibleItemCount:" + visibleItemCount + "  totalItems:" + totalItems + "  pageCount:" + pageCount + "  is_last ::" + is_last);
                            int item = firstVisibleItem + visibleItemCount;
                            if (pageCount < totalpages) {
                                Log.e("Get position 3", "SDFS");
                                // load the next page once the end of the list is reached
                                if (item >= totalItems)
                                {
                                    first_list_load = false;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String url = ServerHost.getHost() + "/app-services/blogs/myblogs.aspx?userid="+uemail+"&offset="+offset;
                                            LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            footer = inflater.inflate(R.layout.progress_bar, null,false);
                                            listView.addFooterView(footer);
                                            grabURL(url,totalItems,visibleItemCount);
                                        }
                                    }, 0);
                                    pageCount++;
                                }
                            } else {
                                Log.e("hide footer", "footer hide");
                            }
                        }
                    }
                });
                // Same handler as in tab 0. The extras it sends are built from the same parallel
                // lists, at the clicked row's index.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // The loading footer's position is one past the rows.
                        if (position >= section_blogid.size()) {
                            return;
                        }
                        String blogid = String.valueOf(section_blogid.get(position).toString());
                        String blog_catid =String.valueOf(section_blog_catid.get(position).toString());
                        String blog_catname =String.valueOf(section_blog_catname.get(position).toString());
                        String blog_title = String.valueOf(section_blog_title.get(position).toString());
                        String blog_text = String.valueOf(section_blog_text.get(position).toString());
                        String blog_text_plain = String.valueOf(section_blog_text_plain.get(position).toString());
                        String blog_image = String.valueOf(section_blog_image.get(position).toString());
                        String blog_by = String.valueOf(section_blog_by.get(position).toString());
                        String blog_on = String.valueOf(section_blog_on.get(position).toString());
                        String blog_status = String.valueOf(section_blog_status.get(position).toString());
                        String blog_username = String.valueOf(section_blog_username.get(position).toString());
                        String blog_like_count = String.valueOf(section_blog_like_count.get(position).toString());
                        String blog_like_byme = String.valueOf(section_blog_like_byme.get(position).toString());
                        String blog_vote_byme = String.valueOf(section_blog_vote_byme.get(position).toString());
                        String blog_my_vote = String.valueOf(section_blog_my_vote.get(position).toString());
                        String blog_vote_up = String.valueOf(section_blog_vote_up.get(position).toString());
                        String blog_vote_down = String.valueOf(section_blog_vote_down.get(position).toString());
                        String blog_replies_count = String.valueOf(section_blog_replies_count.get(position).toString());
                        String blog_add_author = String.valueOf(section_blog_add_author.get(position).toString());
                        ArrayList<BlogTag> blogtag = new ArrayList<BlogTag>();
                        blogtag = section_blog_tags.get(position);
                        Log.d("String", blog_catid + ":" + blog_catid + ":" + blog_catname + ":" + blog_title + ":" + blog_text + ":" + blog_image + ":" + blog_by + ":" + blog_on + ":" + blog_status + ":" + blog_username + ":" + blog_like_count + ":" + blog_like_byme);
                        Bundle basket = new Bundle();
                        basket.putString("blogid", blogid);
                        basket.putString("blog_catid", blog_catid);
                        basket.putString("blog_catname", blog_catname);
                        basket.putString("blog_title", blog_title);
                        basket.putString("blog_text", blog_text);
                        basket.putString("blog_text_plain", blog_text_plain);
                        basket.putString("blog_image", blog_image);
                        basket.putString("blog_by", blog_by);
                        basket.putString("blog_on", blog_on);
                        basket.putString("blog_status", blog_status);
                        basket.putString("blog_username", blog_username);
                        basket.putString("blog_like_count", blog_like_count);
                        basket.putString("blog_like_byme", blog_like_byme);
                        basket.putString("blog_vote_byme", blog_vote_byme);
                        basket.putString("blog_my_vote", blog_my_vote);
                        basket.putString("blog_vote_up", blog_vote_up);
                        basket.putString("blog_vote_down", blog_vote_down);
                        basket.putString("blog_replies_count", blog_replies_count);
                        basket.putString("blog_add_author", blog_add_author);
                        basket.putParcelableArrayList("tagslist", blogtag);
                        Intent intent = new Intent(getContext(), BlogDescribe.class);
                        intent.putExtras(basket);
                        startActivityForResult(intent, 1);
                    }
                });
            }
            else {
                rootView = inflater.inflate(
                        R.layout.blank, container, false);

            }
            return rootView;
        }// onCreateView

        /**
         * A new task is created on every call because an AsyncTask instance can run only once.
         * execute() queues it on the platform's shared serial executor. totalItems controls the
         * selection after the load, and visibleItems is only stored on the task.
         */
        public void grabURL(String url,int totalItems,int visibleItems) {
            Log.d("Android Spinner", url);
            GrabURL grabURL = new GrabURL();
            grabURL.totalItems = totalItems;
            grabURL.visibleItems = visibleItems;
            grabURL.execute(url);
        }

        /**
         * Fetches one page on the background thread. It then appends it to the shared lists and
         * sets a new adapter on the UI thread.
         */
        private class GrabURL extends AsyncTask<String, Void, String> {

            private static final int REGISTRATION_TIMEOUT = 3 * 1000;
            private static final int WAIT_TIMEOUT = 30 * 1000;

            /**
             * content stays null on success. After a failure it holds the exception message, which
             * onPostExecute shows in a toast.
             */
            private String content = null;
            private boolean error = false;
            public int totalItems = 0;
            public int visibleItems = 0;

            /**
             * Runs on the UI thread before the background work. It rebinds the two overlay views
             * from rootView and shows them, so rootView must be a blogfile layout.
             */
            @Override
            protected void onPreExecute()
            {
                progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
                qofdayspinner = (RelativeLayout)rootView.findViewById(R.id.qofdayspinner);
                qofdayspinner.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... urls) {
                try {
                    final String url = urls[0];
                    final XMLParser parser = new XMLParser();
                    String xml;
                    // start_from is the number of blogs already appended. After 10 blogs, the
                    // request ends with &start_from=10, so the server returns the rows that
                    // follow.
                    xml = parser.getXmlFromUrl(url+"&start_from="+section_blogid.size());
                    Log.d("xml_url",url+"&start_from="+section_blogid.size());
                    final Document doc = parser.getDomElement(xml);
                    final NodeList nl_start = doc.getElementsByTagName("ViewBlogs");
                    Log.d("nl_length", String.valueOf(nl_start.getLength()));
                    // With no ViewBlogs element, only the footer is removed. The adapter is left
                    // as it was, and first_list_load is not set again on this path.
                    if(nl_start.getLength() == 0){
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                listView.removeFooterView(footer);
                            }
                        });
                    }else {
                        // Only the first ViewBlogs element supplies PageCount and LastPage.
                        final NodeList pagenl_start = doc.getElementsByTagName("ViewBlogs");
                        if (pagenl_start.getLength() != 0) {
                            Element e = (Element) pagenl_start.item(0);
                            String pagecount = parser.getValue(e, "PageCount");
                            String lastpage = parser.getValue(e, "LastPage");
                            totalpages = Integer.parseInt(pagecount);
                            if (lastpage.trim().toLowerCase().equals("true")) {
                                is_last = true;
                            }
                        }
                        // getElementsByTagName searches the whole document, so every BlogDetails
                        // element is collected wherever it sits.
                        final NodeList nl_start_lenght = doc.getElementsByTagName("BlogDetails");
                        Log.d("nl_start_lenght", String.valueOf(nl_start_lenght.getLength()));
                        // The appends and the adapter swap run on the UI thread because these
                        // lists back the ListView. doInBackground posts the runnable and returns
                        // without waiting for it.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (nl_start_lenght.getLength() != 0) {
                                    for (int i = 0; i < nl_start_lenght.getLength(); i++) {

                                        Element e1 = (Element) nl_start_lenght.item(i);
                                        final String blogid = parser.getValue(e1, "blogid");
                                        section_blogid.add(blogid);
                                        final String blog_catid = parser.getValue(e1, "blog_catid");
                                        section_blog_catid.add(blog_catid);
                                        final String blog_catname = parser.getValue(e1, "blog_catname");
                                        section_blog_catname.add(blog_catname);
                                        final String blog_title = parser.getValue(e1, "blog_title");
                                        section_blog_title.add(blog_title);
                                        final String blog_text = parser.getValue(e1, "blog_text");
                                        section_blog_text.add(blog_text);
                                        // Both text fields read the blog_text element, so the
                                        // plain and full text hold the same value.
                                        final String blog_text_plain = parser.getValue(e1, "blog_text");
                                        section_blog_text_plain.add(blog_text_plain);
                                        // Image, status, like, vote and author fields are fixed
                                        // here rather than read from the XML. The lists get "True"
                                        // and "0", while the card below gets empty strings. The
                                        // click handler sends the list values to BlogDescribe.
                                        final String blog_image = "";
                                        section_blog_image.add(blog_image);
                                        final String blog_by = parser.getValue(e1, "blog_by");
                                        section_blog_by.add(blog_by);
                                        final String blog_on = parser.getValue(e1, "blog_on");
                                        section_blog_on.add(blog_on);
                                        final String blog_status = "True";
                                        section_blog_status.add(blog_status);
                                        final String blog_username = parser.getValue(e1, "blog_username");
                                        section_blog_username.add(blog_username);
                                        final String blog_like_count = "0";
                                        section_blog_like_count.add(blog_like_count);
                                        final String blog_like_byme = "0";
                                        section_blog_like_byme.add(blog_like_byme);
                                        final String blog_vote_byme = "0";
                                        section_blog_vote_byme.add(blog_vote_byme);
                                        final String blog_my_vote = "0";
                                        section_blog_my_vote.add(blog_my_vote);
                                        final String blog_vote_up = "0";
                                        section_blog_vote_up.add(blog_vote_up);
                                        final String blog_vote_down = "0";
                                        section_blog_vote_down.add(blog_vote_down);
                                        final String blog_replies_count = parser.getValue(e1, "replies_count");
                                        section_blog_replies_count.add(blog_replies_count);
                                        final String blog_add_author = "";
                                        section_blog_add_author.add(blog_add_author);
                                        // One empty tag list is shared by section_blog_tags and
                                        // blog_item.blogtags for this blog.
                                        final ArrayList<BlogTag> data1 = new ArrayList<BlogTag>();

                                        section_blog_tags.add(data1);
                                        Log.d("Lists", String.valueOf(section_blogid.size() + ":" + section_blog_catid.size() + ":" + section_blog_catname.size() + ":" + section_blog_title.size() + ":" + section_blog_text.size() + ":" + section_blog_image.size() + ":" + section_blog_by.size() + ":" + section_blog_on.size() + ":" + section_blog_status.size() + ":" + section_blog_username.size() + ":" + section_blog_like_count.size() + ":" + section_blog_like_byme.size()));
                                        final BlogCardItems blog_item = new BlogCardItems();
                                        blog_item.blogid = blogid;
                                        blog_item.blog_catid = blog_catid;
                                        blog_item.blog_catname = blog_catname;
                                        blog_item.blog_title = blog_title;
                                        blog_item.blog_text = blog_text;
                                        blog_item.blog_text_plain = blog_text_plain;
                                        blog_item.blog_image = "";
                                        blog_item.blog_by = blog_by;
                                        blog_item.blog_on = blog_on;
                                        blog_item.blog_status = "";
                                        blog_item.blog_username = blog_username;
                                        blog_item.blog_like_count = "";
                                        blog_item.blog_like_byme = "";
                                        blog_item.blog_vote_byme = "";
                                        blog_item.blog_my_vote = "";
                                        blog_item.blog_vote_up = "";
                                        blog_item.blog_vote_down = "";
                                        blog_item.blogtags = data1;
                                        blog_item.tagclick = true;
                                        blog_item.blog_add_author = "";
                                        adapter_list.add(blog_item);
                                    }
                                }


                                Log.d("Lgdfrehtgyuetgyg", String.valueOf(section_blogid.size()));
                                // A new adapter is built over the whole adapter_list for every
                                // page. setAdapter moves the list back to the top, which is why a
                                // selection is restored below.
                                final BlogFileAdapter adapter = new BlogFileAdapter(getContext(), R.layout.teachdiaitem, adapter_list);
                                listView.setAdapter(adapter);
                                if (adapter_list.size() == 0) {
                                    listView.setVisibility(View.GONE);
                                    norecords.setVisibility(View.VISIBLE);
                                }
                                else {
                                    listView.setVisibility(View.VISIBLE);
                                    norecords.setVisibility(View.GONE);
                                }
                                Log.d("listvieweqwndfrwjfbgrwg", String.valueOf(listView.getCount()));
                                Log.d("totalItems", String.valueOf(totalItems));
                                // totalItems is 0 for the first load and for retries, so only
                                // paged loads move the selection.
                                if (totalItems != 0) {
                                    listView.setSelection(totalItems - 1);
                                }
                                Log.e("first_list_load", "true");
                                // Paging is re-enabled only after the new rows are in the adapter,
                                // so the next onScroll sees the larger totalItems.
                                first_list_load = true;
                                // Any exception from removing the footer is ignored. The gate
                                // above has already been reopened by then.
                                try {
                                    listView.removeFooterView(footer);
                                } catch (Exception e) {
                                }
                            }
                        });
                        Log.d("LIstvboisdjiwh", String.valueOf(section_blogid.size()));
                    }
                }catch (Exception e) {
                    Log.w("HTTP3:" , e);
                    content = e.getMessage();
                    error = true;
                    cancel(true);

                }
                return content;
            }

            @Override
            protected void onPostExecute(String content) {
                // Runs on the UI thread when the task was not cancelled, and from onCancelled after
                // a failure. It hides the spinner and shows a toast when error is set.
                progressBar.setVisibility(View.GONE);
                qofdayspinner.setVisibility(View.GONE);
                if(error) {
                    Toast toast = Toast.makeText(getContext(), content, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 25, 400);
                    toast.show();
                }
            }

            /**
             * onCancelled reuses onPostExecute to hide the spinner and show the error toast. It
             * then drops the current footer and reopens the paging gate, so a later scroll can
             * request again. pageCount keeps the value it was raised to.
             */
            @Override
            protected void onCancelled() {
                onPostExecute(content);
                listView.removeFooterView(footer);
                first_list_load = true;
            }
        }// grabURL
        /**
         * Turns the time since date into one rounded label, using whole-unit truncation of the
         * millisecond difference. Examples: 90 minutes gives "1 Hour", 45 days gives "1 Month"
         * because 45 / 30 = 1, 364 days gives "12 Months", and 400 days gives "1 Year".
         */
        private String GetAge(Date date) {

            int age;
            Calendar currentdate = Calendar.getInstance();
            Calendar dob = Calendar.getInstance();
            dob.setTime(date);

            // The difference is negative for a date in the future. Java's / and % truncate toward
            // zero, so both the quotient and the remainder stay negative.
            long difference = currentdate.getTime().getTime() - dob.getTime().getTime();

            long days = difference / (24 * 60 * 60 * 1000);
            long hours = (difference % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long min = (difference % (60 * 60 * 1000)) / (60 * 1000);
            long sec = (difference % (60 * 1000)) / (1000);

            String ageYear;

            // Under 31 days, the label uses days, then hours, then minutes, then seconds, picking
            // the first unit whose value is positive. Exactly now yields "0 Seconds".
            if (days < 31) {
                if (days == 0) {
                    if (hours < 24 && hours > 0) {
                        if (hours == 1) {
                            ageYear = "1 Hour";
                        } else {
                            ageYear = String.valueOf(hours) + " Hours";
                        }
                    } else {
                        if (min < 60 && min > 0) {
                            if (min == 1) {
                                ageYear = "1 Minute";
                            } else {
                                ageYear = String.valueOf(min) + " Minutes";
                            }
                        } else {
                            if (sec < 60) {
                                if (sec == 1) {
                                    ageYear = "1 Second";
                                } else {
                                    // This branch handles a date in the future. At 90 seconds
                                    // ahead, hours and min are 0 and -1, and sec is -30, so the
                                    // label is "30 Seconds".
                                    if (sec < 0) {
                                        ageYear = String.valueOf(60 - (sec * (-1))) + " Seconds";
                                    } else {
                                        ageYear = String.valueOf(sec) + " Seconds";
                                    }
                                }
                            }
                            else
                            {
                                ageYear ="Few hours";
                            }
                        }
                    }

                } else {
                    if (days == 1) {
                        ageYear = "1 Day";
                    } else {
                        ageYear = String.valueOf(days) + " Days";
                    }
                }
            } else {
                // Years use 365-day blocks and months use 30-day blocks, so 31 to 59 days gives "1
                // Month".
                if (days >= 365) {

                    age =(int) (days / 365);
                    if (age == 1) {
                        ageYear = "1 Year";
                    } else {
                        ageYear = String.valueOf(age) + " Years";
                    }
                } else {
                    age =(int) (days / 30);
                    if (age == 1) {
                        ageYear = "1 Month";
                    } else {
                        ageYear = String.valueOf(age) + " Months";
                    }
                }
            }
            return ageYear;
        }
        /**
         * Parses with the device's default zone and locale. A null input throws at trim. An
         * unparseable string prints the stack trace and returns null, so callers must handle null.
         */
        private Date ConvertToDate(String inputString) {
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String trimmedString = inputString.trim();
            Date date =null;
            // Every 'T' in the string becomes a space, so a value with T between its date and time
            // parses the same as one with a space.
            String dateInString =  trimmedString.replace('T',' ');
            try {

                date = myFormat.parse(dateInString);
                System.out.println(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        }
        /**
         * getActiveNetworkInfo returns null when the device has no default network. The result is
         * true whenever one exists, without checking that it is actually connected.
         */
        private boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null;
        }
        /**
         * commit() writes synchronously on the calling thread. Its success flag is ignored.
         */
        private void savePreferences(String key, String value) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
        private String loadSavedPreferences(String key) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(getContext().getApplicationContext());
            // A key that was never saved reads as the string "false", not null.
            String strLoginStatusValue = preferences.getString(key, "false");
            return strLoginStatusValue;
        }

        /**
         * Returning true marks every item that reaches this fragment as handled, so fragments
         * after it are not offered the item. setHasOptionsMenu(true) above is what makes the
         * fragment receive these calls.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return true;
        }



}
