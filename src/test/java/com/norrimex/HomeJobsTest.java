/*
 * Robolectric tests drive the home activity through its cards, profile prompt, back handling,
 * drawer, options menu and search, and check which screen each tap starts by reading the next
 * intent queued on the activity's shadow. Each test first seeds the local databases through the
 * adapters, can start a stub web server, and makes the app see no network by clearing the active
 * network info. The before hook runs for every test, and the after hook stops any started server
 * and resets the singletons, so that one test's data stays out of the next. Helpers read view
 * text, click and collect the resulting intent, and build the real toolbar menu.
 */
package com.norrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stub.WebServer;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Exact toast text that the app shows when a tap needs a connection and none is active.
     */
    private static final String NO_NETWORK = "Internet connectivity currently not available.";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured when the test object is built, before any test clears it, so later steps can
     * restore connectivity with setActiveNetworkInfo(network).
     */
    private final NetworkInfo network = cm.getActiveNetworkInfo();
    /**
     * Only the online test assigns this, so it is null in every other test.
     */
    private WebServer server;

    @Before
    public void databases() {
        TestInstall.trialStarted();
    }

    @After
    public void reset() {
        // The null check lets teardown run the same way whether or not a test started the server.
        if (server != null) {
            server.stop();
        }
        TestSingletons.reset();
    }

    /** Signs the doctor in as login does: a login row and her profile row. */
    private void signIn(String mobile, String country, String profession) {
        // The email here must match the profile row below, because the drawer header shows this
        // address.
        new LoginDBAdapter(app).Open().insertdata("asha.doctor@example.com", 1);
        // Arguments are positional; mobile, country and profession come from the caller, and empty
        // values give the incomplete profile that the percentage test expects. The image name
        // "user_1.png" is the key the drawer test uses to store the header photo.
        new ProfileDBAdapter(app).Open().insertDetailData("1", "Dr.", "Asha Menon", "doctor123", "asha.doctor@example.com",
                mobile, "Paediatrics", "12 Lake Road", "Pune", "411001", country, "91", "True", "True",
                "1980-04-12", "user_1.png", "False", "doctor", profession, "Maharashtra", "MH-10021", "Asha", "Menon");
    }

    private void offline() {
        // A null active network info is how these tests make every connectivity check fail.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private HIVHomeFragment home() {
        // setup() takes the activity through create, start and resume, so its views, stored data
        // and profile prompt are in place before it is returned.
        return Robolectric.buildActivity(HIVHomeFragment.class).setup().get();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent clicked(Activity a, int id) {
        a.findViewById(id).performClick();
        // Each call removes one intent from the shadow's queue and returns null when none is left,
        // so a null result means the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The real options menu: AppCompat builds it on the toolbar when the menu is invalidated. */
    private static Menu menu(Activity a) {
        a.invalidateOptionsMenu();
        // The menu rebuild is posted to the main looper, so the toolbar menu stays stale or empty
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) a.findViewById(R.id.app_bar)).getMenu();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // A null intent throws here, so a click that starts nothing fails the test instead of
        // passing silently.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void onlineHomeShowsAndStoresTheCurrentCardsAndEachOpensItsScreen() throws Exception {
        signIn("9800000001", "INDIA", "Doctor");
        server = TestServer.start();
        HIVHomeFragment home = home();
        // Polls until the grand-round title is filled, which marks the end of the server download;
        // every later assertion depends on that data.
        assertTrue(TestServer.waitFor(() -> text(home, R.id.home_grandround_title).length() > 0));

        assertEquals(Arrays.asList("Early infant diagnosis", "Giving syrups to young children",
                        "A toddler with poor growth and recurrent pneumonia", "What is the diagnosis?"),
                Arrays.asList(text(home, R.id.home_topic_title), text(home, R.id.home_video_title),
                        text(home, R.id.home_grandround_title), text(home, R.id.home_grandround_question)));
        CompleteAdapter stored = new CompleteAdapter(app).Open();
        Cursor topic = stored.fetchAlltopic();
        Cursor video = stored.fetchAllvideo();
        Cursor grandRound = stored.fetchAllteachingfile();
        topic.moveToFirst();
        video.moveToFirst();
        grandRound.moveToFirst();
        // The list mixes strings and counts: column 1 of each first row holds the stored id, and
        // the numbers count the interim images, tables and question rows for teaching file "21".
        // Arrays.asList compares element by element with equals, so the boxed int counts must
        // match exactly.
        assertEquals(Arrays.asList("1", "2", "21", 2, 1, 1),
                Arrays.asList(topic.getString(1), video.getString(1), grandRound.getString(1),
                        stored.fetchInterImage("T", "21").getCount(), stored.fetchInterTable("T", "21").getCount(),
                        stored.fetchAllqod().getCount()));

        // Each clicked call takes exactly one intent from the queue, so every card is checked
        // against its own start.
        Intent article = clicked(home, R.id.relslider);
        assertOpens(DiseaseConditionDetails.class, article);
        assertEquals("1", article.getStringExtra("ArtId"));
        Intent watch = clicked(home, R.id.relvideo);
        assertOpens(WatchRecentVideo.class, watch);
        assertEquals(Arrays.asList("2", "https://video.example/embed/hivc02"),
                Arrays.asList(watch.getStringExtra("vid"), watch.getStringExtra("onlinefile")));
        assertOpens(DiseaseConditionTabStripFragment.class, clicked(home, R.id.cardview1));
        assertOpens(AskDoctorTabStripFragment.class, clicked(home, R.id.cardview2));
        assertOpens(QodtheDay.class, clicked(home, R.id.cardview3));
        assertOpens(BlogsTabStripFragment.class, clicked(home, R.id.cardview4));
        assertOpens(TeachingFiles.class, clicked(home, R.id.reldilemma));
        assertOpens(HIVVideos.class, clicked(home, R.id.home_video_tag_all));
    }

    @Test
    public void offlineHomeShowsTheStoredCardsAndATapThatNeedsTheNetworkSaysSo() {
        signIn("9800000001", "INDIA", "Doctor");
        CompleteAdapter stored = new CompleteAdapter(app).Open();
        stored.inserttopic("1", "3", "2", "Starting antiretroviral therapy", "/cgi_bin/topic_3.png", "Every child starts treatment.");
        stored.insertvideo("1", "4", "Prevention", "Infant prophylaxis at birth", "Starting prophylaxis.", "Dr. Neha Rao",
                "video_4.png", "https://video.example/embed/hivc04", "hivc04");
        // Only the title, the step question and the diagnosis question are filled; the card reads
        // its text line from the step question.
        stored.insertteachingfile("1", "21", "A toddler with poor growth", "", "", "What is the next step?", "", "", "",
                "What is the diagnosis?", "", "", "", "", "", "", "", "", "", "False");
        offline();
        HIVHomeFragment home = home();

        assertEquals(Arrays.asList("Starting antiretroviral therapy", "Infant prophylaxis at birth",
                        "A toddler with poor growth", "What is the next step?"),
                Arrays.asList(text(home, R.id.home_topic_title), text(home, R.id.home_video_title),
                        text(home, R.id.home_grandround_title), text(home, R.id.home_grandround_text)));
        // With no network the slider starts nothing and shows the connectivity toast.
        assertNull(clicked(home, R.id.relslider));
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIncompleteProfileShowsItsPercentageOnceAndContinueLeadsToTheUpdateScreens() {
        // Empty mobile, country and profession leave the profile at 40 % complete.
        signIn("", "", "");
        offline();
        HIVHomeFragment home = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("40 % Complete", ((TextView) dialog.findViewById(R.id.myTextProgress)).getText().toString());
        // A second home activity must not raise a second prompt, so the count of shown dialogs
        // stays at one.
        home();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.findViewById(R.id.alert_continue).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertOpens(New_Personal_Details.class, details);
        // Passing the started intent builds the details screen with the same extras the prompt
        // sent.
        New_Personal_Details screen = Robolectric.buildActivity(New_Personal_Details.class, details).setup().get();
        assertEquals("40 % Complete", text(screen, R.id.txt_percentage));
        assertOpens(UpdateGeographic_Details.class, clicked(screen, R.id.btn_update_geo));
        assertOpens(UpdateProfessionDetails.class, clicked(screen, R.id.btn_update_profession));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesAndOnceShowsTheHint() {
        offline();
        HIVHomeFragment home = home();
        home.onBackPressed();
        assertEquals("Press Back again to exit.", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms runs past the two-second window, so the next press counts as a first
        // press again and starts nothing; the third press falls inside the window and leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        assertOpens(CloseApp.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Native graphics are needed so the bitmap really compresses and decodes, and the fixed screen
     * size gives the drawer room for the whole header.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachDrawerEntryOpensItsScreenOnceAndTheHeaderShowsTheStoredAccount() throws Exception {
        signIn("9800000001", "INDIA", "Doctor");
        // A 7 by 5 image, so the width check below tells the stored photo apart from any default
        // picture.
        Bitmap photo = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        new ProfileImageDBAdapter(app).Open().insertDetailData("user_1.png", png.toByteArray());
        offline();
        HIVHomeFragment home = home();

        assertEquals(Arrays.asList("Dr. Asha Menon", "asha.doctor@example.com"),
                Arrays.asList(text(home, R.id.username), text(home, R.id.user_email)));
        assertEquals(7, ((BitmapDrawable) ((ImageView) home.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
        assertOpens(MyAccount.class, clicked(home, R.id.header));

        // the home button opens the drawer, its slide run frame by frame, with the whole header in view
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Thirty frames of 16 ms give about 480 ms of animation, and computeScroll moves the
        // drawer one step per frame.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.findViewById(R.id.drawer_layout).computeScroll();
        }
        View header = home.findViewById(R.id.header);
        Rect shown = new Rect();
        assertTrue(header.getGlobalVisibleRect(shown));
        // The visible height equals the full height only once the drawer is fully open.
        assertEquals(header.getHeight(), shown.height());

        ListView drawer = home.findViewById(R.id.left_drawer);
        List<Class<?>> screens = Arrays.asList(HIVHomeFragment.class, DiseaseConditionTabStripFragment.class,
                TeachingFiles.class, AskDoctorTabStripFragment.class, QodtheDay.class, BlogsTabStripFragment.class,
                HIVVideos.class, About.class);
        assertEquals(screens.size(), drawer.getAdapter().getCount());
        for (int i = 0; i < screens.size(); i++) {
            // Position and id are both i, standing in for a user tap on row i.
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            assertOpens(screens.get(i), shadowOf(home).getNextStartedActivity());
            // A second null read proves a tap started only one screen.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void theHeaderOfAnAppWithoutAccountOpensTheEmailEntry() {
        offline();
        HIVHomeFragment home = home();
        // With no signed-in row the header shows this placeholder, and a tap on it leads to email
        // entry.
        assertEquals("Login Pending", text(home, R.id.user_email));
        assertOpens(EnterEmailScreen.class, clicked(home, R.id.header));
    }

    @Test
    public void optionsMenuSendsFeedbackRatesSharesAndShowsAbout() {
        offline();
        HIVHomeFragment home = home();
        Menu menu = menu(home);

        home.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        // Restores the network captured at construction, so the second rate tap goes to the store
        // link.
        shadowOf(cm).setActiveNetworkInfo(network);
        home.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        assertEquals("market://details?id=com.norrimex", shadowOf(home).getNextStartedActivity().getDataString());

        home.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("HIV in Children app", share.getStringExtra(Intent.EXTRA_SUBJECT));

        home.onOptionsItemSelected(menu.findItem(R.id.action_about));
        About about = Robolectric.buildActivity(About.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The expected text is built from BuildConfig, so the check follows the build's version
        // name.
        assertEquals("Version " + BuildConfig.VERSION_NAME, text(about, R.id.about_version));

        home.onOptionsItemSelected(menu.findItem(R.id.action_send_feedback));
        PostFeedback feedback = Robolectric.buildActivity(PostFeedback.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // An empty message starts no mail intent and only shows the prompt toast.
        assertNull(clicked(feedback, R.id.btn_send));
        assertEquals("Please enter your message.", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.txt_message)).setText("The search is quick.");
        Intent mail = clicked(feedback, R.id.btn_send);
        assertEquals(Arrays.asList(Intent.ACTION_SENDTO, "mailto:feedback@example.com", "Send Feedback", "The search is quick."),
                Arrays.asList(mail.getAction(), mail.getDataString(), mail.getStringExtra(Intent.EXTRA_SUBJECT),
                        mail.getStringExtra(Intent.EXTRA_TEXT)));
    }

    @Test
    public void searchFiltersTopicsAndSpecialitiesAndOpensThem() throws Exception {
        offline();
        HIVHomeFragment home = home();
        ListView results = home.findViewById(R.id.listview);
        // The result list's adapter is set asynchronously, so the test polls for it before
        // searching.
        assertTrue(TestServer.waitFor(() -> results.getAdapter() != null));
        MenuItem searchItem = menu(home).findItem(R.id.menu_search);
        searchItem.expandActionView();
        EditText search = searchItem.getActionView().findViewById(R.id.srchtxt);
        // Connectivity comes back only after the search view is open, so opening a result is not
        // blocked by the offline toast.
        shadowOf(cm).setActiveNetworkInfo(network);

        search.setText("infant");
        // "infant" matches exactly one topic, the article with id 1.
        assertEquals(1, results.getCount());
        results.getAdapter().getView(0, null, results).performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertOpens(DiseaseConditionDetails.class, article);
        assertEquals(Arrays.asList("1", "Early Infant Diagnosis"),
                Arrays.asList(article.getStringExtra("ArtId"), article.getStringExtra("ArtName")));

        // For "treat" the first row is the speciality "Treatment" with category id 2, which opens
        // the article-name list instead of an article.
        search.setText("treat");
        results.getAdapter().getView(0, null, results).performClick();
        Intent speciality = shadowOf(home).getNextStartedActivity();
        assertOpens(DiseaseConditionArtNames.class, speciality);
        assertEquals(Arrays.asList("2", "Treatment"),
                Arrays.asList(speciality.getStringExtra("catid"), speciality.getStringExtra("catname")));
    }
}
