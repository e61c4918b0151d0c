/*
 * Reads and clears the profile table of my_profile.db, through a writable connection that Open
 * creates and close releases. The table comes from the asset copy made by ProfilePreviousManager.
 * Nothing here creates the table or changes its columns.
 */
package com.norrimex;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps the profile table of the older my_profile.db, whose 22 columns (_id, then the profile
 * fields in insertDetailData order up to doctorregno) RepairDB reads by position.
 */
public class ProfilePreviousDBAdapter
{
	private static final String TAG = "ProfilePreviousDBAdapter";
	private static final String DATABASE_NAME = "my_profile.db";
	private static final int DATABESE_VERSION = 1;
	private static final String DATABASE_TABLE = "profile";

	private final Context mCtx;
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;

	public ProfilePreviousDBAdapter(Context ctx)
	{
		this.mCtx = ctx;
	}

	public ProfilePreviousDBAdapter Open() throws SQLException
	{
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		mDbhelper.close();
	}

	public Cursor fetchallProfileDetails()
	{
		// Names are written as literals and stop at doctorregno, so there are no name columns.
		// Index 0 is _id, 1 is profile_id, 4 is password, 14 is email_verify and 21 is
		// doctorregno.
		Cursor c = mDb.query(DATABASE_TABLE, new String[] { "_id", "profile_id", "title",
				"username", "password", "email", "mobno", "speciality", "address", "city", "pin",
				"country", "country_code", "mobile_verify", "email_verify", "dob", "profile_image",
				"parent", "user_table", "profession", "state", "doctorregno" },
				null, null, null, null, null);
		if (c != null)
		{
			// The cursor starts on the first row. When the table is empty getCount is 0 and no row
			// can be read.
			c.moveToFirst();
		}
		return c;
	}

	public boolean deleteAllProfile()
	{
		// True only when at least one row was deleted.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	private static class DataBaseHelper extends SQLiteOpenHelper
	{

		DataBaseHelper(Context mCtx)
		{
			super(mCtx, DATABASE_NAME, null, DATABESE_VERSION);
		}

		/**
		 * No table is created here; the table comes from the file ProfilePreviousManager copies.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			onCreate(db);
		}

	}
}
