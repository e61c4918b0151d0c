package com.norrimex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Supplies pedi.db, the file ProfileDBAdapter opens, by copying the prebuilt copy
 * from the assets.
 */
public class ProfileManager extends SQLiteOpenHelper
{
	public static final String TAG = "DatabaseHelper";
	public static final int DB_Version = 1;

	private final String DB_NAME;
	private final Context myContext;

	ProfileManager(Context context)
	{
		this(context, "pedi.db");
	}

	/** The other asset databases that are copied the same way (ProfileImageManager, ...). */
	ProfileManager(Context context, String name)
	{
		super(context, name, null, DB_Version);
		this.DB_NAME = name;
		this.myContext = context;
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

	/**
	 * Copies only when no database file exists, so an existing file is never overwritten.
	 */
	public void createDataBase() throws IOException
	{
		if (!myContext.getDatabasePath(DB_NAME).exists())
		{
			InputStream myInput = myContext.getAssets().open(DB_NAME);
			// the databases folder does not exist yet on a fresh install
			myContext.getDatabasePath(DB_NAME).getParentFile().mkdirs();
			try (myInput; OutputStream myOutput = new FileOutputStream(myContext.getDatabasePath(DB_NAME)))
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
	}
}
