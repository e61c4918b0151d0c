/*
 * Keeps the answers fetched so far in section_list, which the list adapter shows. loadAnswers
 * fetches the next page, first from onCreate and then each time the scroll listener sees the last
 * row. Each fetch runs on a worker thread, parses the XML reply into HomeCardItems, and hands the
 * page to the UI thread to append. The loading flag allows only one fetch at a time, and is_last
 * stops further fetches after the final page or an error. Subclasses change the layout, the tags
 * and the URL through the fields and answersUrl.
 */
package com.norrimex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The answers posted to one teaching file, a page at a time from tf_answers.aspx; the
 * next page loads when the list is scrolled to its end.
 */
public class View_All_Answer extends AppCompatActivity {

    String question_id = "", table_type = "";
    ListView listView;
    TextView txt_no_answer;
    ProgressDialog myDialog;
    View_Answer_Adapter view_answer_adapter;
    private ArrayList<HomeCardItems> section_list = new ArrayList<HomeCardItems>();
    /**
     * Set true by the worker when the reply has no list element, when LastPage is true, or when
     * the request fails. It is never reset, so this screen then makes no more requests.
     */
    boolean is_last = false;
    /**
     * True from the start of a fetch until its result or error reaches the UI thread. onScroll
     * fires many times per gesture, and this flag keeps it from starting overlapping requests.
     */
    boolean loading = false;
    // what View_qod_All_Answer changes: its layout, and the reply's list and answer elements and date
    int layout = R.layout.activity_view_all_answer;
    String listTag = "TeachFileAnswerList", answerTag = "TeachFileAnswer", dateTag = "date_of_post";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout is read here, after the instance initializers have run, so the value set in a
        // subclass's initializer is the one used.
        setContentView(layout);
        getSupportActionBar().setTitle("Answers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        question_id = extras.getString("question_id");
        table_type = extras.getString("table_type");

        txt_no_answer = (TextView) findViewById(R.id.txt_no_answer);
        listView = (ListView) findViewById(R.id.answer_list);
        // The adapter shares section_list, so appending to that list and calling
        // notifyDataSetChanged is enough to show new rows. View_Answer_Adapter inflates its own
        // row layout, so the id passed as the resource is not used for rows.
        view_answer_adapter = new View_Answer_Adapter(this, R.id.txt_no_answer, section_list, null);
        listView.setAdapter(view_answer_adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads when the last row is visible: with 10 rows, firstVisibleItem 4 and
                // visibleItemCount 6 give 10 >= 10. A totalItemCount of 0 is excluded so an empty
                // list does not trigger requests; onCreate starts the first one itself.
                if (!loading && !is_last && totalItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadAnswers();
                }
            }
        });
        loadAnswers();
    }

    /** Asks for the answers after the ones already held (start_from) and appends them. */
    void loadAnswers() {
        loading = true;
        myDialog = new ProgressDialog(View_All_Answer.this);
        myDialog.setMessage("Loading answers...");
        myDialog.setCancelable(false);
        myDialog.show();
        // The offset is the number of answers already held, read on the UI thread before the
        // worker starts. After a first page of 20 answers, the next request asks with
        // start_from=20.
        final int start_from = section_list.size();
        new Thread(new Runnable() {
            public void run() {
                try {
                    XMLParser parser = new XMLParser();
                    String xml = parser.getXmlFromUrl(answersUrl(start_from));
                    Document doc = parser.getDomElement(xml);
                    NodeList nl_start = doc.getElementsByTagName(listTag);
                    // A reply with no list element is taken as the end of the answers; any answer
                    // elements it does contain are still read below.
                    if (nl_start.getLength() == 0) {
                        is_last = true;
                    } else {
                        Element e = (Element) nl_start.item(0);
                        // Only the first list element's LastPage is checked, trimmed and
                        // lower-cased.
                        if (parser.getValue(e, "LastPage").trim().toLowerCase().equals("true"))
                            is_last = true;
                    }
                    // Post dates are parsed as UTC after a 'T' between date and time is replaced
                    // by a space, so both the T form and the space form parse.
                    // getRelativeTimeSpanString then turns the instant into text relative to now,
                    // such as "3 hours ago". A single unparseable date throws and discards the
                    // whole page through the catch.
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    f.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // The page is built on the worker but appended only on the UI thread, because
                    // the adapter's backing list must not change off the main thread.
                    final ArrayList<HomeCardItems> page = new ArrayList<HomeCardItems>();
                    NodeList nl = doc.getElementsByTagName(answerTag);
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        HomeCardItems items = new HomeCardItems();
                        items.doctor_name = parser.getValue(e, "drname");
                        items.answer = parser.getValue(e, "answer");
                        items.teach_date = DateUtils.getRelativeTimeSpanString(f.parse(parser.getValue(e, dateTag).trim().replace('T', ' ')).getTime()).toString();
                        page.add(items);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            section_list.addAll(page);
                            view_answer_adapter.notifyDataSetChanged();
                            // The no-answers text shows only when nothing has been loaded at all,
                            // not when a later page comes back empty.
                            txt_no_answer.setVisibility(section_list.size() == 0 ? View.VISIBLE : View.GONE);
                            // dismiss is wrapped because it can throw when the activity's window
                            // is already gone; that error is ignored.
                            try {
                                myDialog.dismiss();
                            } catch (Exception e) {
                            }
                            // Clearing loading lets the scroll listener request the next page.
                            loading = false;
                        }
                    });
                } catch (Exception e) {
                    // A failed request ends paging, so scrolling does not retry; the alert is the
                    // only notice, and reopening the screen starts again from offset zero.
                    is_last = true;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                myDialog.dismiss();
                            } catch (Exception e) {
                            }
                            loading = false;
                            new AlertDialog.Builder(View_All_Answer.this)
                                    .setTitle("Answers")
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

    String answersUrl(int start_from) {
        // The teaching-file URL carries the offset, the question id and the table type;
        // View_qod_All_Answer overrides this method with a URL that has no table type.
        return ServerHost.getHost() + "/app-services/interactives/tf_answers.aspx?start_from=" + start_from + "&lst_qid=" + question_id + "&table_type=" + table_type;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
