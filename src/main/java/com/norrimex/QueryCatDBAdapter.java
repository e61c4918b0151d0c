/*
 * Reads question categories from the query_category table of query_category.db, through a writable
 * connection that Open creates and close releases. Each query returns a cursor with _id, catid and
 * cat_name, sorted by cat_name and positioned before the first row. The caller moves through that
 * cursor and closes it.
 */
package com.norrimex;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Reads the question categories of query_category.db. Call Open before any query and close
 * afterwards.
 */
public class QueryCatDBAdapter
{
	public static final String PKId = "_id";
	public static final String Col_catid = "catid";
	public static final String Col_cat_name = "cat_name";
	private static final String TAG = "QueryCatDBAdapter";
	private static final String DATABASE_NAME = "query_category.db";
	private static final int DATABESE_VERSION = 1;
	private static final String DATABASE_TABLE = "query_category";

	private final Context mCtx;
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;

	public QueryCatDBAdapter(Context ctx)
	{
		this.mCtx = ctx;
	}

	public QueryCatDBAdapter Open() throws SQLException
	{
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		mDbhelper.close();
	}

	// The category name is at index 2.
	public Cursor fetchAllCategories()
	{
		// No filter, so every category comes back, ascending by cat_name.
		return mDb.query(DATABASE_TABLE, new String[]{PKId, Col_catid, Col_cat_name}, null, null, null, null, Col_cat_name, null);
	}

	public Cursor fetchCategoryByName(String catName)
	{
		// catName is bound as a ? argument and must match exactly. Every row with that name is
		// returned, and no match gives an empty cursor.
		return mDb.query(DATABASE_TABLE, new String[]{PKId, Col_catid, Col_cat_name}, Col_cat_name + "=?", new String[]{catName}, null, null, Col_cat_name, null);
	}

	private static class DataBaseHelper extends SQLiteOpenHelper
	{

		DataBaseHelper(Context mCtx)
		{
			super(mCtx, DATABASE_NAME, null, DATABESE_VERSION);
		}

		/**
		 * No table is created here; the table comes from the file QueryCatDBManager copies.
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
			// onCreate is empty, so the copied table is left as it is.
			onCreate(db);
		}

	}
}
