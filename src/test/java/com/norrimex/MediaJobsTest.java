/*
 * Drives the app's screens under Robolectric against the server from TestServer.start, and checks
 * what each screen shows and which screen it opens next. Most tests begin with openHome, which
 * records a started trial, starts the server and sets up the home screen; the test then waits
 * until the CompleteAdapter store holds one teaching file and one question of the week, which the
 * list screens later read. Screens are chained by popping the next started intent from the
 * Robolectric shadow and building the target activity from it. The after-hook stops any server a
 * test started and resets TestSingletons, so stored state doesn't carry into the next test.
 */
package com.norrimex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.ArrayList;
import java.util.Arrays;

import stub.WebServer;

/**
 * NATIVE graphics mode gives decoded bitmaps real pixel sizes, which the 64-pixel image checks
 * need. The qualifiers fix screen size and density, so view sizes in pixels, such as the zoom
 * view's, are the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaJobsTest {

    /**
     * Used as the Context for intents, adapters, preferences and system services in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in tests that never start a server, which is why reset checks it before stopping.
     */
    private WebServer server;

    @After
    public void reset() {
        if (server != null) {
            server.stop();
        }
        // Runs after every test, including those that started no server.
        TestSingletons.reset();
    }

    /** The stand-in, and the home screen storing the current interactives from it. */
    private void openHome() throws Exception {
        // The trial record and the server must exist before the home screen is set up, because
        // setup() takes the activity through create, start and resume, and what it loads depends
        // on both.
        TestInstall.trialStarted();
        server = TestServer.start();
        Robolectric.buildActivity(HIVHomeFragment.class).setup();
        // Opens a separate handle on the same store the screen writes to, and closes it once both
        // tables are confirmed to hold one row each.
        CompleteAdapter stored = new CompleteAdapter(app).Open();
        // The test fails here unless waitFor reports that both counts reached exactly 1.
        assertTrue(TestServer.waitFor(() -> stored.fetchAllteachingfile().getCount() == 1
                && stored.fetchAllqod().getCount() == 1));
        stored.close();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity to the resumed state, so its views exist and its onCreate
        // work has started before the instance is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Robolectric removes the intent from its queue when it returns it, so a second call
        // returns the following intent, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void clickRow(ListView list, int position) {
        // performItemClick calls the list's item click listener for that position, as a tap would.
        shadowOf(list).performItemClick(position);
        // Runs main-looper work posted by the click, so any startActivity call has been made
        // before the caller looks for the next intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the stored case from TeachingFiles, as a person taps it. */
    private CompleteTeachingFile openCase() throws Exception {
        openHome();
        TeachingFiles list = open(TeachingFiles.class, new Intent(app, TeachingFiles.class));
        ListView rows = list.findViewById(R.id.teaching_list);
        // The store holds only one case, so row 0 is that case.
        assertEquals(1, rows.getCount());
        clickRow(rows, 0);
        Intent intent = next(list);
        // Fails at once if the row starts some other screen, instead of failing later when the
        // wrong activity is built.
        assertEquals(CompleteTeachingFile.class.getName(), intent.getComponent().getClassName());
        return open(CompleteTeachingFile.class, intent);
    }

    @Test
    public void grandRoundsCaseOpensWithItsPageAndExpertOpinion() throws Exception {
        CompleteTeachingFile caseScreen = openCase();
        // rootView is the case screen's own field; all later lookups go through it.
        View root = caseScreen.rootView;
        assertEquals("A toddler with poor growth and recurrent pneumonia", text(root, R.id.title));
        assertTrue(text(root, R.id.Questionby).contains("Department of Paediatrics, City Hospital"));
        assertTrue(text(root, R.id.Question).startsWith("Keywords: HIV, pneumonia, growth faltering"));
        assertTrue(text(root, R.id.Discussion).startsWith("Recurrent pneumonia with growth faltering"));
        // its answers' loader, on the first page
        caseScreen.grabURL(ServerHost.getHost() + "/app-services/interactives/tf_answers.aspx", 0, 0);
        // Two answer rows must be listed and the progress view hidden, which shows the loader has
        // finished and not just started.
        assertTrue(TestServer.waitFor(() -> caseScreen.teachinglistview.getCount() == 2
                && root.findViewById(R.id.progressrel).getVisibility() == View.GONE));
        // Both the case image and the table image must have received the 64-pixel bitmap; see
        // loaded.
        assertTrue(TestServer.waitFor(() -> loaded(root.findViewById(R.id.teachimg))
                && loaded(root.findViewById(R.id.teachtblimg))));
        // The question WebView's last load was given Base64-encoded HTML, so it is decoded before
        // it is searched.
        String page = new String(Base64.decode(shadowOf((WebView) root.findViewById(R.id.webimgquest))
                .getLastLoadData().data, Base64.DEFAULT));
        // The image tag is built from the current server host, so the check holds whichever host
        // ServerHost reports.
        assertTrue(page.contains("<img style='padding:10px;margin:10px;width:calc(95% - 20px)' src='"
                + ServerHost.getHost() + "/cgi_bin/case21_image.png' />"));

        // The expert-opinion button starts TFExpertOpinion, which is then built from the intent it
        // started.
        root.findViewById(R.id.viewexpert).performClick();
        TFExpertOpinion opinion = open(TFExpertOpinion.class, next(caseScreen));
        assertEquals("HIV infection presenting with recurrent pneumonia and failure to thrive.",
                text(opinion.getWindow().getDecorView(), R.id.corrrectanswer));
    }

    /** The image the loader put in the view is the stand-in's 64-pixel picture. */
    private static boolean loaded(ImageView view) {
        // Returns false while the view has no drawable, or has one that isn't a BitmapDrawable, so
        // a waitFor around it keeps polling until the fetched image is set.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64;
    }

    @Test
    public void caseImageOpensImagePageWhosePinchZoomStopsAtFourTimes() throws Exception {
        CompleteTeachingFile caseScreen = openCase();
        ImageView caseImage = caseScreen.rootView.findViewById(R.id.teachimg);
        // Waits for the image first, so that clicking it opens a page with the fetched picture.
        assertTrue(TestServer.waitFor(() -> loaded(caseImage)));
        caseImage.performClick();
        // A one-element array lets the lambda keep the intent it popped: next() removes the intent
        // from the queue, so calling it again after the wait would return null.
        Intent[] started = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (started[0] = next(caseScreen)) != null));
        assertEquals(ImagePage.class.getName(), started[0].getComponent().getClassName());

        ImagePage page = open(ImagePage.class, started[0]);
        // The zoom view is the first child of the page's content frame.
        ZoomFunctionality zoom = (ZoomFunctionality) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(64, ((BitmapDrawable) zoom.getDrawable()).getBitmap().getWidth());
        // The expected start scale fits the 64-pixel image to the view's shorter side. For
        // example, a view 720 px wide and taller than that gives a fitted scale of 11.25, so the
        // final assertion expects 45.
        float fitted = Math.min(zoom.getWidth(), zoom.getHeight()) / 64f;
        pinchOut(zoom);
        // A second pinch after the first shows that spreading further leaves the scale at the cap.
        pinchOut(zoom);
        float[] m = new float[9];
        zoom.getImageMatrix().getValues(m);
        // MSCALE_X is the horizontal scale in the image matrix; 0.01 allows for float rounding.
        assertEquals(4 * fitted, m[Matrix.MSCALE_X], 0.01f);
    }

    /** Two fingers from 300 px apart to the view's corners, in steps. */
    private static void pinchOut(View view) {
        // The pinch is centred on the view, so the scale grows about its middle.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down 150 px left of centre, so the gesture starts with a single
        // pointer.
        touch(view, t, MotionEvent.ACTION_DOWN, 1, cx - 150, cy, 0, 0);
        // The shift puts pointer index 1 into the action's index bits, marking the second finger
        // as the one going down; the two fingers start 300 px apart.
        touch(view, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx - 150, cy, cx + 150, cy);
        // Ten moves, 10 ms apart, spread the fingers. At step i, dx is 150 + (cx - 150) * i / 10,
        // and dy is cy * i / 10. With cx = 360, step 1 gives dx = 171 and step 10 gives dx = 360
        // and dy = cy, which places the fingers on the view's top-left and bottom-right corners.
        for (int i = 1; i <= 10; i++) {
            float dx = 150 + (cx - 150) * i / 10f, dy = cy * i / 10f;
            touch(view, t + i * 10, MotionEvent.ACTION_MOVE, 2, cx - dx, cy - dy, cx + dx, cy + dy);
        }
        // The second finger lifts at the bottom-right corner, where the last move left it; the
        // first finger then lifts with ACTION_UP.
        touch(view, t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 0, 0, view.getWidth(), view.getHeight());
        touch(view, t + 130, MotionEvent.ACTION_UP, 1, 0, 0, 0, 0);
    }

    /**
     * Builds one MotionEvent with count pointers, 1 or 2, taking coordinates from the first count
     * pairs. Pointer ids 0 and 1 match the pointer index encoded in the action.
     */
    private static void touch(View view, long time, int action, int count, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Arguments after the coordinates are meta state 0, button state 0, x and y precision 1,
        // device 0, edge flags 0, a touchscreen source and flags 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Dispatching through the view runs its full touch handling, including any scale gesture
        // detection, as real input would.
        view.dispatchTouchEvent(event);
        // The event is returned to the MotionEvent pool once dispatch has finished with it.
        event.recycle();
    }

    @Test
    public void viewAllAnswerListsTheCaseAnswers() throws Exception {
        // No openHome here: the answers screen fetches directly from the server using its extras,
        // a question id and a table type.
        server = TestServer.start();
        Intent intent = new Intent(app, View_All_Answer.class).putExtra("question_id", "21").putExtra("table_type", "T");
        View_All_Answer answers = open(View_All_Answer.class, intent);
        ListView rows = answers.findViewById(R.id.answer_list);
        assertTrue(TestServer.waitFor(() -> rows.getAdapter().getCount() == 2));
        // A null convertView makes the adapter inflate a fresh row, so its text can be read
        // without laying out the list.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Dr. Neha Rao", text(first, R.id.doctor_name));
        assertEquals("HIV infection; test the child and the mother.", text(first, R.id.answer));
    }

    @Test
    public void questionOfTheWeekOpensWithExpertOpinionAndItsAnswers() throws Exception {
        openHome();
        QodtheDay list = open(QodtheDay.class, new Intent(app, QodtheDay.class));
        // The store holds one question, so row 0 is that question.
        clickRow(list.findViewById(R.id.qod_list), 0);
        CompleteQOD qod = open(CompleteQOD.class, next(list));
        assertTrue(text(qod.rootView, R.id.qod_query).startsWith("A six-week-old infant of a mother with HIV"));
        assertEquals("Test again at nine months and three months after breastfeeding ends, and whenever she becomes unwell.",
                text(qod.rootView, R.id.expert_opinion_qod_ans));
        // Calls the answers loader for the first page directly, as the case test does.
        qod.grabURL(ServerHost.getHost() + "/app-services/interactives/qod_answers.aspx", 0, 0);
        assertTrue(TestServer.waitFor(() -> qod.teachinglistview.getCount() == 3));

        // The answers button must pass the question's id to the all-answers screen.
        qod.rootView.findViewById(R.id.viewanswer).performClick();
        Intent intent = next(qod);
        assertEquals("12", intent.getStringExtra("question_id"));
        View_qod_All_Answer answers = open(View_qod_All_Answer.class, intent);
        ListView rows = answers.findViewById(R.id.answer_list);
        assertTrue(TestServer.waitFor(() -> rows.getAdapter().getCount() == 3));
        // Index 2 is the last of the three answer rows.
        assertEquals("Dr. Karan Shah", text(rows.getAdapter().getView(2, null, rows), R.id.doctor_name));
    }

    @Test
    public void videosOfflinePanelRetriesThenAVideoOpensItsPage() throws Exception {
        server = TestServer.start();
        TestInstall.trialStarted();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the device appear offline when the screen opens, which
        // should show the no-internet panel.
        shadowOf(cm).setActiveNetworkInfo(null);
        HIVVideos videos = open(HIVVideos.class, new Intent(app, HIVVideos.class));
        View panel = videos.rootView.findViewById(R.id.nointernet);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Connectivity is restored before the tap, so the retry triggered by the tap finds a
        // network.
        shadowOf(cm).setActiveNetworkInfo(network);
        panel.performClick();
        // The panel must be hidden immediately after the tap, before any load completes.
        assertEquals(View.GONE, panel.getVisibility());
        ListView rows = videos.rootView.findViewById(R.id.video_list);
        // getChildCount counts the row views that have been laid out, so this waits for the
        // adapter to be set and four rows to be drawn.
        assertTrue(TestServer.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 4));
        clickRow(rows, 0);
        Intent intent = next(videos);
        // The video's title travels to the watch page in the videoname extra.
        assertEquals("Collecting a dried blood spot", intent.getStringExtra("videoname"));

        WatchRecentVideo watch = open(WatchRecentVideo.class, intent);
        assertEquals("Collecting a dried blood spot", watch.getSupportActionBar().getTitle().toString());
        // The watch page's WebView was loaded with a base URL; its last HTML is read from the
        // shadow.
        String page = shadowOf((WebView) watch.findViewById(R.id.webview1)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("src=\"https://video.example/embed/hivc01?html5=1&autoplay=1\""));
        assertTrue(page.contains("<p><b>Collecting a dried blood spot</b></p><p><b>By Dr. Asha Menon</b></p>"
                + "<p><b>Category : </b>Diagnosis</p><p><b>Description :</b><br>How to collect a dried blood spot"));

        // a page opened without the video, author and description shows the rest
        WatchRecentVideo bare = open(WatchRecentVideo.class, new Intent(app, WatchRecentVideo.class)
                .putExtra("videoname", "Infant prophylaxis at birth").putExtra("catname", "Prevention"));
        // The page must end with only the title and category paragraphs, with nothing for the
        // video, author or description that were not passed.
        assertTrue(shadowOf((WebView) bare.findViewById(R.id.webview1)).getLastLoadDataWithBaseURL().data.endsWith("px;'></p>"
                + "<p><b>Infant prophylaxis at birth</b></p><p><b>Category : </b>Prevention</p></body></html>"));
    }

    @Test
    public void seventhHomeLaunchAfterThreeDaysOffersTheStorePage() throws Exception {
        TestInstall.trialStarted();
        server = TestServer.start();
        // Only create() runs here, not the full setup, for each simulated launch.
        HIVHomeFragment home = Robolectric.buildActivity(HIVHomeFragment.class).create().get();
        SharedPreferences prefs = app.getSharedPreferences("apprater", 0);
        // Moves the stored first-launch time three days earlier, so the age requirement is already
        // met on the launches that follow. commit() writes synchronously, before the next create
        // reads it.
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - 3 * 24 * 3600 * 1000L).commit();
        // the trial's days-left note, shown once per process
        AlertDialog daysLeft = ShadowAlertDialog.getLatestAlertDialog();
        // Each round first checks that the latest dialog is still the days-left note, so launches
        // 1 to 6 showed nothing new, and then creates the next launch. After the loop, seven
        // launches have been created.
        for (int launch = 2; launch <= 7; launch++) {
            assertSame("launch " + launch, daysLeft, ShadowAlertDialog.getLatestAlertDialog());
            home = Robolectric.buildActivity(HIVHomeFragment.class).create().get();
        }
        // After the seventh launch, the latest dialog must be the rating prompt.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate HIV in Children", shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, which starts the view intent for the app's
        // store page.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = next(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.norrimex", store.getDataString());
    }

    @Test
    public void listPiecesReportScrollsAndDrawEntriesAndSections() {
        // Holds the listener's l, t, oldl and oldt from its latest call.
        int[] scrolled = new int[4];
        ExampleScrollView scroll = new ExampleScrollView(app);
        View tall = new View(app);
        // A 1000 px child inside a 100 px viewport gives the scroll view room to scroll.
        tall.setMinimumHeight(1000);
        scroll.addView(tall, new ViewGroup.LayoutParams(100, 1000));
        scroll.setOnScrollViewListener((v, l, t, oldl, oldt) -> {
            scrolled[0] = l;
            scrolled[1] = t;
            scrolled[2] = oldl;
            scrolled[3] = oldt;
        });
        // Measure and layout give the child its height. Without them the scroll view would clamp
        // scrollTo to 0.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 100);
        scroll.scrollTo(0, 50);
        // A vertical scroll from 0 to 50 reports l = 0, t = 50 and old values of 0.
        assertArrayEquals(new int[] {0, 50, 0, 0}, scrolled);

        // One section header followed by one entry, so position 0 is the section and position 1 is
        // the entry.
        ArrayList<Item> items = new ArrayList<Item>();
        items.add(new SectionItem("Diagnosis"));
        items.add(new EntryItem("Early infant diagnosis", "<b>A. Menon</b>", "", "2025-01-03", "http://x/1",
                "Diagnosis", "1", "2", "Jan", "2025", "10.1/x", ""));
        ListView parent = new ListView(app);
        EntryAdapter entries = new EntryAdapter(app, items);
        HomePageEntryAdapter home = new HomePageEntryAdapter(app, items);
        // Both adapters must render the section and entry rows in the same way for these fields
        // and must hide the author detail.
        for (ArrayAdapter<Item> adapter : Arrays.asList(entries, home)) {
            assertEquals("Diagnosis", text(adapter.getView(0, null, parent), R.id.list_item_section_text));
            View entry = adapter.getView(1, null, parent);
            assertEquals("Early infant diagnosis", text(entry, R.id.title));
            assertEquals("2025-01-03", text(entry, R.id.artdate));
            assertEquals(View.GONE, entry.findViewById(R.id.authordetail).getVisibility());
        }
        // EntryAdapter shows the author with the HTML bold tags removed.
        assertEquals("A. Menon", text(entries.getView(1, null, parent), R.id.authorname));
        // The home adapter's entry row hides its article image for this item.
        assertEquals(View.GONE, home.getView(1, null, parent).findViewById(R.id.img_artimage).getVisibility());
    }
}
