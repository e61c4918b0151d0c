/*
 * Manages a prebuilt SQLite database shipped under assets. createDataBase copies it into the app's
 * database folder when no file of that name exists yet, and openDataBase then opens that file
 * read-write and keeps the handle in a static field. onCreate does nothing, so the schema comes
 * entirely from the copied file. Call createDataBase before openDataBase, and call close to
 * release both the static handle and the helper.
 */
package com.norrimex;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mymanager extends SQLiteOpenHelper {
    /**
     * Only databaseExist uses this path; the copy, openDataBase and checkDataBase use
     * getDatabasePath.
     */
    private static String DB_PATH = "/data/data/com.norrimex/databases/";
    public static final String TAG = "DatabaseHelper";
    private static String DB_NAME = "ped_current_interactives_apr21.db";
    private final Context myContext;
    /**
     * Static, so all instances share it: the last openDataBase call wins, and close on any
     * instance closes it.
     */
    private static SQLiteDatabase myDB;
    public static final int DB_Version = 1 ;

    Mymanager(Context context) {
        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
    }

    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // onCreate is empty, so an upgrade only writes the log line.
        onCreate(db);
    }

    public void createDataBase() throws IOException {
        // Existence is the only check, so a file already in place is never overwritten by the
        // asset.
        boolean dbExist = checkDataBase();

        // copy the bundled database only if it is not there yet
        if (!dbExist) {
            copyDataBase();
        }
    }

    private boolean checkDataBase() {

        File dbFile = myContext.getDatabasePath(DB_NAME);

        return dbFile.exists();

    }

    private void copyDataBase() throws IOException {

        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
        // the databases folder does not exist yet on a fresh install
        myContext.getDatabasePath(DB_NAME).getParentFile().mkdirs();
        // Try-with-resources closes both the asset stream and the output file, even if a read or
        // write throws. Data is copied in 1024-byte chunks until read returns -1.
        try (myInput; OutputStream myOutput = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }

    }

    public SQLiteDatabase openDataBase() throws SQLException {
        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        // Throws SQLiteException, a subclass of the declared SQLException, if the file is absent
        // or cannot be opened.
        myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }

    @Override
    public synchronized void close() {
        if (myDB != null)
            myDB.close();
        super.close();
    }
    public boolean databaseExist () {
        File dbFile = new File(DB_PATH + DB_NAME);
        // check if databasefile exists
        if (!dbFile.exists()) {
            return false;
        } else {
            return true;
        }
    }
}
