/*
 * Installs the bundled hiv_topics.db asset, which has the same file name that PedArticleDBAdapter
 * opens through its own helper, and opens it read-write. createDataBase copies the asset only if
 * nothing exists yet at the Context's database path. openDataBase keeps the opened connection in a
 * static field that close also shuts. Because onCreate creates no tables, the copy must happen
 * before any getReadableDatabase, getWritableDatabase or adapter Open call, since those would
 * leave an empty file behind and cause the copy to be skipped.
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

public class PedArticleDBManager extends SQLiteOpenHelper
{
    public static final String TAG = "DatabaseHelper";
    public static final int DB_Version = 1;
    private static String DB_PATH = "/data/data/com.norrimex/databases/";
    private static String DB_NAME = "hiv_topics.db";
    private static SQLiteDatabase myDB;
    private final Context myContext;

    PedArticleDBManager(Context context)
    {
        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        onCreate(db);
    }

    // Copies the bundled database from the assets when it is not installed yet
    public void createDataBase() throws IOException
    {

        boolean dbExist = checkDataBase();

        if (dbExist)
        { } else
        { this.copyDataBase(); }

    }

    private boolean checkDataBase()
    {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException
    {
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
        // the databases folder does not exist yet on a fresh install
        myContext.getDatabasePath(DB_NAME).getParentFile().mkdirs();
        // Both streams are closed when the block ends, also when a read or a write throws.
        try (myInput; OutputStream myOutput = new FileOutputStream(outFileName))
        {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }
    }

    public SQLiteDatabase openDataBase() throws SQLException
    {
        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        // Without a create flag, this throws if the file has not been copied yet.
        myDB = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }

    @Override
    public synchronized void close()
    {
        if (myDB != null)
        { myDB.close(); }
        super.close();
    }

    public boolean databaseExist()
    {
        // Checks the fixed path built from DB_PATH and DB_NAME, not the path the Context reports.
        File file = new File(DB_PATH + DB_NAME);
        return file.exists();
    }

}
