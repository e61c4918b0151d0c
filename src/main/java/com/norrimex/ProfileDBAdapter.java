/*
 * Keeps one user profile in the profile table of pedi.db and empties its professions and
 * educations tables on request. Open builds a DataBaseHelper and keeps one writable
 * SQLiteDatabase, which every query, insert, update and delete here goes through, so Open must
 * come first and close last. The full-row writes pass their 23 strings through detailValues, which
 * pairs them with DETAIL_COLUMNS by position. The partial updates change only a few columns of the
 * row matched by profile_id. AddFirstLastName brings an older profile table up to the column set
 * these methods read and write.
 */
package com.norrimex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps the profile, professions and educations tables of pedi.db. Call Open before any query
 * and close afterwards.
 */
public class ProfileDBAdapter
{
	/**
	 * Column names of the profile table, used both in query projections and as ContentValues keys.
	 */
	public static final String ID = "_id";
	public static final String profile_id = "profile_id";
	public static final String title = "title";
	public static final String username = "username";
	public static final String password = "password";
	public static final String email = "email";
	public static final String mobno = "mobno";
	public static final String speciality = "speciality";
	public static final String address = "address";
	public static final String city = "city";
	public static final String pin = "pin";
	public static final String country = "country";
	public static final String country_code = "country_code";
	public static final String mobile_verify = "mobile_verify";
	public static final String email_verify = "email_verify";
	public static final String dob = "dob";
	public static final String profile_image = "profile_image";
	public static final String parent = "parent";
	public static final String user_table = "user_table";
	public static final String profession = "profession";
	public static final String state = "state";
	public static final String doctorregno = "doctorregno";
	public static final String first_name = "first_name";
	public static final String last_name = "last_name";
	// the profile's columns in the order of insertDetailData's arguments
	private static final String[] DETAIL_COLUMNS = { profile_id, title, username, password, email,
			mobno, speciality, address, city, pin, country, country_code, mobile_verify, email_verify,
			dob, profile_image, parent, user_table, profession, state, doctorregno, first_name, last_name };
	private static final String TAG = "ProfileDBAdapter";
	private static final String DATABASE_NAME = "pedi.db";
	private static final int DATABESE_VERSION = 1;
	private static final String DATABASE_TABLE = "profile";
	private static final String DATABASE_TABLE1 = "professions";
	private static final String DATABASE_TABLE2 = "educations";

	/**
	 * The helper and database below stay null until Open assigns them.
	 */
	private final Context mCtx;
	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;

	public ProfileDBAdapter(Context ctx)
	{
		this.mCtx = ctx;
	}

	/**
	 * getWritableDatabase creates pedi.db when it is missing, and onCreate adds no tables.
	 * ProfileManager.createDataBase skips a file that already exists, so it has to run before the
	 * first Open for the copied tables to be present.
	 */
	public ProfileDBAdapter Open() throws SQLException
	{
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		// Closing the helper also closes mDb; it needs a prior Open, because mDbhelper is null
		// until then.
		mDbhelper.close();
	}

	/**
	 * Throws when the profile table is missing; RepairDB probes the file with it.
	 */
	public Cursor fetchallProfileDetails()
	{
		// ID comes first and then the DETAIL_COLUMNS order, so index 0 is _id, 1 is profile_id and
		// 23 is last_name.
		Cursor c = mDb.query(DATABASE_TABLE, new String[] { ID, profile_id, title, username,
				password, email, mobno, speciality, address, city, pin, country, country_code,
				mobile_verify, email_verify, dob, profile_image, parent, user_table, profession,
				state, doctorregno, first_name, last_name }, null, null, null, null, null);
		if (c != null)
		{
			// The returned cursor already sits on the first row. With an empty table no row is
			// found and getCount is 0.
			c.moveToFirst();
		}
		return c;
	}

	public long insertDetailData(String _profile_id, String _title, String _username,
			String _password, String _email, String _mobno, String _speciality, String _address,
			String _city, String _pin, String _country, String _country_code,
			String _mobile_verify, String _email_verify, String _dob, String _profile_image,
			String _parent, String _user_table, String _profession, String _state,
			String _doctorregno, String _first_name, String _last_name)
	{
		// insert returns the new row id, or -1 when the insert fails.
		return mDb.insert(DATABASE_TABLE, null, detailValues(_profile_id, _title, _username, _password,
				_email, _mobno, _speciality, _address, _city, _pin, _country, _country_code,
				_mobile_verify, _email_verify, _dob, _profile_image, _parent, _user_table, _profession,
				_state, _doctorregno, _first_name, _last_name));
	}

