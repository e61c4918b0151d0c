/*
 * Installs the prebuilt SQLite file new_login.db from the app's assets into the database directory
 * and opens it. createDataBase copies the asset only when no file exists yet at the Context's
 * database path. openDataBase then opens that file read-write and stores the connection in a
 * static field, which close shuts together with the helper's own connection. onCreate adds no
 * tables, so createDataBase has to run before getReadableDatabase or getWritableDatabase, which
 * would create an empty file at that path and cause the copy to be skipped.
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

public class NewLoginManager extends SQLiteOpenHelper
{

    public static final String TAG = "DatabaseHelper";
    public static final int DB_Version = 1;
    private static String DB_PATH = "/data/data/com.norrimex/databases/";
    private static String DB_NAME = "new_login.db";
    /**
     * Static, so all instances share the connection last opened by openDataBase, and close on any
     * of them shuts it.
     */
    private static SQLiteDatabase myDB;
    private final Context myContext;

    NewLoginManager(Context context)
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

        // An existing file is never overwritten, so a changed asset does not replace an installed
        // copy.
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
        try (myInput; OutputStream myOutput = new FileOutputStream(outFileName))
        {
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks, so a 2500-byte asset goes over as 1024, 1024 and 452
            // bytes; read returns -1 at the end of the stream, which stops the loop.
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
        File file = new File(DB_PATH + DB_NAME);
        return file.exists();
    }

}
