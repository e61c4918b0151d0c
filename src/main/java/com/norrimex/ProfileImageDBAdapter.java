/*
 * Stores profile photos as a name plus raw bytes in the profile_image table of profile_image.db,
 * through one writable connection that Open creates and close releases. Like ProfileDBAdapter it
 * creates no tables, so the asset copy made by ProfileImageManager must exist before the first
 * Open.
 */
package com.norrimex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps the profile_image table of profile_image.db: the photo's name and its bytes. Call Open
 * before any query and close afterwards.
 */
public class ProfileImageDBAdapter
{
	public static final String ID = "_id";
	public static final String name = "name";
	public static final String image_data = "image_data";
	private static final String TAG = "ProfileImageDBAdapter";
	private static final String DATABASE_NAME = "profile_image.db";
	private static final int DATABESE_VERSION = 1;
	private static final String DATABASE_TABLE = "profile_image";

	private final Context mCtx;
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;

	public ProfileImageDBAdapter(Context ctx)
	{
		this.mCtx = ctx;
	}

	public ProfileImageDBAdapter Open() throws SQLException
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
		// Columns come back as _id, name and image_data at indexes 0 to 2. The cursor is already
		// on the first row, and getCount is 0 when no photo is stored.
		Cursor c = mDb.query(DATABASE_TABLE, new String[] { ID, name, image_data },
				null, null, null, null, null);
		if (c != null)
		{
			c.moveToFirst();
		}
		return c;
	}

	public long insertDetailData(String _name, byte[] _image_data)
	{
		ContentValues values = new ContentValues();
		values.put(name, _name);
		// The byte array is stored as a BLOB and is read back with getBlob. insert returns the new
		// row id, or -1 on failure.
		values.put(image_data, _image_data);
		return mDb.insert(DATABASE_TABLE, null, values);
	}

	public boolean deleteAllProfile()
	{
		// Removes every photo row; returns false when the table was already empty.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	private static class DataBaseHelper extends SQLiteOpenHelper
	{

		DataBaseHelper(Context mCtx)
		{
			super(mCtx, DATABASE_NAME, null, DATABESE_VERSION);
		}

		/**
		 * No table is created here; the table comes from the file ProfileImageManager copies.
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
