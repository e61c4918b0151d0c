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

/**
 * Helper for a prebuilt country database copied from the assets. onCreate creates no tables.
 */
public class CountryManager extends SQLiteOpenHelper {
	public static final String TAG = "DatabaseHelper";
	public static final int DB_Version = 1;
	private static SQLiteDatabase myDB;
	private static String DB_PATH = "/data/data/com.norrimex/databases/";
	private static String DB_NAME = "Country.db";
	private final Context myContext;

	CountryManager(Context context) {
		super(context, DB_NAME, null, DB_Version);
		this.myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// onCreate is empty, so this call leaves the existing file and tables as they are.
		onCreate(db);
	}

	/**
	 * Copies the bundled database from the assets if it does not exist yet.
	 * */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			this.copyDataBase();
		}
	}

	private boolean checkDataBase() {
		return myContext.getDatabasePath(DB_NAME).exists();
	}

	private void copyDataBase() throws IOException {
		// Open the bundled db from the assets
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// Path of the target db file
		String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
		// the databases folder does not exist yet on a fresh install
		myContext.getDatabasePath(DB_NAME).getParentFile().mkdirs();
		// Open the target file as the output stream
		try (myInput; OutputStream myOutput = new FileOutputStream(outFileName)) {
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which stops the loop. Only the bytes actually read are
			// written, so the last chunk is not padded to 1024.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		}
	}

	/**
	 * Fails with an SQLException when the database file cannot be opened, for example before it
	 * has been copied there.
	 */
	public SQLiteDatabase openDataBase() throws SQLException {
		// Open the database
		String myPath = myContext.getDatabasePath(DB_NAME).getPath();

		myDB = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		return myDB;
	}

	/**
	 * myDB is static and shared by all instances, so this closes whatever handle openDataBase last
	 * returned, from any instance.
	 */
	@Override
	public synchronized void close() {
		if (myDB != null) {
			myDB.close();
		}
		super.close();
	}

	public boolean databaseExist() {
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}
}
