/*
 * Wraps the login table of login.db: Open or ReadOpen must run first to set mDb, after which the
 * query, insert, update and delete methods work on it, and close releases the helper. The helper's
 * onCreate creates no table, so Table_Login has to exist in the file already, as in the copy that
 * LoginManager places at the same database path.
 */
package com.norrimex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LoginDBAdapter
{
	public static final String Email_Id = "Email_Id";
	public static final String ID = "_Id";
	private static final String TAG = "LoginDBAdapter";
	private static final String DATABASE_NAME = "login.db";
	private static final int DATABESE_VERSION = 1;
	private static final String DATABASE_TABLE = "Table_Login";

	private final Context mCtx;
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;

	public LoginDBAdapter(Context ctx)
	{
		this.mCtx = ctx;
	}

	/**
	 * Each call builds a new helper and replaces mDb; a helper from an earlier open is not closed
	 * here.
	 */
	public LoginDBAdapter Open() throws SQLException
	{
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}
	
	public LoginDBAdapter ReadOpen() throws SQLException
	{
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getReadableDatabase();
		return this;
	}

	public void close()
	{
		mDbhelper.close();
	}

	/**
	 * Selects _Id and Email_Id of every row and moves the cursor to its first row; nothing here
	 * closes the cursor.
	 */
	public Cursor fetchalllogin()
	{
		Cursor c = mDb.query(DATABASE_TABLE, new String[] { ID, Email_Id },
				null, null, null, null, null);
		if (c != null)
		{
			c.moveToFirst();
		}
		return c;
	}

	public long insertdata(String Email_ID, int id)
	{
		ContentValues values = new ContentValues();
		values.put(Email_Id, Email_ID);
		values.put(ID, id);
		return mDb.insert(DATABASE_TABLE, null, values);
	}

	public boolean updateLogin(long id, String Login_Email_Id)
	{
		ContentValues values = new ContentValues();
		values.put(Email_Id, Login_Email_Id);
		// Matches the row by _Id; true when at least one row changed. The id is a long, so it is
		// appended straight into the where clause.
		return mDb.update(DATABASE_TABLE, values, ID + "=" + id, null) > 0;
	}

	public boolean deleteAllLogin()
	{
		// A null where clause deletes every row; the result is true when any row was removed.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}
	
	private static class DataBaseHelper extends SQLiteOpenHelper
	{

		DataBaseHelper(Context mCtx)
		{
			super(mCtx, DATABASE_NAME, null, DATABESE_VERSION);
		}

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
