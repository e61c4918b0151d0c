/*
 * Robolectric tests that follow the app's launch route from splash onwards: each test launches an
 * activity from an explicit Intent, waits for the screen it starts next, and checks that screen's
 * class name, extras or views. Database state is written through the app's own adapters after the
 * same repair steps splash runs, so each case reads as a state left by an earlier launch. setUp
 * starts a fresh in-process server from the seed file and gives the package a signature. tearDown
 * stops that server and clears singletons, so no test sees another's server store or library
 * state.
 */
package com.norrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import stub.WebServer;

@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    /**
     * Stored trial dates are parsed and formatted with this pattern; a different pattern would
     * throw ParseException or fail the equality check on the end date.
     */
    private static final SimpleDateFormat TRIAL = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    private final Application app = RuntimeEnvironment.getApplication();
    private WebServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test on a free port; TestServer.start also points the server.host
        // system property at its address.
        server = TestServer.start();
        // An installed app is signed; splash reads its signatures.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.norrimex").signatures =
                new Signature[] {new Signature(new byte[] {1})};
    }

    @After
    public void tearDown() {
        server.stop();
        TestSingletons.reset();
    }

    /**
     * Needs an explicit component on the intent, because the activity class is loaded by that
     * name. setup() takes the activity through create, start and resume before it is returned.
     */
    private Activity launch(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The screen the activity starts next, once its threads have started it. */
    private static Intent next(Activity activity) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        // getNextStartedActivity removes the intent it returns, so polling keeps the first
        // non-null one. If the wait times out, waitFor's false is ignored and null is returned, so
        // the caller's assertion fails with a clear mismatch.
        Intent[] started = new Intent[1];
        TestServer.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private Intent splash(String page) throws Exception {
        Intent intent = new Intent(app, splash.class);
        // The extra is left out when page is null, so splash sees no page at all rather than an
        // empty one.
        if (page != null) {
            intent.putExtra("page", page);
        }
        return next(launch(intent));
    }

    private static String screen(Intent intent) {
        // For example "com.norrimex.StartupScreen" becomes "StartupScreen". A null intent gives
        // null, so assertEquals reports the mismatch instead of throwing a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName().replace("com.norrimex.", "");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A launch of the app before this one: splash's database steps, then the stored rows. */
    private void stored(boolean login, boolean profile, String email) {
        // The repair steps run first, in splash's order, so the rows below go into the tables that
        // splash would have created.
        TestInstall.repairDatabases();
        if (login) {
            new LoginDBAdapter(app).Open().insertdata(email, 1);
        }
        if (profile) {
            // The VerificationScreen case later reads its e-mail, country code and mobile number
            // from this row.
            new ProfileDBAdapter(app).Open().insertDetailData("1", "Dr.", "Asha Rao", "doctor123", email,
                    "9800000001", "Paediatrics", "12 MG Road", "Pune", "411001", "INDIA", "91", "False",
                    "True", "1980-04-12", "noimage", "False", "doctor", "Doctor", "Maharashtra", "MH-1",
                    "Asha", "Rao");
        }
    }

    private int rows(Cursor cursor) {
        // The cursor is closed once it has been counted, so repeated checks leave no cursor open.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private String[] trial() {
        Cursor c = new NewLoginDBAdapter(app).Open().fetchallSkipDetails();
        // Gives {start, end} of the stored trial, or null when no trial row exists.
        String[] row = c.getCount() == 0 ? null
                : new String[] {c.getString(c.getColumnIndex("Skip_Date")), c.getString(c.getColumnIndex("Till_Date"))};
        c.close();
        return row;
    }

    private static Date parse(String date) throws Exception {
        return TRIAL.parse(date);
    }

    // Job 1 (and issue 6): a fresh install reaches StartupScreen, whose slides and buttons lead on.
    @Test
    public void freshInstallSplashOpensStartupScreenWithSlidesLoginAndSignUp() throws Exception {
        Intent started = splash(null);
        assertEquals("StartupScreen", screen(started));

        Activity startup = launch(started);
        // Two slides are expected in the pager.
        assertEquals(2, ((ViewPager) startup.findViewById(R.id.pager)).getAdapter().getCount());
        startup.findViewById(R.id.btn_login).performClick();
        assertEquals("EnterEmailScreen", screen(shadowOf(startup).getNextStartedActivity()));
        // The login click's intent was already taken above, so this call sees only the intent from
        // sign-up.
        startup.findViewById(R.id.btn_signup).performClick();
        assertEquals("CreatePassword", screen(shadowOf(startup).getNextStartedActivity()));
    }

    // Job 2: Skip starts a 7-day trial; home warns once per process; the next launch goes home.
    @Test
    public void skipStartsTheTrialAndHomeWarnsOnce() throws Exception {
        Activity startup = launch(splash(null));
        startup.findViewById(R.id.txt_skip).performClick();
        Intent home = shadowOf(startup).getNextStartedActivity();
        assertEquals("HIVHomeFragment", screen(home));

        String[] trial = trial();
        Calendar till = Calendar.getInstance();
        till.setTime(parse(trial[0]));
        // The start must lie within a minute of now, which shows that Skip stamps the current
        // time.
        assertTrue(Math.abs(till.getTimeInMillis() - System.currentTimeMillis()) < 60_000);
        // The end is exactly seven calendar days after the start, to the second. For example,
        // 10:00:00 on day 1 gives 10:00:00 on day 8.
        till.add(Calendar.DATE, 7);
        assertEquals(TRIAL.format(till.getTime()), trial[1]);

        launch(home);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The message joins the day count and two string resources with no separator.
        assertEquals("7" + app.getString(R.string.days_left) + app.getString(R.string.kindle_login_within_time),
                shadowOf(warning).getMessage().toString());
        // A second launch in the same process must not show a new warning, so the latest dialog is
        // still the same object.
        launch(home);
        assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());

        // Once the trial has started, the next launch through splash goes straight to home.
        assertEquals("HIVHomeFragment", screen(splash(null)));
    }

    // Job 3: an ended trial sends home's dialog to StartupScreen; Skip there neither renews it nor opens a screen.
    @Test
    public void endedTrialLeadsToStartupScreenAndSkipDoesNotRenewIt() throws Exception {
        // Only the database steps run here. The trial row added next ends in the past, so home
        // sees an expired trial.
        stored(false, false, null);
        new NewLoginDBAdapter(app).Open().insertSkipDetailData("2024/01/01 10:00:00", "2024/01/08 10:00:00", 1);

        Activity home = launch(new Intent(app, HIVHomeFragment.class));
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.trial_period_expired), shadowOf(expired).getMessage().toString());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the button click runs only when the main looper is idled, so the started
        // screen can be read only after this.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("StartupScreen", screen(started));
        Activity startup = launch(started);

        startup.findViewById(R.id.txt_skip).performClick();
        // Both stored dates are unchanged after Skip, so the ended trial is not renewed.
        assertEquals(Arrays.asList("2024/01/01 10:00:00", "2024/01/08 10:00:00"), Arrays.asList(trial()));
        // Skip after the end shows the expiry message and opens no screen.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog, not the one home showed, must be on screen.
        assertTrue(refused != expired && refused.isShowing());
        assertEquals(app.getString(R.string.trial_period_expired), shadowOf(refused).getMessage().toString());
        assertNull(shadowOf(startup).getNextStartedActivity());
    }

    // Job 4: the stored login and profile pick splash's route.
    @Test
    public void storedStatesPickSplashRoute() throws Exception {
        String email = "asha.doctor@example.com";
        stored(true, true, email);
        Intent home = splash(null);
        assertEquals("HIVHomeFragment", screen(home));
        // The count extra is "7" here, even though no trial row was stored.
        assertEquals("7", home.getStringExtra("count"));

        // Login kept, profile removed: splash is expected to ask for a new password for the stored
        // e-mail.
        new ProfileDBAdapter(app).Open().deleteAllProfile();
        Intent create = splash(null);
        assertEquals("CreatePasswordUpdateNew", screen(create));
        assertEquals(email, create.getStringExtra("freshemail"));

        new LoginDBAdapter(app).Open().deleteAllLogin();
        // The login row is removed and the profile row is stored again, after the repair steps run
        // once more.
        stored(false, true, email);
        Activity verification = launch(splash(null));
        assertEquals("VerificationScreen", verification.getClass().getSimpleName());
        // The mobile line is built as "+" + country code + " " + number. The e-mail shows as
        // verified and the mobile as not verified.
        assertEquals(Arrays.asList(email, app.getString(R.string.acc_verified), "+91 9800000001",
                        app.getString(R.string.acc_not_verified)),
                Arrays.asList(text(verification, R.id.txt_email), text(verification, R.id.txt_email_state),
                        text(verification, R.id.txt_mobile), text(verification, R.id.txt_mobile_state)));
    }

    // Job 5: a notification's page extra; "LG" on a fresh install reaches StartupScreen without a crash.
    @Test
    public void notificationPageOnFreshInstall() throws Exception {
        // The page extra on a fresh install must not reach any screen that needs stored rows.
        assertEquals("StartupScreen", screen(splash("LG")));
    }

    @Test
    public void notificationPagePicksHomeStartupOrMyAccount() throws Exception {
        stored(true, true, "asha.doctor@example.com");
        Intent home = splash("HM");
        assertEquals("HIVHomeFragment", screen(home));
        // assertEquals on getFlags demands exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals("StartupScreen", screen(splash("LG")));
        // With this login detail row present, the same "LG" page leads to MyAccount instead of
        // StartupScreen.
        new NewLoginDBAdapter(app).Open().insertLoginDetailData("Asha Rao", "False", "INDIA", "9800000001", 1);
        assertEquals("MyAccount", screen(splash("LG")));
    }

    // Job 6: the access check wipes a disabled account and ends its trial.
    @Test
    public void accessCheckWipesADisabledAccount() throws Exception {
        // The test relies on the seeded server answering the access check for this e-mail as
        // disabled.
        stored(true, true, "disabled.user@example.com");
        // An image row is stored so that the wipe of the image table can be checked as well.
        new ProfileImageDBAdapter(app).Open().insertDetailData("photo.jpg", new byte[] {1, 2, 3});

        // The access check runs on a thread, so next polls until home has started a screen.
        Intent started = next(launch(new Intent(app, HIVHomeFragment.class)));
        assertEquals("StartupScreen", screen(started));
        assertEquals(0, rows(new LoginDBAdapter(app).Open().fetchalllogin()));
        assertEquals(0, rows(new ProfileDBAdapter(app).Open().fetchallProfileDetails()));
        assertEquals(0, rows(new ProfileImageDBAdapter(app).Open().fetchallProfileDetails()));
        // After the wipe, the stored trial end lies before now, which means the trial has ended.
        assertTrue(parse(trial()[1]).before(new Date()));
    }

    @Test
    public void accessCheckLeavesAnActiveAccount() throws Exception {
        stored(true, true, "asha.doctor@example.com");
        // Threads are taken before and after the launch. Only new threads with default names are
        // kept, because the access check's thread is expected to carry one, and the test waits for
        // all of them to finish, up to the 10-second limit of waitFor.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Activity home = launch(new Intent(app, HIVHomeFragment.class));
        // the access check's thread, started in onCreate, has asked the server and acted on the answer
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        started.removeIf(t -> !t.getName().startsWith("Thread-"));
        assertTrue(TestServer.waitFor(() -> started.stream().noneMatch(Thread::isAlive)));
        // An active account leaves home in place: no screen is started and both the login and
        // profile rows remain.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(1, rows(new LoginDBAdapter(app).Open().fetchalllogin()));
        assertEquals(1, rows(new ProfileDBAdapter(app).Open().fetchallProfileDetails()));
        // No trial row is written when the account is kept.
        assertNull(trial());
    }

    // Job 8: the notification screens cancel their notification.
    @Test
    public void notificationScreensCancelTheirNotification() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher).build();
        // Two notifications are posted, one for each screen under test, so each cancel can be
        // checked on its own.
        notifications.notify(5, notification);
        notifications.notify(6, notification);
        String url = ServerHost.getHost() + "/app-services/topics/view_article.aspx?id=1&fntsize=16&theme=light";

        AppCompatActivity page = (AppCompatActivity) launch(new Intent(app, NotiWebPage.class)
                .putExtra("weburl", url).putExtra("title", "World AIDS Day").putExtra("NotifID", 5));
        // The page must load exactly the weburl extra and show the title extra in its action bar.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("World AIDS Day", page.getSupportActionBar().getTitle().toString());
        assertNull(shadowOf(notifications).getNotification(5));

        // The database steps run before NotificationActivity starts, which the test needs for it
        // to open.
        stored(false, false, null);
        Activity back = launch(new Intent(app, NotificationActivity.class).putExtra(NotificationActivity.NOTIFICATION_ID, 6));
        assertNull(shadowOf(notifications).getNotification(6));
        // After cancelling notification 6, the activity finishes at once.
        assertTrue(back.isFinishing());
    }
}
