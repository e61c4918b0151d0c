/*
 * Wraps the local new_login.db database, which holds a skip-login record (Skip_Login), the user's
 * login details (login_details) and app settings (app_settings). Open or ReadOpen must be called
 * first; each builds the helper and the mDb connection that every fetch, insert, update and delete
 * uses. close releases the helper. DataBaseHelper.onCreate is empty, so no table is created here,
 * and every method expects its table to exist already. Fetch methods return cursors moved to their
 * first row, and updates report whether any row changed.
 */
package com.norrimex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NewLoginDBAdapter {

    private static final String TAG = "NewLoginDBAdapter";
    private static final String DATABASE_NAME = "new_login.db";
    private static final String DATABASE_TABLE1 = "Skip_Login";
    private static final String DATABASE_TABLE2 = "login_details";
    private static final String DATABASE_TABLE3 = "app_settings";
    private static final int DATABESE_VERSION = 1;

    /**
     * All three tables use a key column named _Id. SQLite column names are case-insensitive, so it
     * also matches the _id that CursorAdapter looks for.
     */
    public static final String ID1 = "_Id";
    public static final String Skip_Date = "Skip_Date";
    public static final String Till_Date = "Till_Date";

    public static final String ID2 = "_Id";
    public static final String uname = "uname";
    public static final String parent = "parent";
    public static final String country = "country";
    public static final String mobileno = "mobileno";
    /**
     * Inserts write both extras columns as empty strings, and no fetch here reads them.
     */
    public static final String extras = "extras";
    public static final String extras1 = "extras1";

    public static final String ID3 = "_Id";
    public static final String noti = "noti";


    public NewLoginDBAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    private DataBaseHelper mDbhelper;

    private SQLiteDatabase mDb;

    private static class DataBaseHelper extends SQLiteOpenHelper {
        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABESE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // onCreate is empty, so a version change only writes the log line.
            onCreate(db);
        }
    }

    private final Context mCtx;

    /**
     * Each call builds a fresh helper and connection and replaces both fields, and close acts only
     * on the latest helper. Returns this for chaining, as in new NewLoginDBAdapter(ctx).Open().
     */
    public NewLoginDBAdapter Open() throws SQLException {

        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();
        return this;
    }

    public NewLoginDBAdapter ReadOpen() throws SQLException {

        mDbhelper = new DataBaseHelper(mCtx);
        // getReadableDatabase usually returns the same writable connection; it falls back to
        // read-only only when the database cannot be opened for writing, and then writes through
        // it are refused.
        mDb = mDbhelper.getReadableDatabase();
        return this;
    }

    public void close() {

        // Throws NullPointerException if neither Open nor ReadOpen ran first.
        mDbhelper.close();
    }

    public Cursor fetchallLoginDetails() {
        Cursor c1 = mDb.query(DATABASE_TABLE2, new String[] { ID2,
                        uname, parent, country, mobileno }, null,
                null, null, null, null);

        if(c1!=null)
        {
            // On an empty table, moveToFirst returns false and leaves the cursor before the first
            // row. Callers must check getCount() or that result before reading columns.
            c1.moveToFirst();
        }
        return c1;
    }

    public long insertLoginDetailData(String uname, String parent, String country, String mobileno, int _ID) {
        ContentValues vals = new ContentValues();

        vals.put(NewLoginDBAdapter.uname, uname);
        vals.put(NewLoginDBAdapter.parent, parent);
        vals.put(NewLoginDBAdapter.country, country);
        vals.put(NewLoginDBAdapter.mobileno, mobileno);
        vals.put(NewLoginDBAdapter.extras, "");
        vals.put(NewLoginDBAdapter.extras1, "");
        // The key comes from the caller rather than being generated. insert returns the new row
        // id, or -1 if the row is rejected, for example by a constraint.
        vals.put(ID2, _ID);

        return mDb.insert(DATABASE_TABLE2, null, vals);
    }

    public boolean updateLoginDetails(long rowIndex, String _uname,
                                      String _parent, String _country, String _mobileno) {
        ContentValues args = new ContentValues();
        args.put(NewLoginDBAdapter.uname, _uname);
        args.put(NewLoginDBAdapter.parent, _parent);
        args.put(NewLoginDBAdapter.country, _country);
        args.put(NewLoginDBAdapter.mobileno, _mobileno);
        // The long is concatenated into the where clause, so rowIndex 1 gives "_Id=1". The result
        // is true when at least one row changed.
        return mDb.update(DATABASE_TABLE2, args, ID2 + "=" + rowIndex, null) > 0;
    }

    /**
     * Same as updateLoginDetails, but the parent column is left untouched.
     */
    public boolean updateLoginDetails1(long rowIndex, String _uname,
                                       String _country, String _mobileno) {
        ContentValues args = new ContentValues();
        args.put(NewLoginDBAdapter.uname, _uname);
        args.put(NewLoginDBAdapter.country, _country);
        args.put(NewLoginDBAdapter.mobileno, _mobileno);
        return mDb.update(DATABASE_TABLE2, args, ID2 + "=" + rowIndex, null) > 0;
    }

    public Cursor fetchallSkipDetails() {
        Cursor c1 = mDb.query(DATABASE_TABLE1, new String[] { ID1,
                        Skip_Date, Till_Date }, null,
                null, null, null, null);

        if(c1!=null)
        {
            c1.moveToFirst();
        }
        return c1;
    }

    public long insertSkipDetailData(String skip_date, String till_date, int _ID) {
        ContentValues vals = new ContentValues();

        vals.put(NewLoginDBAdapter.Skip_Date, skip_date);
        vals.put(NewLoginDBAdapter.Till_Date, till_date);
        vals.put(ID1, _ID);

        return mDb.insert(DATABASE_TABLE1, null, vals);
    }

    public boolean updateSkipDetails(long rowIndex, String _skip_date,
                                     String _till_date) {
        ContentValues args = new ContentValues();
        args.put(NewLoginDBAdapter.Skip_Date, _skip_date);
        args.put(NewLoginDBAdapter.Till_Date, _till_date);
        return mDb.update(DATABASE_TABLE1, args, ID1 + "=" + rowIndex, null) > 0;
    }

    public boolean deleteAllLogin(){
        // A null where clause deletes every row, so false means the table was already empty.
        return mDb.delete(DATABASE_TABLE2, null , null) > 0;
    }

    public Cursor fetchallSettingsDetails() {
        Cursor c1 = mDb.query(DATABASE_TABLE3, new String[] { ID3,
                        noti}, null,
                null, null, null, null);

        if(c1!=null)
        {
            c1.moveToFirst();
        }
        return c1;
    }

    public long insertSettingsData(String notii, int _ID) {
        ContentValues vals = new ContentValues();

        vals.put(NewLoginDBAdapter.noti, notii);
        vals.put(ID3, _ID);

        return mDb.insert(DATABASE_TABLE3, null, vals);
    }

    public boolean updateSettingsDetails(String notii, int id)
    {
        ContentValues values = new ContentValues();
        values.put(noti,notii);
        // True only when a row with this _Id exists and was updated, so a missing settings row
        // must be added with insertSettingsData first.
        return mDb.update(DATABASE_TABLE3,values,ID3+"="+id,null) > 0;
    }
}
