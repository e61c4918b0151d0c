/*
 * Checks and rebuilds the app's local SQLite databases. Each repair step follows one pattern: an
 * adapter opens a database, runs one query as a probe and closes it in finally; if the query
 * threw, the named database file is deleted through the Context, and a manager's createDataBase
 * call builds it again before the manager is closed. CreateDB runs only the build calls.
 * TransferProfileDB also moves the single profile row from the previous profile database into the
 * current one. RepairLoginDB and RepairALLDB probe different sets of databases, and any failed
 * build is rethrown as an Error that stops the rest of the calling method.
 */
package com.norrimex;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class RepairDB {


	/**
	 * Context used to build every adapter and manager and to delete database files by name; every
	 * method depends on it.
	 */
	private final Context myContext;
	
	RepairDB(Context context)
	{
		this.myContext=context;
	}
	
	// All DB Restore
	public void CreateDB()
	{
		//copy all
		CountryManager countryDB_Helper = new CountryManager(myContext);

		// Builds run in a fixed order: country, profile, profile image, blog. An IOException
		// becomes an unchecked Error, so a failure here skips every later build.
		try {

        	countryDB_Helper.createDataBase();

 	} catch (IOException ioe) {

 		throw new Error("Unable to create database");

 	}

        // Each helper is closed right after its build, so no database stays open between steps.
        countryDB_Helper.close();

        Log.d("profile_repair", "start");
        ProfileManager profileDB_Helper = new ProfileManager(myContext);

		try {

        	profileDB_Helper.createDataBase();

 	} catch (IOException ioe) {

 		throw new Error("Unable to create database");

 	}

        profileDB_Helper.close();

        Log.d("profile_repair", "end");


		ProfileImageManager profileImgDB_Helper = new ProfileImageManager(myContext);

		try {

        	profileImgDB_Helper.createDataBase();

 	} catch (IOException ioe) {

 		throw new Error("Unable to create database");

 	}

        profileImgDB_Helper.close();

		BlogDBManager blogDB_Helper = new BlogDBManager(myContext);

		try {

        	blogDB_Helper.createDataBase();

 	} catch (IOException ioe) {

 		throw new Error("Unable to create database");

 	}

        blogDB_Helper.close();
		
	}
	
	// Moves the profile from the previous profile DB into the current one
	
	public void TransferProfileDB()
	{

		
		ProfilePreviousManager profileDB_HelperPrevious = new ProfilePreviousManager(myContext);

		try {

        	// Both the previous and the current profile databases are built through their managers
        	// before either is probed.
        	profileDB_HelperPrevious.createDataBase();

 	} catch (IOException ioe) {

 		throw new Error("Unable to create database");

 	}

		profileDB_HelperPrevious.close();
		
		ProfileManager profileDB_Helper = new ProfileManager(myContext);

		try {

        	profileDB_Helper.createDataBase();

 	} catch (IOException ioe) {

 		throw new Error("Unable to create database");

 	}

		profileDB_Helper.close();

		// Need to copy Data From old to new Profiles
		// Check one Old (my_profile) exists

		ProfilePreviousDBAdapter ProfileDBPreviousAdapter= new ProfilePreviousDBAdapter(this.myContext);
		// Open sits outside the try, so only an exception from the query sets db_fail; one thrown
		// by Open leaves the method.
		ProfileDBPreviousAdapter.Open();

		boolean db_fail=false;

		try
		{
			ProfileDBPreviousAdapter.fetchallProfileDetails();
		}
		catch(Exception e)
		{
			db_fail=true;

		}
		finally
		{
			ProfileDBPreviousAdapter.close();
		}

		// A failing query on the previous profile database deletes my_profile.db and rebuilds it,
		// which discards any profile it held.
		if(db_fail==true) {

			Log.d("profile_repair_delete", "start");

			// Errors from deleting are ignored so the rebuild below still runs.
			try {
				this.myContext.deleteDatabase("my_profile.db");
			} catch (Exception ex) {

			}

			Log.d("profile_repair_delete", "end");
			
			ProfilePreviousManager profileDB_Helper_Previous = new ProfilePreviousManager(myContext);

			try {

				profileDB_Helper_Previous.createDataBase();

			} catch (IOException ioe) {

				throw new Error("Unable to create database");

			}

			profileDB_Helper_Previous.close();

		}



		ProfileDBAdapter ProfileDBAdapter= new ProfileDBAdapter(myContext);
		ProfileDBAdapter.Open();
		db_fail=false;
		try
		{
			ProfileDBAdapter.fetchallProfileDetails();
		}
		catch(Exception e)
		{
			db_fail=true;

		}
		finally
		{
			ProfileDBAdapter.close();
		}

		// For the current profile database, both profile.db and pedi.db are deleted before the
		// rebuild.
		if(db_fail==true) {

			Log.d("profile_repair_delete", "start");

			try {
				this.myContext.deleteDatabase("profile.db");
			} catch (Exception ex) {

			}
			try {
				this.myContext.deleteDatabase("pedi.db");
			} catch (Exception ex) {

			}

			Log.d("profile_repair_delete", "end");
			
			ProfileManager profileDB_Helper_2 = new ProfileManager(myContext);

			try {

				profileDB_Helper_2.createDataBase();

			} catch (IOException ioe) {

				throw new Error("Unable to create database");
			}

			profileDB_Helper_2.close();

		}


		// Double Check Profile
		ProfileDBAdapter DBAdapter= new ProfileDBAdapter(myContext);
		DBAdapter.Open();

		try
		{
			DBAdapter.fetchallProfileDetails();
		}
		catch(Exception e)
		{


		}
		finally
		{
			DBAdapter.close();
		}

		// Copy the previous profile into the new profile DB, then clear the previous one
		ProfilePreviousDBAdapter PreviousDBAdapter= new ProfilePreviousDBAdapter(myContext);
		PreviousDBAdapter.Open();

		try
		{
			Cursor pediProfileCursor=PreviousDBAdapter.fetchallProfileDetails();

			// Copying happens only when the previous database returned at least one row; with
			// none, both databases are left as they are.
			if(pediProfileCursor!=null && pediProfileCursor.getCount()!=0) {

				// Only the first row is copied.
				pediProfileCursor.moveToFirst();

				ProfileDBAdapter DBAdapter_ = new ProfileDBAdapter(myContext);
				DBAdapter_.Open();

				// The current profile table is emptied first, so it ends up holding just the
				// copied row.
				DBAdapter_.deleteAllProfile();

				String username = pediProfileCursor.getString(3);

				// Column 3 of the previous row is passed whole and is also split into the two name
				// parts that end the insert.
				ArrayList<String> names = ProfileDBAdapter.getNameSplit(username);

				// Columns 1 to 21 are copied in order and column 0 is not, giving 21 values plus
				// names.get(0) and names.get(1), 23 arguments in all. If names has fewer than two
				// entries, get(1) throws before the insert and the catch below ends the transfer.
				DBAdapter_.insertDetailData
						(
								pediProfileCursor.getString(1), pediProfileCursor.getString(2), pediProfileCursor.getString(3),
								pediProfileCursor.getString(4), pediProfileCursor.getString(5), pediProfileCursor.getString(6),
								pediProfileCursor.getString(7), pediProfileCursor.getString(8), pediProfileCursor.getString(9),
								pediProfileCursor.getString(10), pediProfileCursor.getString(11), pediProfileCursor.getString(12),
								pediProfileCursor.getString(13), pediProfileCursor.getString(14), pediProfileCursor.getString(15),
								pediProfileCursor.getString(16), pediProfileCursor.getString(17), pediProfileCursor.getString(18),
								pediProfileCursor.getString(19), pediProfileCursor.getString(20), pediProfileCursor.getString(21),
								names.get(0), names.get(1)
						);


				DBAdapter_.close();

				// The previous profile is cleared only after the insert and close have returned,
				// so a failure before this point leaves it in place.
				PreviousDBAdapter.deleteAllProfile();
			}



		}
		catch(Exception e)
		{


		}
		finally
		{
			PreviousDBAdapter.close();
		}


		
	}
	
	
	
	// Repair Login DB
	public void RepairLoginDB()
	{
		
		// Probes login.db and new_login.db and rebuilds whichever failed, then runs
		// AddFirstLastName on the profile database and probes that database too.
		LoginDBAdapter LoginDBAdapter = new LoginDBAdapter(this.myContext);
		boolean db_fail = false;

		LoginDBAdapter.Open();
		try
		{
			LoginDBAdapter.fetchalllogin();
		}
		catch(Exception e)
		{
			db_fail=true;

		}
		finally
		{

			LoginDBAdapter.close();
		}

		if(db_fail==true)
		{
			try
			{
				// Only login.db is removed before LoginManager rebuilds it.
				this.myContext.deleteDatabase("login.db");
			}catch(Exception ex)
			{

			}
			LoginManager LoginDB_Helper = new LoginManager(myContext);
			try
			{
				LoginDB_Helper.createDataBase();
			}catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			LoginDB_Helper.close();


		}

		// The flag is reset so the next probe's result is judged on its own.
		db_fail=false;

		NewLoginDBAdapter NewLoginDBAdapter = new NewLoginDBAdapter(this.myContext);

		NewLoginDBAdapter.Open();
		try
		{
			NewLoginDBAdapter.fetchallLoginDetails();
		}
		catch(Exception e)
		{
			db_fail=true;

		}
		finally
		{

			NewLoginDBAdapter.close();
		}

		if(db_fail==true)
		{
			try
			{
				this.myContext.deleteDatabase("new_login.db");
			}catch(Exception ex)
			{

			}
			NewLoginManager NewLoginDB_Helper = new NewLoginManager(myContext);
			try
			{
				NewLoginDB_Helper.createDataBase();
			}catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			NewLoginDB_Helper.close();


		}


		// Check Name is there or not

		ProfileDBAdapter mydb_first;
		mydb_first = new ProfileDBAdapter(this.myContext);
		// Unlike the probes, any exception from Open or AddFirstLastName becomes an Error, and
		// close below is reached only when both succeed.
		try
		{
			mydb_first.Open();
			mydb_first.AddFirstLastName();														
		}
		catch (Exception se)
		{
			throw new Error("Unable to create database");
		}						

		mydb_first.close();


		ProfileDBAdapter profileDBAdapter_Repair = new ProfileDBAdapter(this.myContext);
		db_fail = false;

		profileDBAdapter_Repair.Open();
		try
		{
			profileDBAdapter_Repair.fetchallProfileDetails();
		}
		catch(Exception e)
		{
			db_fail=true;

		}
		finally
		{

			profileDBAdapter_Repair.close();
		}

		if(db_fail==true)
		{
			try
			{
				// Here only pedi.db is deleted before ProfileManager rebuilds, whereas
				// TransferProfileDB also deletes profile.db.
				this.myContext.deleteDatabase("pedi.db");
			}catch(Exception ex)
			{

			}
			ProfileManager profileDB_Helper = new ProfileManager(myContext);
			try
			{
				profileDB_Helper.createDataBase();
			}catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			profileDB_Helper.close();


		}



		
	}
	
	// Each DB is queried once; if the query throws, the DB is deleted and copied again
	public void RepairALLDB()
	{

//===Check Country======
		

		SimpleDBAdapter txadpter= new SimpleDBAdapter(myContext);
		// Seven probes run in order: countries, profile image, profile, fetchAllqod, blog
		// categories, query categories and main bucket names. A rebuild failure throws an Error
		// that skips every probe after it.
		boolean db_fail=false;

		txadpter.Open();
		try
		{
			txadpter.fetchallCountries();
		}
		catch(Exception e)
		{
			db_fail=true;

		}
		finally 
		{

			txadpter.close();
		}  		    		 

		if(db_fail==true)
		{
			try
	    	{
				myContext.deleteDatabase("Country.db");
			}catch(Exception ex)
			{

			}
			CountryManager countrymanager = new CountryManager(this.myContext);
			try 
			{
				countrymanager.createDataBase();
			}catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			countrymanager.close();
		}

//===Check Profile Image======

		ProfileImageDBAdapter profileImageDBAdapter = new ProfileImageDBAdapter(this.myContext);

		profileImageDBAdapter.Open();


		// db_fail is reset before each probe; without the reset, one failure would cause every
		// later database to be deleted.
		db_fail=false;
		try
		{
			profileImageDBAdapter.fetchallProfileDetails();
		}
		catch(Exception e)
		{

			db_fail=true;

		}
		finally
		{

			profileImageDBAdapter.close();
		}
		if(db_fail==true)
		{
			try
			{
				myContext.deleteDatabase("profile_image.db");
			}catch(Exception ex)
			{

			}
			ProfileImageManager profileImgDB_Helper = new ProfileImageManager(this.myContext);
			try
			{
				profileImgDB_Helper.createDataBase();
			}catch (IOException ioe) {
				throw new Error("Unable to create database");
			}

			profileImgDB_Helper.close();


		}
//================== Check Profile DB
		ProfileDBAdapter ProfileDBAdapter= new ProfileDBAdapter(this.myContext);
		ProfileDBAdapter.Open();
		db_fail=false;
		try
		{
			ProfileDBAdapter.fetchallProfileDetails();
		}
		catch(Exception e)
		{
			db_fail=true;

		}
		finally
		{
			ProfileDBAdapter.close();
		}

		if(db_fail==true) {

			Log.d("profile_repair_delete", "start");

			try {

				// Three files are deleted for the profile probe: profile.db, my_ped_profile.db and
				// pedi.db.
				myContext.deleteDatabase("profile.db");

			} catch (Exception ex) {

			}

			try {

				myContext.deleteDatabase("my_ped_profile.db");

			} catch (Exception ex) {

			}

			try {

				myContext.deleteDatabase("pedi.db");


			} catch (Exception ex) {

			}

			Log.d("profile_repair_delete", "end");

			ProfileManager profileDB_Helper = new ProfileManager(myContext);

			try{

				profileDB_Helper.createDataBase();

			}catch (IOException ioe) {

				throw new Error("Unable to create database");
			}

			profileDB_Helper.close();

		}

//========================			
//Check Mydairy

		CompleteAdapter mCompAdapter = new CompleteAdapter(myContext);
		db_fail=false;

		mCompAdapter.Open();
		try
		{
			mCompAdapter.fetchAllqod();
		}
		catch(Exception e)
		{
			db_fail=true;

		}
		finally
		{

			mCompAdapter.close();
		}

		if(db_fail==true)
		{

			try

			{

				this.myContext.deleteDatabase("ped_current_interactives_apr21.db" );

			}catch(Exception ex)

			{

			}

			// Mymanager rebuilds after the delete above, following the same close-after-build
			// pattern.
			Mymanager mcomp = new Mymanager(this.myContext);

			try
			{

				mcomp.createDataBase();

			}catch (IOException ioe) {

				throw new Error("Unable to create database");

			}

			mcomp.close();


		}



//===========
		BlogDBAdapter mBlogAdapter = new BlogDBAdapter(myContext);
		db_fail=false;

		mBlogAdapter.Open();
		try
		{
			mBlogAdapter.fetchAllCategories();
		}
		catch(Exception e)
		{
			db_fail=true;

		}
		finally
		{

			mBlogAdapter.close();
		}

		if(db_fail==true)
		{
			try

			{

				this.myContext.deleteDatabase("ped_blog.db" );

			}catch(Exception ex)

			{

			}

			BlogDBManager mblog = new BlogDBManager(this.myContext);

			try
			{

				mblog.createDataBase();

			}catch (IOException ioe) {

				throw new Error("Unable to create database");

			}

			mblog.close();
		}
//============
	QueryCatDBAdapter querycat_= new QueryCatDBAdapter(myContext);
		db_fail=false;
		querycat_.Open();
		try
		{
			querycat_.fetchAllCategories();
		}
		catch(Exception e)
		{
			db_fail=true;

		}
		finally
		{

			querycat_.close();
		}

		if(db_fail==true)
		{
			try

			{

				myContext.deleteDatabase("query_category.db");

			}catch(Exception ex)

			{

			}

			QueryCatDBManager querycatdb = new QueryCatDBManager(myContext);

			try
			{

				querycatdb.createDataBase();

			}catch (IOException ioe) {

				throw new Error("Unable to create database");

			}

			querycatdb.close();
		}

		PedArticleDBAdapter PedArticleDB;

		PedArticleDB=new PedArticleDBAdapter(this.myContext);

		db_fail=false;
		PedArticleDB.Open();
		try
		{
			PedArticleDB.fetchAllMainBucketNames();
		}
		catch(Exception e)
		{
			db_fail=true;

		}
		finally
		{

			PedArticleDB.close();
		}


		if(db_fail==true)
		{
			try

			{

				myContext.deleteDatabase("hiv_topics.db");

			}catch(Exception ex)

			{

			}

			// This is the last step, so an Error here reaches the caller only after every other
			// database has already been checked.
			PedArticleDBManager PedArticleDBmanager = new PedArticleDBManager(myContext);

			try
			{

				PedArticleDBmanager.createDataBase();

			}catch (IOException ioe) {

				throw new Error("Unable to create database");

			}

			PedArticleDBmanager.close();
		}
		
	}

}
