/*
 * Robolectric tests of the Ask-a-doctor tabs and the blog screens. They cover posting a question
 * and seeing it under My Queries, refusals, a reply without a Query element and a screen closed
 * mid-request, answered and pending queries, paging of blog home, My Blogs, a blog and its
 * comments, comment paging and posting, failed loads, what parents and signed-out users may do,
 * adding a blog, and nested replies. Each test starts a local server and marks the trial started.
 * Users are signed in by writing rows directly through login, not by clicking through the login
 * screens. Tab pages are found by their fragment's position argument, and lists are polled until
 * their rows arrive because loading runs off the main thread.
 */
package com.norrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;

import stub.WebServer;

/** Ask a doctor and the blogs, run from their screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AskAndBlogJobsTest {

    private static final String DOCTOR = "asha.doctor@example.com";
    private final Application app = RuntimeEnvironment.getApplication();
    private WebServer server;

    @Before
    public void setUp() throws Exception {
        // Before each test the trial is marked started; tearDown stops the server and resets
        // TestSingletons.
        server = TestServer.start();
        TestInstall.trialStarted();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSingletons.reset();
    }

    /** Stores the login and the profile as EnterEmailScreen and GetInfo do, with the stand-in's user data. */
    private void login(boolean parent) {
        // login(true) stores the parent user and login(false) the doctor. Only inserts are made,
        // so tests that switch users delete both tables' rows first.
        if (parent) {
            new LoginDBAdapter(app).Open().insertdata("ravi.parent@example.com", 1);
            new ProfileDBAdapter(app).Open().insertDetailData("2", "Mr.", "Ravi Das", "parent123",
                    "ravi.parent@example.com", "9800000002", "", "4 Hill Street", "Kochi", "682001", "INDIA", "91",
                    "False", "True", "1985-09-30", "noimage", "True", "parent", "Parent", "Kerala", "", "Ravi", "Das");
        } else {
            new LoginDBAdapter(app).Open().insertdata(DOCTOR, 1);
            new ProfileDBAdapter(app).Open().insertDetailData("1", "Dr.", "Asha Menon", "doctor123", DOCTOR,
                    "9800000001", "Paediatrics", "12 Lake Road", "Pune", "411001", "INDIA", "91", "True", "True",
                    "1980-04-12", "user_1.png", "False", "doctor", "Doctor", "Maharashtra", "MH-10021", "Asha", "Menon");
        }
    }

    private static View page(FragmentActivity activity, int position) {
        // Matches the position argument rather than the manager's order; every fragment here must
        // carry arguments with a position.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == position) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static ListView loaded(View root, int id) throws InterruptedException {
        ListView list = root.findViewById(id);
        // The list fills from a background load, so the test polls until at least one data row is
        // present.
        assertTrue(TestServer.waitFor(() -> rows(list) > 0));
        return list;
    }

    /** The list's own rows, without the loading footer that the screens show while they fetch. */
    private static int rows(ListView list) {
        // The adapter's count includes header and footer views, and subtracting them leaves data
        // rows: 20 blogs plus the loading footer count 21, and rows returns 20.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String title(ListView list, int position) {
        return ((BlogCardItems) list.getItemAtPosition(position)).blog_title;
    }

    private static String reply(ListView list, int position) {
        return ((BlogReplyCardItems) list.getItemAtPosition(position)).reply_text;
    }

    /** A comment by another user, straight to the stand-in. */
    private static void commentByAnother(String blogid, String text) {
        // Posts with a plain GET with the text URL-encoded, so the comment appears as another
        // user's without any screen involved.
        new XMLParser().getXmlFromUrl(ServerHost.getHost() + "/app-services/blogs/submit_reply.aspx?userid="
                + "unverified.user@example.com&blogid=" + blogid + "&reply_text=" + URLEncoder.encode(text) + "&reply_status=true&offset=+0000");
    }

    @Test
    public void askQuestionIsPostedAndListedUnderMyQueries() throws Exception {
        login(false);
        AskDoctorTabStripFragment activity = Robolectric.buildActivity(AskDoctorTabStripFragment.class).setup().get();
        View ask = page(activity, 0);
        ((Spinner) ask.findViewById(R.id.ques_descrptn)).setSelection(2);
        ((EditText) ask.findViewById(R.id.ques_detail)).setText("How early can a child switch from syrup to tablets?");
        ask.findViewById(R.id.anq_sbmit1).performClick();
        // The result alert is shown from the request's thread, so answerDialog waits for it.
        AlertDialog posted = TestServer.answerDialog();
        assertEquals("Your question is successfully posted.", message(posted));

        posted.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK finishes the screen and starts it again; that Intent is built into a new
        // activity to see the refreshed list.
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        AskDoctorTabStripFragment reopened = Robolectric.buildActivity(AskDoctorTabStripFragment.class, again).setup().get();
        // Page 1 is My Queries, where the new question comes first and spinner position 2 shows as
        // Medicines and side effects.
        View first = loaded(page(reopened, 1), R.id.ques_showmore_list).getChildAt(0);
        assertEquals(Arrays.asList("How early can a child switch from syrup to tablets?", "Medicines and side effects"),
                Arrays.asList(text(first, R.id.txt_query_full), text(first, R.id.txt_catname_show)));
    }

    @Test
    public void askQuestionRefusesLoggedOutShortTextNoAreaAndNoNetwork() throws Exception {
        // No login rows exist yet, so posting must be refused with the login prompt.
        AskDoctorTabStripFragment loggedOut = Robolectric.buildActivity(AskDoctorTabStripFragment.class).setup().get();
        View ask = page(loggedOut, 0);
        ((Spinner) ask.findViewById(R.id.ques_descrptn)).setSelection(1);
        ((EditText) ask.findViewById(R.id.ques_detail)).setText("How early can a child switch to tablets?");
        ask.findViewById(R.id.anq_sbmit1).performClick();
        assertEquals("For posting queries, kindly login in the app.", message(TestServer.answerDialog()));

        login(false);
        ask = page(Robolectric.buildActivity(AskDoctorTabStripFragment.class).setup().get(), 0);
        ((EditText) ask.findViewById(R.id.ques_detail)).setText("Syrup or tablets?");
        ((Spinner) ask.findViewById(R.id.ques_descrptn)).setSelection(1);
        ask.findViewById(R.id.anq_sbmit1).performClick();
        // "Syrup or tablets?" has 17 characters, under the 20 minimum.
        assertEquals("Enter your Problem in Details with Min 20 and Max 3000 Chars.", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.ques_detail)).setText("How early can a child switch to tablets?");
        ((Spinner) ask.findViewById(R.id.ques_descrptn)).setSelection(0);
        ask.findViewById(R.id.anq_sbmit1).performClick();
        // Position 0 of the spinner counts as no area chosen.
        assertEquals("Please Select your problem area.", ShadowToast.getTextOfLatestToast());
        // Removing the active network makes the connectivity check fail before any request is
        // made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((Spinner) ask.findViewById(R.id.ques_descrptn)).setSelection(1);
        ask.findViewById(R.id.anq_sbmit1).performClick();
        assertEquals("Internet connectivity currently not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askQuestionEndsItsWaitOnAReplyWithoutQueryAndWhenTheScreenIsLeft() throws Exception {
        login(false);
        String question = "How early can a child switch from syrup to tablets?";
        View ask = page(Robolectric.buildActivity(AskDoctorTabStripFragment.class).setup().get(), 0);
        ((Spinner) ask.findViewById(R.id.ques_descrptn)).setSelection(2);
        ((EditText) ask.findViewById(R.id.ques_detail)).setText(question);
        // the video list stands in for a reply that has no Query element
        System.setProperty("server.host", server.address() + "/app-services/video/video_list.aspx?to=");
        // With server.host pointing at the video list URL plus a to= parameter, the question
        // request gets a reply without a Query element, which the screen reports as a connectivity
        // error.
        ask.findViewById(R.id.anq_sbmit1).performClick();
        assertEquals("You have no Internet access or limited connectivity. Please try again.", message(TestServer.answerDialog()));
        // Restores the host so the rest of the test reaches the real pages.
        System.setProperty("server.host", server.address());

        ActivityController<AskDoctorTabStripFragment> left = Robolectric.buildActivity(AskDoctorTabStripFragment.class).setup();
        ask = page(left.get(), 0);
        ((Spinner) ask.findViewById(R.id.ques_descrptn)).setSelection(2);
        ((EditText) ask.findViewById(R.id.ques_detail)).setText(question);
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on another thread, such as a callback touching the destroyed screen, is
        // captured here instead of being lost; finally puts the old handler back.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            synchronized (server) { // the stand-in answers once the screen is gone
                ask.findViewById(R.id.anq_sbmit1).performClick();
                left.pause().stop().destroy();
            }
            // Polls until the server lists the question, which shows the request finished after
            // the screen had gone.
            assertTrue(TestServer.waitFor(() -> new XMLParser().getXmlFromUrl(ServerHost.getHost()
                    + "/app-services/askdoctor/My_Queries.aspx?email=" + DOCTOR).contains(question)));
            // A fixed pause lets the reply's callback run, and idling the main looper runs
            // anything it posted, so a crash is caught before the assertion.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
    }

    @Test
    public void myQueriesShowStateAndAgeAndTheTappedRowsAnswer() throws Exception {
        login(false);
        AskDoctorTabStripFragment activity = Robolectric.buildActivity(AskDoctorTabStripFragment.class).setup().get();
        ListView list = loaded(page(activity, 1), R.id.ques_showmore_list);
        // The doctor has three queries on the server.
        assertEquals(3, list.getChildCount());
        // Rows 0 and 2 are answered; row 1 is pending, and shows its pending label in place of the
        // answered one.
        int[] shown = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(shown[i], row.findViewById(R.id.txt_answered_maq).getVisibility());
            assertEquals(shown[i] == View.GONE, row.findViewById(R.id.txt_pending_maq).getVisibility() == View.VISIBLE);
            // Ages are given as a number and a unit, as in "3 days ago".
            assertTrue(text(row, R.id.txt_qdate).matches("\\d+ \\w+ ago"));
        }

        // Tapping a row shows its answer date and text in an alert.
        list.getChildAt(0).findViewById(R.id.maq_lin).performClick();
        String answer = message(TestServer.answerDialog());
        assertTrue(answer, answer.matches("Answered on: \\d+ \\w+ ago\n\n"
                + "Wait until the CD4 percentage has recovered on treatment, then give it."));
    }

    @Test
    public void blogHomePagesOnScrollAndMyBlogsListsTheUsersOwn() throws Exception {
        login(false);
        BlogsTabStripFragment activity = Robolectric.buildActivity(BlogsTabStripFragment.class).setup().get();
        // A doctor sees the add button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivLaunchPicker).getVisibility());
        ListView home = loaded(page(activity, 0), R.id.previous_list);
        ListView mine = loaded(page(activity, 1), R.id.previous_list);
        // The first page holds 20 blogs.
        assertEquals(Arrays.asList(20, "A year of the new regimen"), Arrays.asList(rows(home), title(home, 0)));

        PausedExecutorService background = new PausedExecutorService();
        // AsyncTasks are routed to a paused executor, so the next page stays pending while the
        // loading row is clicked; runAll then lets it finish.
        ShadowPausedAsyncTask.overrideExecutor(background);
        home.setSelection(19);
        assertTrue(TestServer.waitFor(() -> home.getFooterViewsCount() == 1));
        // Position 20 is the loading footer; clicking it before or after the page arrives must not
        // open a blog.
        home.performItemClick(null, 20, 20); // the loading row, before and after the page has come
        background.runAll();
        home.performItemClick(null, 20, 20);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 22 rows: the 20 already shown plus a second page of 2.
        assertTrue(TestServer.waitFor(() -> rows(home) == 22));
        assertEquals("Notes from a busy paediatric clinic", title(home, 21));
        // My Blogs holds only the user's own 9 blogs.
        assertEquals(9, rows(mine));
        for (int i = 0; i < rows(mine); i++) {
            assertEquals(DOCTOR, ((BlogCardItems) mine.getItemAtPosition(i)).blog_by);
        }
    }

    @Test
    public void aBlogOpensWithItsCommentsAndTheNewCountComesBack() throws Exception {
        login(false);
        BlogsTabStripFragment activity = Robolectric.buildActivity(BlogsTabStripFragment.class).setup().get();
        ListView home = loaded(page(activity, 0), R.id.previous_list);
        // Clicking position 1 opens the second blog, and its id travels as a string extra.
        home.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        BlogDescribe blog = Robolectric.buildActivity(BlogDescribe.class, opened).setup().get();
        assertEquals(Arrays.asList("21", "Holidays and routines", "0 Comments"), Arrays.asList(opened.getStringExtra("blogid"),
                text(blog.getWindow().getDecorView(), R.id.blog_title), text(blog.getWindow().getDecorView(), R.id.blog_replies_count)));

        // The comment is added before the comments screen opens, so its first load includes it.
        commentByAnother("21", "Festivals are the hardest weeks.");
        blog.findViewById(R.id.btn_comments).performClick();
        Intent comments = shadowOf(blog).getNextStartedActivity();
        assertEquals("21", comments.getStringExtra("blogid"));
        BlogsReplies replies = Robolectric.buildActivity(BlogsReplies.class, comments).setup().get();
        assertEquals("Festivals are the hardest weeks.", reply(loaded(replies.getWindow().getDecorView(), R.id.previous_list), 0));
        replies.onBackPressed();
        // The comments screen's result is handed to the blog screen by hand, and the count rises
        // to 1.
        shadowOf(blog).receiveResult(comments, Activity.RESULT_OK, shadowOf(replies).getResultIntent());
        assertEquals("1 Comments", text(blog.getWindow().getDecorView(), R.id.blog_replies_count));

        blog.onBackPressed();
        // The blog screen passes the new count up as a string extra when it is left.
        assertEquals("1", shadowOf(blog).getResultIntent().getStringExtra("blog_replies_count"));
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(blog).getResultIntent());
        // One log entry under this tag shows the list screen handled the returned result once.
        assertEquals(1, ShadowLog.getLogsForTag("blog_like_byme_0").size());
    }

    @Test
    public void commentsComePageByPageAndANewOneIsFirst() throws Exception {
        // 20 comments on blog 2, added in order, so the newest, Comment20, should lead the first
        // page.
        for (int i = 1; i <= 20; i++) {
            commentByAnother("2", "Comment" + i);
        }
        login(false);
        Intent intent = new Intent(app, BlogsReplies.class).putExtra("blogid", "2").putExtra("blogtitle", "Telling our daughter")
                .putExtra("takeinput", "false");
        BlogsReplies replies = Robolectric.buildActivity(BlogsReplies.class, intent).setup().get();
        ListView list = loaded(replies.getWindow().getDecorView(), R.id.previous_list);
        assertEquals(Arrays.asList(20, "Comment20"), Arrays.asList(rows(list), reply(list, 0)));
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        list.setSelection(19);
        assertTrue(TestServer.waitFor(() -> list.getFooterViewsCount() == 1));
        list.performItemClick(null, 20, 20); // the loading row
        // The override is cleared before runAll, so only the page request already queued is held
        // back, and later tasks run normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        background.runAll();
        assertTrue(TestServer.waitFor(() -> rows(list) == 21));
        // A 21st row from the second page means the blog already had one older comment before
        // these 20.
        assertEquals("Thank you for sharing this.", reply(list, 20));

        ((EditText) replies.findViewById(R.id.txt_query)).setText("Our clinic has a leaflet for this talk.");
        replies.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestServer.waitFor(() -> rows(list) == 22));
        // A new comment goes to the top, making 22 rows.
        assertEquals("Our clinic has a leaflet for this talk.", reply(list, 0));

        // A refresh asked for by a reply's screen starts again at the first page; the second still comes.
        replies.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("Refresh", "yes"));
        assertTrue(TestServer.waitFor(() -> rows(list) == 20));
        list.setSelection(19);
        assertTrue(TestServer.waitFor(() -> rows(list) == 22));
    }

    @Test
    public void aFailedLoadEndsTheSpinnerAndShowsAnError() throws Exception {
        login(false);
        // With the server stopped before any screen is built, all three loads fail: blog home, My
        // Blogs and the comments. Each hides its spinner, adds no footer and shows one toast,
        // which makes 3 toasts.
        server.stop();
        BlogsTabStripFragment blogs = Robolectric.buildActivity(BlogsTabStripFragment.class).setup().get();
        Intent intent = new Intent(app, BlogsReplies.class).putExtra("blogid", "22").putExtra("blogtitle", "")
                .putExtra("takeinput", "false");
        View comments = Robolectric.buildActivity(BlogsReplies.class, intent).setup().get().getWindow().getDecorView();
        for (View screen : new View[] {page(blogs, 0), page(blogs, 1), comments}) {
            assertTrue(TestServer.waitFor(() -> screen.findViewById(R.id.qofdayspinner).getVisibility() == View.GONE));
            assertEquals(0, ((ListView) screen.findViewById(R.id.previous_list)).getFooterViewsCount());
        }
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void parentsAndLoggedOutUsersGetNoAddButtonAndCannotComment() throws Exception {
        Intent intent = new Intent(app, BlogsReplies.class).putExtra("blogid", "22").putExtra("blogtitle", "")
                .putExtra("takeinput", "false");
        // The first pass is signed out and the second is a parent; neither sees the add button or
        // the comment panel, and each gets its own refusal alert.
        for (boolean parent : new boolean[] {false, true}) {
            if (parent) {
                login(true);
            }
            assertEquals(View.GONE, Robolectric.buildActivity(BlogsTabStripFragment.class).setup().get()
                    .findViewById(R.id.ivLaunchPicker).getVisibility());
            BlogsReplies replies = Robolectric.buildActivity(BlogsReplies.class, intent).setup().get();
            assertEquals(View.GONE, replies.findViewById(R.id.btnPanel).getVisibility());
            replies.findViewById(R.id.btn_submit).performClick();
            assertEquals(parent ? "Comment only can be done by healthcare professionals."
                    : "For posting Comment, kindly login in the app.", message(TestServer.answerDialog()));
        }
        // Both tables are cleared before switching to the doctor, because login only inserts rows.
        new LoginDBAdapter(app).Open().deleteAllLogin();
        new ProfileDBAdapter(app).Open().deleteAllProfile();
        login(false);
        BlogsReplies replies = Robolectric.buildActivity(BlogsReplies.class, intent).setup().get();
        ((EditText) replies.findViewById(R.id.txt_query)).setText("Yes");
        replies.findViewById(R.id.btn_submit).performClick();
        // "Yes" has 3 characters, under the 4 minimum.
        assertEquals("Comment text should be with Min 4 and Max 2000 Chars.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddedBlogIsListedInBlogHomeAndMyBlogs() throws Exception {
        login(false);
        BlogsTabStripFragment blogs = Robolectric.buildActivity(BlogsTabStripFragment.class).setup().get();
        blogs.findViewById(R.id.ivLaunchPicker).performClick();
        // The add button starts BlogAdd, which is built from the captured Intent.
        BlogAdd add = Robolectric.buildActivity(BlogAdd.class, shadowOf(blogs).getNextStartedActivity()).setup().get();
        ((Spinner) add.findViewById(R.id.spn_category)).setSelection(1);
        ((EditText) add.findViewById(R.id.txt_blog_title)).setText("Night doses");
        ((EditText) add.findViewById(R.id.txt_blog_text)).setText("Moving the dose to bedtime helped our teenagers.");
        add.findViewById(R.id.btn_submit).performClick();
        AlertDialog posted = TestServer.answerDialog();
        assertEquals("Your blog has been posted.", message(posted));
        posted.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the success alert closes the add screen.
        assertTrue(add.isFinishing());

        // A fresh tab screen loads both pages again; the new blog must lead each list, with
        // category position 1 shown as Experience.
        BlogsTabStripFragment again = Robolectric.buildActivity(BlogsTabStripFragment.class).setup().get();
        for (int position = 0; position < 2; position++) {
            BlogCardItems first = (BlogCardItems) loaded(page(again, position), R.id.previous_list).getItemAtPosition(0);
            assertEquals(Arrays.asList("Night doses", "Experience", DOCTOR),
                    Arrays.asList(first.blog_title, first.blog_catname, first.blog_by));
        }
    }

    @Test
    public void aReplyToACommentIsPostedAndAsksForARefresh() throws Exception {
        login(false);
        Intent intent = new Intent(app, BlogsReplies.class).putExtra("blogid", "22").putExtra("blogtitle", "")
                .putExtra("takeinput", "false");
        BlogsReplies replies = Robolectric.buildActivity(BlogsReplies.class, intent).setup().get();
        ListView list = loaded(replies.getWindow().getDecorView(), R.id.previous_list);
        // Row 1's reply button opens the nested-reply screen with the blog id and that comment's
        // replyid.
        list.getChildAt(1).findViewById(R.id.btn_reply).performClick();
        Intent opened = shadowOf(replies).getNextStartedActivity();
        assertEquals(Arrays.asList("22", "1"), Arrays.asList(opened.getStringExtra("blogid"), opened.getStringExtra("replyid")));

        // A signed-out user's and a parent's reply are refused by the app; neither reaches the server.
        for (boolean parent : new boolean[] {false, true}) {
            new LoginDBAdapter(app).Open().deleteAllLogin();
            new ProfileDBAdapter(app).Open().deleteAllProfile();
            if (parent) {
                login(true);
            }
            // The same Intent is reused for each user, so only the stored rows differ between
            // passes.
            BlogsNestReplies refused = Robolectric.buildActivity(BlogsNestReplies.class, opened).setup().get();
            ((EditText) refused.findViewById(R.id.txt_query)).setText("Adherence improved too.");
            refused.findViewById(R.id.btn_submit).performClick();
            assertEquals(parent ? "Comment only can be done by healthcare professionals."
                    : "For posting Comment, kindly login in the app.", message(TestServer.answerDialog()));
        }
        new LoginDBAdapter(app).Open().deleteAllLogin();
        new ProfileDBAdapter(app).Open().deleteAllProfile();
        login(false);

        BlogsNestReplies nest = Robolectric.buildActivity(BlogsNestReplies.class, opened).setup().get();
        ((EditText) nest.findViewById(R.id.txt_query)).setText("Ok");
        nest.findViewById(R.id.btn_submit).performClick();
        // "Ok" has 2 characters, under the 4 minimum.
        assertEquals("Comment text should be with Min 4 and Max 2000 Chars.", ShadowToast.getTextOfLatestToast());
        ((EditText) nest.findViewById(R.id.txt_query)).setText("Adherence improved too.");
        nest.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestServer.waitFor(nest::isFinishing));
        // A posted reply finishes the screen with Refresh=yes.
        assertEquals("yes", shadowOf(nest).getResultIntent().getStringExtra("Refresh"));
        // Handing that result to the comments screen reloads it, so the new reply comes first
        // among 3 rows.
        shadowOf(replies).receiveResult(opened, Activity.RESULT_OK, shadowOf(nest).getResultIntent());
        assertTrue(TestServer.waitFor(() -> rows(list) == 3));
        assertEquals("Adherence improved too.", reply(list, 0));
    }
}
