/*
 * Robolectric tests that walk the account screens as a user would: login, password reset by email
 * and by SMS code, doctor and parent sign-up, account creation from splash, mobile verification,
 * profile updates, and refused input. Each test starts a local server and repairs the databases.
 * Screens are chained with click and follow: click performs the click and drains the main looper,
 * next waits until the activity has started another screen, and open builds that screen from the
 * captured Intent. Results are checked on the screens, in the SQLite tables through the DB
 * adapters, and in what the server returns. Alerts shown from worker threads are answered through
 * pressOk.
 */
package com.norrimex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import stub.WebServer;

/** The account jobs of issue 8, each run from its first screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * Accounts the tests expect the server to accept, with the password given at each login call.
     */
    private static final String DOCTOR = "asha.doctor@example.com";
    private static final String PARENT = "ravi.parent@example.com";

    private final Application app = RuntimeEnvironment.getApplication();
    private WebServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server; tearDown stops it and resets TestSingletons, so state
        // kept there does not carry into the next test.
        server = TestServer.start();
        // the databases as splash prepares them
        TestInstall.repairDatabases();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSingletons.reset();
    }

    @Test
    public void loginStoresTheLoginAndContinueOpensMyAccountWithTheProfile() throws Exception {
        Activity account = login(DOCTOR, "doctor123");

        // The login screen must have stored the email as the login table's first row.
        assertEquals(DOCTOR, column(new LoginDBAdapter(app).Open().fetchalllogin(), "Email_Id"));
        assertEquals("Dr. Asha Menon", text(account, R.id.txt_name));
        assertEquals("MH-10021", text(account, R.id.txt_reg_no));
        // GetInfo opened without frmPage: Continue stays on the screen
        assertNull(shadowOf(click(open(GetInfo.class), R.id.btnContinue)).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordByEmailShowsTheMaskedAddressAndLeadsBackToLogin() throws Exception {
        Activity forgot = forgot(DOCTOR);
        assertEquals(Forgot_password_login.class.getName(), forgot.getComponentName().getClassName());
        Activity resend = follow(click(forgot, R.id.emailforgotlayout));
        // The masked address keeps the first two characters of the local part and stars the rest:
        // the 11-character local part becomes 2 letters plus 9 stars.
        assertTrue(text(resend, R.id.text_message).endsWith("as*********@example.com"));
        Activity login = follow(click(resend, R.id.backtologin));
        assertEquals(DOCTOR, text(login, R.id.et_email));

        // An unverified account lands on a different screen, but its email path is the same; its
        // 15-character local part shows 2 letters and 13 stars.
        Activity unverified = forgot("unverified.user@example.com");
        assertEquals(Forgot_password_login_unverify.class.getName(), unverified.getComponentName().getClassName());
        resend = follow(click(unverified, R.id.emailforgotlayout));
        assertTrue(text(resend, R.id.text_message).endsWith("un*************@example.com"));
    }

    @Test
    public void forgotPasswordBySmsSetsANewPasswordThatWorksAtTheNextLogin() throws Exception {
        Activity forgot = forgot(DOCTOR);
        // Choosing SMS raises a confirmation alert from a worker thread, and the code screen is
        // followed only after that alert has been answered.
        click(forgot, R.id.mobilelayout);
        pressOk();
        Activity code = follow(forgot);

        click(code, R.id.continuenumber);
        pressOk();
        // The server keeps the code it sent; lastCode reads it back so it can be typed into the
        // four boxes.
        typeCode(code, server.lastCode(DOCTOR));
        Activity update = follow(click(code, R.id.confirm));

        type(update, R.id.new_password, "fresh456");
        type(update, R.id.confirm_password, "fresh456");
        follow(click(update, R.id.Updatepassword));
        // The new password is proven by a full login with it, ending on the profile screen.
        assertEquals("Dr. Asha Menon", text(login(DOCTOR, "fresh456"), R.id.txt_name));
    }

    @Test
    public void doctorSignUpStoresTheProfileAndPhotoAndUploadsThePhoto() throws Exception {
        Activity form = follow(click(open(StartupScreen.class), R.id.btn_signup));
        fillSignUp(form, "Mira Iyer", "mira.doctor@example.com");
        click(form, R.id.image_photo);
        Uri photo = Uri.parse("content://photos/1");
        // Registers PNG bytes under a content Uri and hands that Uri back as the picker's result,
        // so the form loads a real image without a gallery app.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(Color.RED)));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));

        // btn_next leads to the role choice, where ButtonTest1 takes the path that asks for a
        // profession.
        Activity profession = follow(click(follow(click(form, R.id.btn_next)), R.id.ButtonTest1));
        click(profession, R.id.txt_profession);
        // Item 0 of the profession list is the one later expected to be stored as Physician.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity geo = follow(click(profession, R.id.btn_create_account));

        String country = pickCountry(geo);
        type(geo, R.id.et_city, "Chennai");
        // next rather than follow: the home screen is only checked by its class, never built.
        Intent home = next(click(geo, R.id.btn_create_account));

        assertEquals(HIVHomeFragment.class.getName(), home.getComponent().getClassName());
        Cursor p = new ProfileDBAdapter(app).Open().fetchallProfileDetails();
        assertEquals(Arrays.asList("mira.doctor@example.com", "Physician", "Chennai", country),
                Arrays.asList(column(p, "email"), column(p, "profession"), column(p, "city"), column(p, "country")));
        Cursor image = new ProfileImageDBAdapter(app).Open().fetchallProfileDetails();
        byte[] stored = image.getBlob(image.getColumnIndex("image_data"));
        // The stored blob must equal the bytes the server serves at the profile_image path, so the
        // upload is checked byte for byte.
        assertArrayEquals(stored, fetch("/cgi_bin/" + column(p, "profile_image")));
    }

    @Test
    public void parentSignUpKeepsTheFieldsOnBackAndReachesHome() throws Exception {
        Activity form = follow(click(open(StartupScreen.class), R.id.btn_signup));
        fillSignUp(form, "Lata Nair", "lata.parent@example.com");
        Activity select = follow(click(form, R.id.btn_next));
        Activity details = follow(click(select, R.id.ButtonTest2));
        assertEquals("lata.parent@example.com", text(details, R.id.txt_email));

        // Backing out of the details and then the role screen must return to the form with all its
        // fields still filled in.
        details.onBackPressed();
        select = follow(details);
        select.onBackPressed();
        form = follow(select);
        assertEquals(Arrays.asList("Lata Nair", "lata.parent@example.com", "secret12"),
                Arrays.asList(text(form, R.id.et_fullname), text(form, R.id.et_email), text(form, R.id.et_confirm_password)));

        details = follow(click(follow(click(form, R.id.btn_next)), R.id.ButtonTest2));
        Activity geo = follow(click(details, R.id.btn_create_account));
        pickCountry(geo);
        type(geo, R.id.et_city, "K");
        // A one-letter city is refused with a toast before any request is made.
        click(geo, R.id.btn_create_account);
        assertEquals(app.getString(R.string.Enter_min_max_char_city), ShadowToast.getTextOfLatestToast());
        type(geo, R.id.et_city, "Kochi");
        // no reply, so no UpdateProfile: the spinner goes and the operation is said to have failed
        Geographic_DetailsUpdate update = (Geographic_DetailsUpdate) geo;
        String url = update.CreateProfileURL;
        // Points the request at a page that does not exist, so no profile comes back; the URL is
        // restored afterwards so the retry succeeds.
        update.CreateProfileURL = ServerHost.getHost() + "/no-such-page.aspx";
        click(geo, R.id.btn_create_account);
        // The spinner is closed from another thread, so its disappearance is polled for before the
        // alert is answered.
        assertTrue(TestServer.waitFor(() -> !update.dialog1.isShowing()));
        assertEquals(app.getString(R.string.Operation_failed), pressOk());
        update.CreateProfileURL = url;
        Intent home = next(click(geo, R.id.btn_create_account));

        assertEquals(HIVHomeFragment.class.getName(), home.getComponent().getClassName());
        Cursor p = new ProfileDBAdapter(app).Open().fetchallProfileDetails();
        // The parent flag is stored as the text True, not a boolean.
        assertEquals(Arrays.asList("lata.parent@example.com", "True", "Kochi"),
                Arrays.asList(column(p, "email"), column(p, "parent"), column(p, "city")));
    }

    @Test
    public void storedEmailWithoutProfileCreatesTheAccountFromSplash() throws Exception {
        // A login row with no profile row makes splash open the account-update screen instead of
        // home.
        new LoginDBAdapter(app).Open().insertdata("new.user@example.com", 1);
        Activity splashScreen = open(new Intent(app, splash.class));
        Activity update = follow(splashScreen);
        assertEquals("new.user@example.com", text(update, R.id.txt_email));
        Intent home = next(follow(click(update, R.id.btn_continue)));

        assertEquals(HIVHomeFragment.class.getName(), home.getComponent().getClassName());
        Cursor p = new ProfileDBAdapter(app).Open().fetchallProfileDetails();
        assertEquals("new.user@example.com", column(p, "email"));
        // An image must have been uploaded even though none was picked; only a nonempty body is
        // checked.
        assertTrue(fetch("/cgi_bin/" + column(p, "profile_image")).length > 0);
    }

    @Test
    public void mobileVerificationMarksTheNumberVerifiedAndContinueOpensHome() throws Exception {
        // A parent whose email is verified and whose mobile is not, reached from login.
        Intent intent = new Intent(app, VerificationScreen.class).putExtra("Email", PARENT).putExtra("Code", "91")
                .putExtra("MobilNo", "9800000002").putExtra("Verifyemail_flag", "True").putExtra("Verifymobile_flag", "False")
                .putExtra("hidefield", "none").putExtra("frmview", "login");
        Activity verification = open(intent);
        assertEquals(app.getString(R.string.acc_not_verified), text(verification, R.id.txt_mobile_state));
        Activity code = follow(click(follow(click(verification, R.id.btn_verify_mobile)), R.id.btn_send_code));

        // Verify later returns to the verification screen with the mobile state still unverified.
        Activity later = follow(click(code, R.id.verifylater));
        assertEquals(app.getString(R.string.acc_not_verified), text(later, R.id.txt_mobile_state));

        click(code, R.id.continuenumber);
        pressOk();
        typeCode(code, server.lastCode(PARENT));
        verification = follow(click(code, R.id.confirm));
        assertEquals(app.getString(R.string.acc_verified), text(verification, R.id.txt_mobile_state));
        // Continuing again after the number is verified reopens the screen with the verified
        // state.
        click(code, R.id.continuenumber);
        pressOk();
        assertEquals(app.getString(R.string.acc_verified), text(follow(code), R.id.txt_mobile_state));

        Intent home = next(click(verification, R.id.btn_continue));
        assertEquals(HIVHomeFragment.class.getName(), home.getComponent().getClassName());
        assertEquals(PARENT, column(new LoginDBAdapter(app).Open().fetchalllogin(), "Email_Id"));
    }

    @Test
    public void myAccountUpdatesChangeTheServerAndPediDb() throws Exception {
        Activity account = login(PARENT, "parent123");
        Activity geo = follow(click(account, R.id.btn_update_geo));
        type(geo, R.id.et_city, "Thrissur");
        click(geo, R.id.btn_create_account);
        // The screen finishes once the update is saved on a worker thread, so its finishing is
        // polled for.
        assertTrue(TestServer.waitFor(geo::isFinishing));

        Activity profession = follow(click(account, R.id.btn_update_profession));
        click(profession, R.id.spin_profession);
        // Item 7 of the list is the one expected back as Registered nurse.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        click(profession, R.id.btn_next);
        assertTrue(TestServer.waitFor(profession::isFinishing));
        // the MyAccount screen returned to shows the stored update
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(account);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(account);
        assertEquals("Registered nurse", text(account, R.id.txt_profession));

        Cursor p = new ProfileDBAdapter(app).Open().fetchallProfileDetails();
        assertEquals(Arrays.asList("Thrissur", "Registered nurse"), Arrays.asList(column(p, "city"), column(p, "profession")));
        // The server's own Getinfo reply must also show both new values.
        String info = new String(fetch("/app-services/account/Getinfo/2019/default.aspx?uid=" + PARENT), "UTF-8");
        assertTrue(info.contains("<UserCity>Thrissur</UserCity>") && info.contains("<UserProfession>Registered nurse</UserProfession>"));
    }

    @Test
    public void wrongPasswordMismatchedPasswordsAndWrongSmsCodeAreRefused() throws Exception {
        // a wrong password
        Activity enter = follow(click(open(StartupScreen.class), R.id.btn_login));
        type(enter, R.id.et_email, DOCTOR);
        type(enter, R.id.et_password, "wrong");
        click(enter, R.id.btn_login);
        assertEquals(app.getString(R.string.acc_wrong_password), pressOk());
        // A refused login leaves the login table empty.
        assertEquals(0, new LoginDBAdapter(app).Open().fetchalllogin().getCount());

        // mismatched passwords
        Activity form = follow(click(open(StartupScreen.class), R.id.btn_signup));
        fillSignUp(form, "Mira Iyer", "mira.doctor@example.com");
        type(form, R.id.et_confirm_password, "other12");
        click(form, R.id.btn_next);
        assertEquals(app.getString(R.string.acc_password_mismatch), ShadowToast.getTextOfLatestToast());

        // a wrong SMS code
        Activity forgot = click(forgot(DOCTOR), R.id.mobilelayout);
        pressOk();
        Activity code = follow(forgot);
        // Any code but the real one: 1111 when the real code is 0000, otherwise 0000.
        typeCode(code, server.lastCode(DOCTOR).equals("0000") ? "1111" : "0000");
        click(code, R.id.confirm);
        assertEquals(app.getString(R.string.Incorrect_Code), pressOk());
        // A wrong code must not start any screen.
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    // ---- the steps a person takes

    private Activity login(String email, String password) throws Exception {
        Activity enter = follow(click(open(StartupScreen.class), R.id.btn_login));
        type(enter, R.id.et_email, email);
        type(enter, R.id.et_password, password);
        Activity info = follow(click(enter, R.id.btn_login));
        // GetInfo shows btnContinue only after its background load; pressing Continue earlier
        // would not move on.
        assertTrue(TestServer.waitFor(() -> info.findViewById(R.id.btnContinue).getVisibility() == View.VISIBLE));
        return follow(click(info, R.id.btnContinue));
    }

    private Activity forgot(String email) throws Exception {
        Activity enter = follow(click(open(StartupScreen.class), R.id.btn_login));
        type(enter, R.id.et_email, email);
        return follow(click(enter, R.id.txt_forgot));
    }

    private static void fillSignUp(Activity form, String name, String email) {
        type(form, R.id.et_fullname, name);
        type(form, R.id.et_dob, "1990/05/01");
        type(form, R.id.et_email, email);
        type(form, R.id.et_mob_code, "91");
        type(form, R.id.et_mob_number, "9800000009");
        type(form, R.id.et_password, "secret12");
        type(form, R.id.et_confirm_password, "secret12");
    }

    /** Picks the first country of CountrycodeActivity and returns its name. */
    private static String pickCountry(Activity geo) throws InterruptedException {
        // The picker is built as a separate activity, so its result code and Intent are handed
        // back to the geo screen by hand with receiveResult.
        Intent pick = next(click(geo, R.id.txt_Countryname));
        Activity picker = open(pick);
        ListView list = picker.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(geo).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return text(geo, R.id.txt_Countryname);
    }

    /**
     * The code must have at least four characters; each one goes into its own box, and a shorter
     * code makes substring throw.
     */
    private static void typeCode(Activity a, String code) {
        int[] boxes = {R.id.first, R.id.second, R.id.third, R.id.four};
        for (int i = 0; i < 4; i++) {
            type(a, boxes[i], code.substring(i, i + 1));
        }
    }

    // ---- helpers

    private static Activity open(Class<? extends Activity> screen) {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static Activity open(Intent intent) {
        try {
            // Every Intent passed here must name an explicit component. setup runs the activity
            // through its creation lifecycle so its views are ready.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity starts, once its threads have run. */
    private static Intent next(Activity a) throws InterruptedException {
        // A one-element array lets the polled lambda keep the Intent it found.
        Intent[] started = new Intent[1];
        assertTrue("no screen started from " + a.getLocalClassName(),
                TestServer.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null));
        return started[0];
    }

    private static Activity follow(Activity a) throws InterruptedException {
        return open(next(a));
    }

    private static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as dialogs and handler
        // messages; work on other threads still needs waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the alert a worker thread shows, presses its OK button and returns its message. */
    private static String pressOk() throws InterruptedException {
        // The alert comes from a worker thread, so TestServer.answerDialog waits for it to appear.
        AlertDialog alert = TestServer.answerDialog();
        String message = shadowOf(alert).getMessage().toString();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private static String column(Cursor c, String name) {
        // Moves to the first row on each call, so only that row is read; an empty cursor makes the
        // read fail.
        c.moveToFirst();
        return c.getString(c.getColumnIndex(name));
    }

    private static byte[] png(int color) {
        // A 40x40 bitmap of one colour, compressed to PNG; the quality argument does not change a
        // PNG.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static byte[] fetch(String path) throws Exception {
        try (InputStream in = new URL(ServerHost.getHost() + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
