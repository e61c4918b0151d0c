/*
 * Opens Country.db through a SQLiteOpenHelper that creates no tables, so the Country table must
 * already exist in the file, and returns all countries sorted by name. Open builds the helper and
 * opens the database; close goes through that helper, so it has to come after Open.
 */
package com.norrimex;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Reads the countries of Country.db: name, dialling code and flag image (PNG bytes). Call Open
 * before any query and close afterwards.
 */
public class SimpleDBAdapter
{
	public static final String ID = "_id";
	public static final String country_name = "country_name";
	public static final String country_code = "country_code";
	public static final String flag = "flag";
	private static final String TAG = "SimpleDBAdapter";
	private static final String DATABASE_NAME = "Country.db";
	private static final int DATABESE_VERSION = 1;
	private static final String DATABASE_TABLE = "Country";

	private final Context mCtx;
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;

	public SimpleDBAdapter(Context ctx)
	{
		this.mCtx = ctx;
	}

	public SimpleDBAdapter Open() throws SQLException
	{
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		mDbhelper.close();
	}

	public Cursor fetchallCountries()
	{
		// Rows come back ordered by country_name ascending. The cursor is moved to its first row,
		// or past the end when there are no rows, so callers can read the first country without
		// moving it themselves.
		Cursor c = mDb.query(DATABASE_TABLE, new String[] { ID, country_name, country_code, flag },
				null, null, null, null, country_name);
		if (c != null)
		{
			c.moveToFirst();
		}
		return c;
	}

	private static class DataBaseHelper extends SQLiteOpenHelper
	{

		DataBaseHelper(Context mCtx)
		{
			super(mCtx, DATABASE_NAME, null, DATABESE_VERSION);
		}

		/**
		 * No table is created here; the table comes from the file CountryManager copies.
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
