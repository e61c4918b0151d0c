package com.norrimex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Queries and updates hiv_topics.db. Specialities are in HIV_Topic_Speciality and topics are in
 * HIV_Topics, linked by speciality_id. Open or ReadOpen must be called first, because mDb stays
 * null until then.
 */
public class PedArticleDBAdapter
{
    private static final String TAG = "PedArticleDBAdapter";

    private static final String DATABASE_TABLE1 = "HIV_Topic_Speciality";
    private static final String DATABASE_TABLE2 = "HIV_Topics";

    private static final int DATABESE_VERSION = 1;
    private static final String DATABASE_NAME = "hiv_topics.db";

    public static final String Col_speciality_name = "speciality_name";
    public static final String Col_speciality_id = "speciality_id";
    /**
     * Both tables key rows by _id, which is separate from the speciality_id and topic_id values
     * passed as strings.
     */
    public static final String PKId1 = "_id";

    public static final String Col_topic_id = "topic_id";
    public static final String PKId2 = "_id";
    public static final String Col_topic_name = "topic_name";
    public static final String Col_page_url = "page_url";
    public static final String Col_last_update = "last_update";

    public SQLiteDatabase mDb;
    private DataBaseHelper mDbhelper;
    private final Context mCtx;


    /**
     * Return a Cursor over the list of all specialities in the database
     *
     * @return Cursor over all specialities
     */
    public Cursor fetchAllMainBucketNames()
    {
        // Returns every row, sorted by speciality name.
        return mDb.query(DATABASE_TABLE1, new String[]{PKId1, Col_speciality_id, Col_speciality_name}, null, null,
                null, null, Col_speciality_name, null);
    }

    //---to fetch at most one speciality---
    public Cursor CHKDBfetchAllBuckets()
    {
        // With limit "1" the cursor holds 0 or 1 rows, which is enough to tell whether the table
        // is empty.
        return mDb.query(DATABASE_TABLE1, new String[]{PKId1, Col_speciality_id, Col_speciality_name}, null, null,

                null, null, Col_speciality_name, "1");
    }