	/**
	 * Same arguments as insertDetailData; rewrites the row with that profile_id.
	 */
	public boolean updateLoginDetails(String _profile_id, String _title, String _username,
			String _password, String _email, String _mobno, String _speciality, String _address,
			String _city, String _pin, String _country, String _country_code,
			String _mobile_verify, String _email_verify, String _dob, String _profile_image,
			String _parent, String _user_table, String _profession, String _state,
			String _doctorregno, String _first_name, String _last_name)
	{
		// Every column, profile_id included, is overwritten. The result is true when at least one
		// row matched, so an unknown profile_id writes nothing and gives false.
		return mDb.update(DATABASE_TABLE, detailValues(_profile_id, _title, _username, _password,
				_email, _mobno, _speciality, _address, _city, _pin, _country, _country_code,
				_mobile_verify, _email_verify, _dob, _profile_image, _parent, _user_table, _profession,
				_state, _doctorregno, _first_name, _last_name),
				profile_id + "=?", new String[] { _profile_id }) > 0;
	}

	/** The values of insertDetailData's arguments, in the order of DETAIL_COLUMNS. */
	private static ContentValues detailValues(String... details)
	{
		ContentValues values = new ContentValues();
		// details must hold at least 23 values in DETAIL_COLUMNS order; for example details[4]
		// goes to email and details[22] to last_name. A null value is stored as SQL NULL.
		for (int i = 0; i < DETAIL_COLUMNS.length; i++)
		{
			values.put(DETAIL_COLUMNS[i], details[i]);
		}
		return values;
	}

	public boolean updateGeographicDetails(String _profile_id, String _address, String _state,
			String _city, String _pin, String _country)
	{
		ContentValues values = new ContentValues();
		// Only these five columns change; names, profession and the rest of the matched row keep
		// their values.
		values.put(address, _address);
		values.put(state, _state);
		values.put(city, _city);
		values.put(pin, _pin);
		values.put(country, _country);
		return mDb.update(DATABASE_TABLE, values, profile_id + "=?", new String[] { _profile_id }) > 0;
	}

	public boolean updateProfessionalDetails(String _profile_id, String _profession,
			String _speciality, String _doctorregno)
	{
		ContentValues values = new ContentValues();
		values.put(profession, _profession);
		values.put(speciality, _speciality);
		values.put(doctorregno, _doctorregno);
		return mDb.update(DATABASE_TABLE, values, profile_id + "=?", new String[] { _profile_id }) > 0;
	}

	public boolean updateEmailVerify(String _email_verify)
	{
		ContentValues values = new ContentValues();
		values.put(email_verify, _email_verify);
		// With no where clause the flag is written on every row of the profile table; true when
		// the table has any row.
		return mDb.update(DATABASE_TABLE, values, null, null) > 0;
	}

	public boolean deleteAllProfile()
	{
		// True only when at least one row was removed, so an already empty table returns false.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	public boolean deleteAllProfessions()
	{
		return mDb.delete(DATABASE_TABLE1, null, null) > 0;
	}

	public boolean deleteAllEducations()
	{
		return mDb.delete(DATABASE_TABLE2, null, null) > 0;
	}

	/**
	 * Adds first_name and last_name to a profile table that lacks them. A file without the
	 * profile table (not copied yet) is left as it is.
	 */
	public void AddFirstLastName()
	{
		ArrayList<String> columns = new ArrayList<String>();
		Cursor c = mDb.rawQuery("PRAGMA table_info(" + DATABASE_TABLE + ")", null);
		while (c.moveToNext())
		{
			columns.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();
		// Each name is checked on its own, so a table that already has first_name gets only
		// last_name. Existing rows read NULL in an added column.
		if (!columns.isEmpty() && !columns.contains(first_name))
		{
			mDb.execSQL("ALTER TABLE " + DATABASE_TABLE + " ADD COLUMN " + first_name + " TEXT");
		}
		if (!columns.isEmpty() && !columns.contains(last_name))
		{
			mDb.execSQL("ALTER TABLE " + DATABASE_TABLE + " ADD COLUMN " + last_name + " TEXT");
		}
	}

	/**
	 * Splits a full name at its first space: the first name, then the rest ("" for a one-word
	 * name).
	 */
	public static ArrayList<String> getNameSplit(String name)
	{
		ArrayList<String> names = new ArrayList<String>();
		// trim drops outer spaces, and the limit of 2 keeps later spaces in the second part: "
		// Ana  Maria Lopez " gives "Ana" and "Maria Lopez", "Ana" gives "Ana" and "", and "" gives
		// "" and "".
		String[] parts = name.trim().split(" ", 2);
		names.add(parts[0]);
		names.add(parts.length > 1 ? parts[1].trim() : "");
		return names;
	}

	private static class DataBaseHelper extends SQLiteOpenHelper
	{

		DataBaseHelper(Context mCtx)
		{
			super(mCtx, DATABASE_NAME, null, DATABESE_VERSION);
		}

		/**
		 * No table is created here; the tables come from the pedi.db that ProfileManager copies.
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
			// onCreate is empty, so after this log line the tables and rows are left unchanged.
			onCreate(db);
		}

	}
}
