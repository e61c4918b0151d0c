/*
 * Provides login.db from the app's assets: createDataBase copies the bundled file into the
 * databases folder when none is there yet, and openDataBase then opens that file read-write and
 * keeps the handle in a static field. Call createDataBase before openDataBase, because opening
 * expects the file to exist. close shuts that handle first and then the helper's own connection.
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

public class LoginManager extends SQLiteOpenHelper
{
	public static final String TAG = "DatabaseHelper";
	public static final int DB_Version = 1;

	private static String DB_PATH = "/data/data/com.norrimex/databases/";
	private static String DB_NAME = "login.db";
	private final Context myContext;
	/**
	 * Static, so the handle is shared by all instances; the last openDataBase call sets it and
	 * close closes it.
	 */
	private static SQLiteDatabase myDB;

	LoginManager(Context context)
	{
		super(context, DB_NAME, null, DB_Version);
		this.myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase Db)
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		onCreate(db);
	}

	public void createDataBase() throws IOException
	{
		boolean dbExist = checkDataBase();
		if (!dbExist)
		{
			this.copyDataBase();
		}
	}

	/**
	 * Only the file's existence is tested; its contents are not checked.
	 */
	private boolean checkDataBase()
	{
		return myContext.getDatabasePath(DB_NAME).exists();
	}

	private void copyDataBase() throws IOException
	{
		// Open the bundled db in the assets as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// Path of the target db
		String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
		// the databases folder does not exist yet on a fresh install
		myContext.getDatabasePath(DB_NAME).getParentFile().mkdirs();
		// Open the target db as the output stream
		try (myInput; OutputStream myOutput = new FileOutputStream(outFileName))
		{
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the stream, which ends the loop; each chunk of up to
			// 1024 bytes is written as soon as it is read.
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
		{
			myDB.close();
		}
		super.close();
	}

	/**
	 * Checks the file at the fixed DB_PATH location, unlike checkDataBase, which asks the context
	 * for the path.
	 */
	public boolean databaseExist()
	{
		File file = new File(DB_PATH + DB_NAME);
		if (file.exists())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
