/*
 * Wraps the SQLite file ped_blog.db for two lookup tables, blog categories and blog tags, with
 * queries, inserts, updates and deletes keyed by their id or name columns. Open or ReadOpen must
 * be called first, since each builds the helper and sets mDb, which the query and change methods
 * use; close releases it afterward. The helper's onCreate builds no tables, so the queries rely on
 * them already being in the file. BlogDBManager works on the same file name and copies it from the
 * app's assets when it is missing.
 */
package com.norrimex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BlogDBAdapter
{
    public static final String Col_catid = "catid";
    public static final String Col_cat_name = "cat_name";
    public static final String Col_cat_status = "cat_status";
    public static final String Col_tagid = "tagid";
    public static final String Col_tag_name = "tag_name";
    public static final String Col_tag_status = "tag_status";
    public static final String PKId = "_id";
    private static final String DATABASE_TABLE = "Ped_Blog_Category";
    private static final String DATABASE_TABLE1 = "Ped_Blog_Tags";
    private static final String DATABASE_NAME = "ped_blog.db";
    private static final int DATABESE_VERSION = 1;
    private static final String TAG = "BlogDBAdapter";
    private final Context mCtx;
    private DataBaseHelper mDbhelper;
    private SQLiteDatabase mDb;

    /**
     * Opens ped_blog.db at version 1; because onCreate is empty, a freshly created file holds no
     * tables.
     */
    private static class DataBaseHelper extends SQLiteOpenHelper
    {
        DataBaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABESE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", " + "which will destroy all old data");
            onCreate(db);
        }
    }

    /**
     * Returns every category row sorted by name; the caller must close the cursor.
     */
    public Cursor fetchAllCategories()
    {
        return mDb.query(DATABASE_TABLE, new String[]{PKId, Col_catid, Col_cat_name, Col_cat_status}, null, null, null, null, Col_cat_name, null);
    }

    public Cursor fetchCategoryByCatID(String catID)
    {
        // The id is bound as a parameter. String.valueOf turns a null id into the text null, which
        // then matches only a row holding that string.
        return mDb.query(DATABASE_TABLE, new String[]{PKId, Col_catid, Col_cat_name, Col_cat_status}, Col_catid + "=?", new String[]{String.valueOf(catID)}, null, null, Col_cat_name, null);
    }

    public Cursor fetchCategoryByCatName(String catName)
    {
        return mDb.query(DATABASE_TABLE, new String[]{PKId, Col_catid, Col_cat_name, Col_cat_status}, Col_cat_name + "=?", new String[]{String.valueOf(catName)}, null, null, Col_cat_name, null);
    }

    public Cursor fetchAllTags()
    {
        return mDb.query(DATABASE_TABLE1, new String[]{PKId, Col_tagid, Col_tag_name, Col_tag_status}, null, null, null, null, Col_tag_name, null);
    }

    public Cursor fetchTagByTagName(String tagName)
    {
        return mDb.query(DATABASE_TABLE1, new String[]{PKId, Col_tagid, Col_tag_name, Col_tag_status}, Col_tag_name + "=?", new String[]{String.valueOf(tagName)}, null, null, Col_tag_name, null);
    }

    public Cursor fetchTagByTagID(String tagID)
    {
        return mDb.query(DATABASE_TABLE1, new String[]{PKId, Col_tagid, Col_tag_name, Col_tag_status}, Col_tagid + "=?", new String[]{String.valueOf(tagID)}, null, null, Col_tag_name, null);
    }

    public boolean deleteCategoryByID(String catID)
    {
        // Returns true when at least one row was removed; an unknown id deletes nothing and gives
        // false.
        return mDb.delete(DATABASE_TABLE, Col_catid + "=?", new String[]{String.valueOf(catID)}) > 0;
    }

    public boolean deleteTagByID(String tagID)
    {
        return mDb.delete(DATABASE_TABLE1, Col_tagid + "=?", new String[]{String.valueOf(tagID)}) > 0;
    }

    public boolean deleteCategoryGroup(String catGroup)
    {
        // catGroup is pasted into the SQL as the list itself, so it must already be a valid value
        // list. For example, "1,4" builds catid not in(1,4) and removes every category except ids
        // 1 and 4.
        return mDb.delete(DATABASE_TABLE, Col_catid + " not in(" + catGroup + ")", null) > 0;
    }

    public boolean deleteTagGroup(String tagGroup)
    {
        return mDb.delete(DATABASE_TABLE1, Col_tagid + " not in(" + tagGroup + ")", null) > 0;
    }

    public boolean deleteAllCategories()
    {
        // A null where clause deletes all rows; false means the table was already empty.
        return mDb.delete(DATABASE_TABLE, null, null) > 0;
    }

    public boolean deleteAllTags()
    {
        return mDb.delete(DATABASE_TABLE1, null, null) > 0;
    }

    public long insertCategory(String catId, String catName, String catStatus)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Col_catid, catId);
        initialValues.put(Col_cat_name, catName);
        initialValues.put(Col_cat_status, catStatus);

        // Returns the new row id, or -1 when the insert fails.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    public long insertTag(String tagId, String tagName, String tagStatus)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Col_tagid, tagId);
        initialValues.put(Col_tag_name, tagName);
        initialValues.put(Col_tag_status, tagStatus);

        return mDb.insert(DATABASE_TABLE1, null, initialValues);
    }

    public boolean updateCategory(String catId, String catName, String catStatus)
    {
        ContentValues args = new ContentValues();
        args.put(Col_cat_name, catName);
        args.put(Col_cat_status, catStatus);
        // Rewrites the name and status of the row with this catid and leaves the id as is; returns
        // false when no row has it.
        return mDb.update(DATABASE_TABLE, args, Col_catid + "=?", new String[]{String.valueOf(catId)}) > 0;
    }

    public boolean updateTag(String tagId, String tagName, String tagStatus)
    {
        ContentValues args = new ContentValues();
        args.put(Col_tag_name, tagName);
        args.put(Col_tag_status, tagStatus);
        return mDb.update(DATABASE_TABLE1, args, Col_tagid + "=?", new String[]{String.valueOf(tagId)}) > 0;
    }

    public BlogDBAdapter(Context context)
    {
        this.mCtx = context;
    }

    /**
     * Each call builds a new helper and replaces mDb. It returns this so Open and a query can be
     * chained.
     */
    public BlogDBAdapter Open() throws SQLException
    {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();
        return this;
    }

    public BlogDBAdapter ReadOpen() throws SQLException
    {
        mDbhelper = new DataBaseHelper(mCtx);
        // getReadableDatabase still returns a writable handle whenever one can be opened.
        mDb = mDbhelper.getReadableDatabase();
        return this;
    }

    public void close()
    {
        // Closing the helper closes the database it opened; calling this before Open or ReadOpen
        // fails because mDbhelper is still null.
        mDbhelper.close();
    }
}
