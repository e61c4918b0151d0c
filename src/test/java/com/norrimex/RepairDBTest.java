/*
 * Checks the app's SQLite setup and repair. After TestInstall.repairDatabases, each adapter opens
 * its table with the expected row count. A table dropped from hiv_topics.db comes back after
 * RepairALLDB. Each manager's createDataBase writes its file even when the databases folder is
 * missing. The profile adapter completes an insert, update and delete round trip.
 * TransferProfileDB moves a row from my_profile.db into the profile store, with the name split
 * into first and last names.
 */
package com.norrimex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RepairDBTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        TestSingletons.reset();
    }

    private SQLiteDatabase file(String name) {
        // Opens the raw file read-write without going through an adapter, so a test can damage a
        // file or seed it directly.
        return SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Test
    public void freshInstallLeavesEveryDatabaseReadableAndADamagedOneIsCopiedAgain() {
        TestInstall.repairDatabases();

        assertEquals(0, new LoginDBAdapter(app).Open().fetchalllogin().getCount());
        assertEquals(0, new NewLoginDBAdapter(app).Open().fetchallSkipDetails().getCount());
        assertEquals(0, new ProfileDBAdapter(app).Open().fetchallProfileDetails().getCount());
        assertEquals(0, new ProfilePreviousDBAdapter(app).Open().fetchallProfileDetails().getCount());
        assertEquals(0, new ProfileImageDBAdapter(app).Open().fetchallProfileDetails().getCount());
        assertEquals(0, new CompleteAdapter(app).Open().fetchAllqod().getCount());
        // The counts above are empty user tables; these are tables that already have rows once the
        // databases are in place.
        assertEquals(6, new SimpleDBAdapter(app).Open().fetchallCountries().getCount());
        assertEquals(3, new BlogDBAdapter(app).Open().fetchAllCategories().getCount());
        assertEquals(4, new QueryCatDBAdapter(app).Open().fetchAllCategories().getCount());
        assertEquals(6, new PedArticleDBAdapter(app).Open().fetchAllSubBucketNames().getCount());

        SQLiteDatabase topics = file("hiv_topics.db");
        // Dropping a table is the damage that RepairALLDB must detect.
        topics.execSQL("DROP TABLE HIV_Topic_Speciality");
        topics.close();
        new RepairDB(app).RepairALLDB();

        // The main bucket names read from the same file show that the file was copied in again.
        assertEquals(3, new PedArticleDBAdapter(app).Open().fetchAllMainBucketNames().getCount());
    }

    @Test
    public void eachManagerCopiesItsDatabaseWhereTheFolderDoesNotExistYet() throws Exception {
        // a fresh install on an Android whose getDatabasePath does not create the folder
        File folder = new File(app.getCacheDir(), "fresh/databases");
        // Points every database path into a folder that doesn't exist yet, so each manager must
        // create the folder itself before copying.
        ContextWrapper fresh = new ContextWrapper(app) {
            @Override
            public File getDatabasePath(String name) {
                return new File(folder, name);
            }
        };
        new LoginManager(fresh).createDataBase();
        new NewLoginManager(fresh).createDataBase();
        new BlogDBManager(fresh).createDataBase();
        new Mymanager(fresh).createDataBase();
        new CountryManager(fresh).createDataBase();
        new PedArticleDBManager(fresh).createDataBase();
        new ProfileManager(fresh).createDataBase();
        // Seven files for seven managers shows that each one wrote its own file and that no two
        // share a name.
        assertEquals(7, folder.list().length);
    }

    @Test
    public void profileRoundTrip() {
        TestInstall.repairDatabases();
        ProfileDBAdapter profile = new ProfileDBAdapter(app).Open();
        // Profile id "7" is the key that the later updates use.
        profile.insertDetailData("7", "Dr.", "Asha Rao", "secret", "asha@example.org", "5550100",
                "Paediatrics", "1 Park Road", "Pune", "411001", "India", "91", "True", "False",
                "1980/01/01", "noimage", "False", "doctor", "doctor", "MH", "R-1", "Asha", "Rao");

        Cursor c = profile.fetchallProfileDetails();
        // The value is read without moveToFirst, so this relies on fetchallProfileDetails
        // returning a cursor already on its first row.
        assertEquals("Asha Rao", c.getString(c.getColumnIndex("username")));

        // Both updates are keyed by profile id; updateEmailVerify takes no id.
        profile.updateGeographicDetails("7", "2 Lake Lane", "Nairobi County", "Nairobi", "00100", "Kenya");
        profile.updateProfessionalDetails("7", "nurse", "Neonatology", "R-2");
        profile.updateEmailVerify("True");
        c = profile.fetchallProfileDetails();
        // The email from the insert must be unchanged by the updates.
        assertEquals(Arrays.asList("2 Lake Lane", "Nairobi County", "Nairobi", "00100", "Kenya",
                        "nurse", "Neonatology", "R-2", "True", "asha@example.org"),
                Arrays.asList(c.getString(c.getColumnIndex("address")), c.getString(c.getColumnIndex("state")),
                        c.getString(c.getColumnIndex("city")), c.getString(c.getColumnIndex("pin")),
                        c.getString(c.getColumnIndex("country")), c.getString(c.getColumnIndex("profession")),
                        c.getString(c.getColumnIndex("speciality")), c.getString(c.getColumnIndex("doctorregno")),
                        c.getString(c.getColumnIndex("email_verify")), c.getString(c.getColumnIndex("email"))));

        // All three deletes run, and afterwards the profile table reads as empty.
        profile.deleteAllProfile();
        profile.deleteAllProfessions();
        profile.deleteAllEducations();
        assertEquals(0, profile.fetchallProfileDetails().getCount());
        profile.close();
    }

    @Test
    public void transferMovesTheOlderProfileWithTheNameSplit() {
        TestInstall.repairDatabases();
        SQLiteDatabase older = file("my_profile.db");
        ContentValues row = new ContentValues();
        // Columns of the older profile table. Each is given "name-value", so every moved column
        // can be identified after the transfer.
        String[] columns = {"profile_id", "title", "username", "password", "email", "mobno",
                "speciality", "address", "city", "pin", "country", "country_code", "mobile_verify",
                "email_verify", "dob", "profile_image", "parent", "user_table", "profession",
                "state", "doctorregno"};
        for (String column : columns) {
            row.put(column, column + "-value");
        }
        // A three-word name shows how the split handles more than two parts.
        row.put("username", "Asha Rao Menon");
        older.insert("profile", null, row);
        older.close();

        new RepairDB(app).TransferProfileDB();

        ProfileDBAdapter profile = new ProfileDBAdapter(app).Open();
        Cursor c = profile.fetchallProfileDetails();
        assertEquals(1, c.getCount());
        // The first word becomes the first name, and the remaining words become the last name.
        assertEquals(Arrays.asList("email-value", "doctorregno-value", "Asha", "Rao Menon"),
                Arrays.asList(c.getString(c.getColumnIndex("email")), c.getString(c.getColumnIndex("doctorregno")),
                        c.getString(c.getColumnIndex("first_name")), c.getString(c.getColumnIndex("last_name"))));
        profile.close();
        // After the transfer, the previous-profile store is left empty.
        assertEquals(0, new ProfilePreviousDBAdapter(app).Open().fetchallProfileDetails().getCount());

        // A single-word name gives an empty last name.
        assertEquals(Arrays.asList("Asha", ""), ProfileDBAdapter.getNameSplit("Asha"));
    }
}
