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

public class BlogDBManager extends SQLiteOpenHelper {

    //The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/com.norrimex/databases/";

    public static final String TAG = "DatabaseHelper";

    public static final int DB_Version = 1;

    private static String DB_NAME = "ped_blog.db";

    private static SQLiteDatabase myDB;

    private final Context myContext;


    //Constructor
    //Takes and keeps a reference of the passed context in order to access to the application assets and resources.
    BlogDBManager(Context context) {

        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", " + "which will destroy all old data");
        onCreate(db);
    }

    public void createDataBase() throws IOException {


        boolean dbExist = checkDataBase();

        if (dbExist) {
            //do nothing - database already exist
        } else {

            //copy the bundled database from the assets
            copyDataBase();

        }

    }
    private boolean checkDataBase() {

        return myContext.getDatabasePath(DB_NAME).exists();
    }

    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the target db
        String outFileName = myContext.getDatabasePath(DB_NAME).getPath();

        // the databases folder does not exist yet on a fresh install
        myContext.getDatabasePath(DB_NAME).getParentFile().mkdirs();
        //Open the target db as the output stream
        try (myInput; OutputStream myOutput = new FileOutputStream(outFileName)) {

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }

    }


    public SQLiteDatabase openDataBase() throws SQLException {

        //Open the database
        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        return myDB;
    }


    @Override
    public synchronized void close() {
        if (myDB != null) {
            myDB.close();
        }

        super.close();

    }

    public boolean databaseExist(){

        File file = new File(DB_PATH+DB_NAME);
        if(file.exists())
            return true;
        return false;
    }


}