    /**
     * Return a Cursor positioned at the speciality that matches the given speciality id
     *
     * @param speciality_id id of the speciality to retrieve
     * @return Cursor positioned to matching speciality, if found
     * @throws SQLException if the speciality could not be retrieved
     */
    public Cursor fetchMainBucketByID(String speciality_id) throws SQLException
    {

        // This matches on speciality_id, not _id, and distinct drops duplicate rows. With no match
        // the cursor has no current row, so check getCount before reading.
        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE1, new String[]{PKId1, Col_speciality_id, Col_speciality_name},
                        Col_speciality_id + "=?", new String[]{String.valueOf(speciality_id)},
                        null, null, Col_speciality_name, null);
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;

    }


    /**
     * Delete the speciality with the given speciality id
     *
     * @param speciality_id speciality id of the speciality to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteMainBucketByID(String speciality_id)
    {
        // Deletes by speciality_id. Topics in HIV_Topics with the same speciality_id are left in
        // place.
        return mDb.delete(DATABASE_TABLE1, Col_speciality_id + "=?", new String[]{String.valueOf(speciality_id)}) > 0;
    }

    /**
     * Delete all specialities from the data base
     *
     * @return true if deleted, false otherwise
     */
    public boolean deleteAllCategories()
    {

        // A null where clause removes every row. Returns false if the table was already empty.
        return mDb.delete(DATABASE_TABLE1, null, null) > 0;
    }


    /**
     * Create a new speciality. Returns the new rowId, or -1 to indicate failure.
     *
     * @param speciality_id   id of new speciality
     * @param speciality_name name of new speciality
     * @return rowId or -1 if failed
     */
    public long insertMainBucket(String speciality_id, String speciality_name)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Col_speciality_id, speciality_id);
        initialValues.put(Col_speciality_name, speciality_name);

        // On failure, such as a constraint violation, insert logs the error and returns -1 instead
        // of throwing.
        return mDb.insert(DATABASE_TABLE1, null, initialValues);
    }

    /**
     * Update the speciality specified by rowId using the details provided.
     *
     * @param rowId         id of the row to update
     * @param speciality_id value to set the speciality id to
     * @param Speciality    value to set the speciality name to
     * @return true if the row was successfully updated, false otherwise
     */
    public boolean updateMainBucket(String rowId, String speciality_id, String Speciality)
    {
        ContentValues args = new ContentValues();
        args.put(Col_speciality_id, speciality_id);
        args.put(Col_speciality_name, Speciality);

        // This matches on the _id row key, while fetch and delete match on speciality_id.
        return mDb.update(DATABASE_TABLE1, args, PKId1 + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }








/*..................................................................................................
		TOPIC QUERIES START HERE
...................................................................................................*/


    /**
     * return a cursor over the list of topics in the database
     *
     * @return Cursor over all topics
     */
    public Cursor fetchAllSubBucketNames()
    {
        return mDb.query(DATABASE_TABLE2, new String[]{PKId2, Col_topic_id, Col_speciality_id, Col_topic_name, Col_page_url, Col_last_update}, null, null, null, null, Col_topic_name, null);
    }

    public Cursor CHKDBfetchAllSubBuckets()
    {
        // Same limit-1 pattern as for specialities, used to tell whether HIV_Topics has any rows.
        return mDb.query(DATABASE_TABLE2, new String[]{PKId2, Col_topic_id, Col_speciality_id, Col_topic_name, Col_page_url, Col_last_update}, null, null, null, null, Col_topic_name, "1");
    }

    public Cursor fetchSubBucketByID(String topic_id) throws SQLException
    {
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE2, new String[]{PKId2, Col_topic_id, Col_speciality_id, Col_topic_name, Col_page_url, Col_last_update},
                        Col_topic_id + "=?", new String[]{String.valueOf(topic_id)},
                        null, null, Col_topic_name, null);

        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchSubBucketByBukName(String SubBookName) throws SQLException
    {
        // Exact, case-sensitive match on topic_name.
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE2, new String[]{PKId2, Col_topic_id, Col_speciality_id, Col_topic_name, Col_page_url, Col_last_update},
                        Col_topic_name + "=?", new String[]{String.valueOf(SubBookName)},
                        null, null, Col_topic_name, null);

        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchSubBucketByPageUrl(String pageUrl) throws SQLException
    {
        // The argument is compared with page_url, not topic_name.
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE2, new String[]{PKId2, Col_topic_id, Col_speciality_id, Col_topic_name, Col_page_url, Col_last_update},
                        Col_page_url + "=?", new String[]{String.valueOf(pageUrl)},
                        null, null, Col_topic_name, null);

        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchSubBucketByMainBucketID(String Bucketid) throws SQLException
    {
        // All topics under one speciality, sorted by topic name.
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE2, new String[]{PKId2, Col_topic_id, Col_speciality_id, Col_topic_name, Col_page_url, Col_last_update},
                        Col_speciality_id + "=?", new String[]{String.valueOf(Bucketid)},
                        null, null, Col_topic_name, null);

        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    public boolean deleteSubBucketByID(String topic_id)
    {

        return mDb.delete(DATABASE_TABLE2, Col_topic_id + "=?", new String[]{String.valueOf(topic_id)}) > 0;
    }


    public boolean deleteSubBucketByMainBucketID(String Bucketid)
    {
        // Removes every topic under a speciality. It pairs with deleteMainBucketByID, which leaves
        // topics untouched.
        return mDb.delete(DATABASE_TABLE2, Col_speciality_id + "=?", new String[]{String.valueOf(Bucketid)}) > 0;
    }

    //---delete all topics---
    public boolean deleteAllSubBuckets()
    {

        return mDb.delete(DATABASE_TABLE2, null, null) > 0;
    }

    // inserting values

    public long insertTopic(String topic_id, String speciality_id, String topic_name, String page_url, String last_update)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(Col_topic_id, topic_id);
        initialValues.put(Col_speciality_id, speciality_id);
        initialValues.put(Col_topic_name, topic_name);
        initialValues.put(Col_page_url, page_url);
        initialValues.put(Col_last_update, last_update);

        return mDb.insert(DATABASE_TABLE2, null, initialValues);
    }

    public boolean updateTopic(String rowId, String topic_id,
                               String speciality_id, String topic_name, String page_url, String last_update)
    {

        ContentValues args = new ContentValues();
        args.put(Col_topic_id, topic_id);
        args.put(Col_speciality_id, speciality_id);
        args.put(Col_topic_name, topic_name);
        args.put(Col_page_url, page_url);
        args.put(Col_last_update, last_update);

        // This matches on the _id row key.
        return mDb.update(DATABASE_TABLE2, args, PKId2 + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public boolean updateSubBucketByBucketId(String topic_id,
                                             String speciality_id, String topic_name, String page_url, String last_update)
    {

        ContentValues args = new ContentValues();
        args.put(Col_topic_id, topic_id);
        args.put(Col_speciality_id, speciality_id);
        args.put(Col_topic_name, topic_name);
        args.put(Col_page_url, page_url);
        args.put(Col_last_update, last_update);

        // Every row with this topic_id is overwritten. Because topic_id is both the key and a
        // written value, it stays unchanged.
        return mDb.update(DATABASE_TABLE2, args, Col_topic_id + "=?", new String[]{String.valueOf(topic_id)}) > 0;
    }


    // get info to share the article

    //---to fetch the article url by ID---
    public Cursor fetchShare1(String artid)
    {
        // Ped_Articles_new, Ped_Buckets and Ped_Main_Buckets are not among this adapter's table
        // constants, so the opened file must contain them.
        Cursor mCursor =
                mDb.rawQuery("SELECT url_string from Ped_Articles_new WHERE artid=?", new String[]{String.valueOf(artid)});

        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //---to fetch the bucket name and its main bucket name by ID---
    public Cursor fetchShare2(String bucketid)
    {
        // The subquery returns the parent main bucket's name as the second column, or null when no
        // main_bucketid matches.
        Cursor mCursor =
                mDb.rawQuery("select bucket_name, (SELECT bucket_name FROM Ped_Main_Buckets WHERE Ped_Main_Buckets.main_bucketid=Ped_Buckets.main_bucketid) FROM Ped_Buckets WHERE bucketid=?", new String[]{String.valueOf(bucketid)});
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    /**
     * Both this helper and PedArticleDBManager use hiv_topics.db.
     * PedArticleDBManager.createDataBase must run before Open or ReadOpen. Opening here first
     * creates an empty file, and the copy is then skipped because a file exists.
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
            Log.w(TAG, "Upgrading database from version " + oldVersion
                    + " to " + newVersion + ", which will destroy all old data");
            onCreate(db);
        }

    }


    public PedArticleDBAdapter(Context ctx)
    {
        this.mCtx = ctx;
    }

    //---opens the database---
    public PedArticleDBAdapter Open() throws SQLException
    {

        // Each call replaces mDbhelper, so call close before opening again.
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();
        return this;
    }

    //---opens the database for reading---
    public PedArticleDBAdapter ReadOpen() throws SQLException
    {

        mDbhelper = new DataBaseHelper(mCtx);
        // getReadableDatabase still tries a writable open first and falls back to read-only only
        // when that fails.
        mDb = mDbhelper.getReadableDatabase();
        return this;
    }

    //---closes the database---
    public void close()
    {

        // Throws NullPointerException if neither Open nor ReadOpen has been called.
        mDbhelper.close();
    }


}
