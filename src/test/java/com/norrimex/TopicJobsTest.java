/*
 * Robolectric tests for the topic lists and the article page. Every test starts from the state
 * that TestInstall.trialStarted leaves: splash's database steps plus a started trial. The list
 * tests read rows through each adapter and tap them as a person would, checking the ids and names
 * passed to the next screen. The article test starts the in-process server and installs
 * FindingWebView, so the find bar has matches to step through. reset stops the server only when a
 * test has started one, then clears singletons.
 */
package com.norrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.andraskindler.quickscroll.Scrollable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.WebServer;

@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WebServer server;

    @Before
    public void databases() {
        // Runs before every test, so each one sees the app's databases as a real launch leaves
        // them.
        TestInstall.trialStarted();
    }

    @After
    public void reset() {
        // Only the article test starts a server, so server stays null in the others.
        if (server != null) {
            server.stop();
        }
        TestSingletons.reset();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row view is built through getView with no recycled view, so every row is read,
            // not only those laid out on screen.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Taps row i as a person would and returns the screen it starts. */
    private static Intent tap(Activity a, ListView list, int i) {
        // The position is passed again as the row id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Screens are compared by their fully qualified class name.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void topicTabsListEveryTopicWithItsLetterAndSpecialitiesOpenTheirTopicsAndArticles() {
        DiseaseConditionTabStripFragment topics = Robolectric.buildActivity(DiseaseConditionTabStripFragment.class).setup().get();
        // Idling runs the list loading posted during setup, before any row is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView az = topics.findViewById(R.id.art_list);
        List<String> all = Arrays.asList("Adherence in adolescents", "Antibody testing in children", "Early infant diagnosis",
                "Preventing mother-to-child transmission", "Starting antiretroviral therapy", "Vaccination of children with HIV");
        assertEquals(all, titles(az));
        Scrollable letters = (Scrollable) az.getAdapter();
        // Each position's quick-scroll indicator is the first letter of its title. For example,
        // "Early infant diagnosis" gives "E".
        for (int i = 0; i < all.size(); i++) {
            assertEquals(all.get(i).substring(0, 1), letters.getIndicatorForPosition(i, 0));
        }
        // Row 2 carries ArtId "1", so the article id comes from the row's data, not from its
        // position.
        Intent article = tap(topics, az, 2);
        assertOpens(DiseaseConditionDetails.class, article);
        assertEquals(Arrays.asList("1", "Early infant diagnosis"),
                Arrays.asList(article.getStringExtra("ArtId"), article.getStringExtra("ArtName")));

        ListView specialities = topics.findViewById(R.id.cat_list);
        assertEquals(Arrays.asList("Diagnosis", "Prevention", "Treatment"), titles(specialities));
        // Tapping row 2 ("Treatment") opens that speciality's own topic list, which holds only its
        // two topics.
        DiseaseConditionArtNames treatment = Robolectric.buildActivity(DiseaseConditionArtNames.class,
                tap(topics, specialities, 2)).setup().get();
        ListView itsTopics = treatment.findViewById(R.id.art_list);
        assertEquals(Arrays.asList("Adherence in adolescents", "Starting antiretroviral therapy"), titles(itsTopics));
        article = tap(treatment, itsTopics, 1);
        assertOpens(DiseaseConditionDetails.class, article);
        assertEquals("3", article.getStringExtra("ArtId"));
    }

    private static Cursor cursor(Activity a, int list) {
        // Works only when the list's adapter is a CursorAdapter.
        return ((CursorAdapter) ((ListView) a.findViewById(list)).getAdapter()).getCursor();
    }

    @Test
    public void recreatedTopicTabsCloseTheOldListsCursorsAndDatabases() {
        ActivityController<DiseaseConditionTabStripFragment> topics = Robolectric.buildActivity(DiseaseConditionTabStripFragment.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<Cursor> old = Arrays.asList(cursor(topics.get(), R.id.art_list), cursor(topics.get(), R.id.cat_list));
        // After recreate, both cursors from the first instance, and the databases behind them,
        // must be closed, while the new list still holds all six rows.
        topics.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Cursor c : old) {
            assertTrue(c.isClosed());
            assertFalse(((SQLiteCursor) c).getDatabase().isOpen());
        }
        assertEquals(6, cursor(topics.get(), R.id.art_list).getCount());
    }

    /** Robolectric's WebView finds nothing: this one finds 3 matches of any word and follows findNext. */
    @Implements(WebView.class)
    public static class FindingWebView extends ShadowWebView {
        /**
         * Set by setFindListener. findAllAsync and findNext call it without a null check, so the
         * page must set a listener first.
         */
        private WebView.FindListener listener;
        /**
         * Zero-based index of the current match, in the range 0 to 2.
         */
        private int active;

        @Implementation
        protected void setFindListener(WebView.FindListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void findAllAsync(String find) {
            active = 0;
            // An empty search reports 0 matches; any other text reports 3, with the first one
            // active.
            listener.onFindResultReceived(0, find.isEmpty() ? 0 : 3, true);
        }

        @Implementation
        protected void findNext(boolean forward) {
            // Going back adds 2, which is -1 modulo 3. For example, 0 becomes 2 going back, and 2
            // becomes 0 going forward.
            active = (active + (forward ? 1 : 2)) % 3;
            listener.onFindResultReceived(active, 3, true);
        }
    }

    @Test
    @Config(shadows = FindingWebView.class)
    public void theArticleComesInTheStoredSizeAndThemeWhosePanelsChangeAndRememberThem() throws Exception {
        server = TestServer.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // These stored settings must shape the first load: size M, the sepia theme, and 60 on the
        // font bar.
        prefs.edit().putString("fntsize", "M").putString("arttheme", "sepia").putString("artfont", "60").commit();
        Intent open = new Intent(app, DiseaseConditionDetails.class).putExtra("ArtId", "3")
                .putExtra("ArtName", "Starting antiretroviral therapy");
        DiseaseConditionDetails page = Robolectric.buildActivity(DiseaseConditionDetails.class, open).setup().get();
        WebView web = page.findViewById(R.id.webview);
        String article = server.address() + "/app-services/topics/view_article.aspx?id=3&fntsize=M&theme=";
        assertEquals(article + "sepia", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>Starting antiretroviral therapy</h2>"));
        }
        // Sepia shows only the third theme marker. The text zoom is twice the stored font value:
        // 60 gives 120.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE, 120), Arrays.asList(page.findViewById(R.id.v1).getVisibility(),
                page.findViewById(R.id.v2).getVisibility(), page.findViewById(R.id.v3).getVisibility(), web.getSettings().getTextZoom()));

        page.findViewById(R.id.format).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.textlayout).getVisibility());
        page.findViewById(R.id.theme2).performClick();
        // Choosing the second theme reloads the same article with theme=dark and moves the marker
        // to v2.
        assertEquals(article + "dark", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.v2).getVisibility());
        ((SeekBar) page.findViewById(R.id.seek_bar)).setProgress(75);
        // Progress 75 gives a zoom of 150, and both the theme and the font value are written back
        // to preferences.
        assertEquals(150, web.getSettings().getTextZoom());
        assertEquals(Arrays.asList("dark", "75"), Arrays.asList(prefs.getString("arttheme", ""), prefs.getString("artfont", "")));

        page.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The share chooser wraps the real intent in EXTRA_INTENT. Its text is the public link for
        // article 3.
        assertEquals("http://www.articles-site.example/topic.aspx?id=3",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        page.findViewById(R.id.more).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlyt_expndbllv).getVisibility());

        page.findViewById(R.id.find).performClick();
        ((EditText) page.findViewById(R.id.findBox)).setText("child");
        TextView count = page.findViewById(R.id.t4);
        // The listener's zero-based index 0 is shown as "1/3".
        assertEquals("1/3", count.getText().toString());
        page.findViewById(R.id.nextButton).performClick();
        page.findViewById(R.id.nextButton).performClick();
        // Two steps forward move from index 0 to 2, shown as "3/3". One step back then gives (2 +
        // 2) % 3 = 1, shown as "2/3".
        assertEquals("3/3", count.getText().toString());
        page.findViewById(R.id.previousButton).performClick();
        assertEquals("2/3", count.getText().toString());
        // The first back press only closes the find bar. Only the second one finishes the page.
        page.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.layoutId).getVisibility());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
