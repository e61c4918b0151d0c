/*
 * Wraps one SQLite database file with insert, update, delete and fetch helpers for eight tables
 * named by constants, plus the hiv_topic and hiv_video tables named by literals. Each method
 * builds a ContentValues map, or a column projection, from the string constants declared just
 * above its section. Open or ReadOpen must run before anything else: each builds a fresh
 * DataBaseHelper and stores its database handle in mDb. Every data method then goes through mDb,
 * and close releases the handle through the same helper. Inserts return the new row id, updates
 * and deletes turn the affected-row count into a boolean, and fetches return a Cursor that the
 * caller owns and must close.
 */
package com.norrimex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Holds no database state until Open or ReadOpen runs; after that it keeps one helper and one
 * handle in its two fields, and a later Open call replaces both.
 */
public class CompleteAdapter {


		
		/**
		 * Row-key column named in every fetch projection, always first, so index 0 of any returned
		 * cursor reads it; the inter table and inter image inserts don't set it.
		 */
		public static final String ID="_id";

		
	    /**
	     * Log tag used only by the helper's upgrade warning.
	     */
	    private static final String TAG = "CompleteAdapter";
	    /**
	     * Assigned by Open or ReadOpen and stays null before that, so calling close first throws
	     * NullPointerException.
	     */
	    private DataBaseHelper mDbhelper;
	    /**
	     * Handle used by every insert, update, delete and query; it is null until Open or ReadOpen
	     * runs, so any data method called earlier throws NullPointerException.
	     */
	    private SQLiteDatabase mDb;

	    /**
	     * File name handed to SQLiteOpenHelper, which resolves it inside the app's private
	     * database directory.
	     */
	    private static final String DATABASE_NAME = "ped_current_interactives_apr21.db";
	    /**
	     * Table names for the sections below; TABLE1 through TABLE8 serve, in order, the Diagnosis
	     * Dilemma, Image Gallery, Poll, QOD, Teaching Files, news, inter table and inter image
	     * methods.
	     */
	    private static final String DATABASE_TABLE1 = "Diagnosis_Dilemma";  
	    private static final String DATABASE_TABLE2 = "Image_Gallery";
	    private static final String DATABASE_TABLE3 = "Poll";
	    private static final String DATABASE_TABLE4 = "QOD";
	    private static final String DATABASE_TABLE5 = "Teaching_Files";
	    private static final String DATABASE_TABLE6 = "Ped_News";
	    private static final String DATABASE_TABLE7 = "Inter_Tables";
	    private static final String DATABASE_TABLE8 = "Inter_Images";

	    /**
	     * SQLiteOpenHelper compares this with the version stored in the file: a new file triggers
	     * onCreate, and a lower stored version triggers onUpgrade.
	     */
	    private static final int DATABASE_VERSION = 1;

	    /**
	     * Kept only so Open and ReadOpen can build a helper later; the constructor itself touches
	     * no database.
	     */
	    private final Context mCtx;

	    /**
	     * Opens the named file at DATABASE_VERSION and defines no schema of its own.
	     */
	    private static class DataBaseHelper extends SQLiteOpenHelper
	    {
	    	DataBaseHelper(Context context) 
	    	{
	            // Passing a null cursor factory makes queries return the platform's default cursor
	            // type.
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	            
	       }

			/**
			 * Logs the old and new version numbers, then delegates to onCreate; because onCreate
			 * has an empty body, the existing tables are left as they are.
			 */
			@Override
						public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
						{
						
							Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
		                    + newVersion + ", which will destroy all old data");
							onCreate(db);							 
				
			}

			

						/**
						 * Runs only when the file has no stored version yet; its empty body
						 * defines no tables, so every query in this class depends on tables
						 * already present in the database file.
						 */
						@Override
						public void onCreate(SQLiteDatabase db) {
							
						}

			
	       
	    }  
	    
	    /**
	     * Stores the context only; no file is opened until Open or ReadOpen.
	     */
	    public CompleteAdapter(Context ctx) 
	    {
	        this.mCtx = ctx;
	    }
	    
	    /**
	     * getWritableDatabase creates or upgrades the file when needed and throws SQLiteException,
	     * a subclass of the declared SQLException, if the file can't be opened for writing.
	     * Returning this allows a chained new CompleteAdapter(ctx).Open().
	     */
	    public CompleteAdapter Open() throws SQLException 
	    {
	    	 mDbhelper = new DataBaseHelper(mCtx);
	         mDb = mDbhelper.getWritableDatabase();
	         return this;
	    }  
	    
	    /**
	     * Same as Open but calls getReadableDatabase. That call normally gives the same writable
	     * handle and falls back to read-only only when the file can't be written, for example on a
	     * full disk; in that case the insert, update and delete methods fail.
	     */
	    public CompleteAdapter ReadOpen() throws SQLException 
	    {
	    	 mDbhelper = new DataBaseHelper(mCtx);
	         mDb = mDbhelper.getReadableDatabase();
	         return this;
	    }
	    /**
	     * Closing the helper closes the database it opened. Call it only after Open or ReadOpen,
	     * and close any cursors obtained from this adapter beforehand.
	     */
	    public void close() 
		{
		mDbhelper.close();	 
		}

		//////////////////////////////Diagnosis Dilemma//////////////////////////////////////////////////////
		  
	    public static final String DIAGNOSISQUESTIONID = "Questionid";
		/**
		 * Columns of Diagnosis_Dilemma. Each constant is both a ContentValues key and a projection
		 * entry, so changing its text changes writes and reads together.
		 */
		public static final String DIAGNOSISTITLE = "Title";
		public static final String DIAGNOSISQUESTION = "Question";
		public static final String DIAGNOSISIMAGE = "Image";
		public static final String DIAGNOSISFILENAME = "Filename";
		public static final String DIAGNOSISQUESTIONBY = "Questionby";
		public static final String DIAGNOSISBUTTONCAPTION = "Buttoncaption";
		public static final String DIAGNOSISGETANSWER = "GetAnswer";
		public static final String DIAGNOSISSUBDATE = "subdate";
		
		/**
		 * Description columns stored beside the question's image and file-name fields.
		 */
		public static final String DIAGNOSISTBLIMG = "diag_tblimg_desc";
		public static final String DIAGNOSISIMG = "diag_img_desc";
		
		/**
		 * Puts one entry per argument, including the caller-supplied _id, and a null argument is
		 * stored as SQL NULL. Returns the new row id, or -1 when SQLite rejects the row; insert
		 * logs that error instead of throwing it.
		 */
		public long insertDiagnosisDilemmaquestion(String id,String questionid,String title,String question,String image,String filename,String questionby,String buttoncaption,String getanswer,String subdate,String diag_tblimg_desc,String diag_img_desc) 
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put(ID,id);
		    initialValues.put(DIAGNOSISQUESTIONID, questionid);
			initialValues.put(DIAGNOSISTITLE, title);
			initialValues.put(DIAGNOSISQUESTION, question);
			initialValues.put(DIAGNOSISIMAGE, image);
			initialValues.put(DIAGNOSISFILENAME, filename);
			initialValues.put(DIAGNOSISQUESTIONBY, questionby);
			initialValues.put(DIAGNOSISBUTTONCAPTION, buttoncaption);
			initialValues.put(DIAGNOSISGETANSWER, getanswer);
			initialValues.put(DIAGNOSISSUBDATE, subdate);
		initialValues.put(DIAGNOSISTBLIMG, diag_tblimg_desc);
						initialValues.put(DIAGNOSISIMG, diag_img_desc);
			return mDb.insert(DATABASE_TABLE1, null, initialValues);
		}
		/**
		 * Puts all twelve columns, _id included, and passes a null whereClause, so the same values
		 * are written to every row of Diagnosis_Dilemma, not just the row whose _id matches.
		 * Returns true when at least one row changed, so an empty table gives false; the Boolean
		 * is boxed from a comparison and is never null.
		 */
		public Boolean updateDiagnosisDilemmaquestion(String id,String questionid,String title,String question,String image,String filename,String questionby,String buttoncaption,String getanswer,String subdate,String diag_tblimg_desc,String diag_img_desc) 
		    {
		     ContentValues initialValues = new ContentValues();
		     initialValues.put(ID,id);
			 initialValues.put(DIAGNOSISQUESTIONID, questionid);
				initialValues.put(DIAGNOSISTITLE, title);
				initialValues.put(DIAGNOSISQUESTION, question);
				initialValues.put(DIAGNOSISIMAGE, image);
				initialValues.put(DIAGNOSISFILENAME, filename);
				initialValues.put(DIAGNOSISQUESTIONBY, questionby);
				initialValues.put(DIAGNOSISBUTTONCAPTION, buttoncaption);
				initialValues.put(DIAGNOSISGETANSWER, getanswer);
				initialValues.put(DIAGNOSISSUBDATE, subdate);
				initialValues.put(DIAGNOSISTBLIMG, diag_tblimg_desc);
				initialValues.put(DIAGNOSISIMG, diag_img_desc);
		        return mDb.update(DATABASE_TABLE1, initialValues, null, null) > 0;
		    }
	        /**
	         * A null whereClause deletes every row; the result is true only when a positive count
	         * comes back, so an already empty table yields false.
	         */
	        public boolean deleteAllDiagnosisDilemmaquestion() // to delete all rows
		 {
		 	return mDb.delete(DATABASE_TABLE1,null, null) > 0;
		 }
		 /**
		  * Projection lists twelve columns in insert-argument order; null selection, grouping and
		  * orderBy return all rows in whatever order SQLite produces.
		  */
		 public Cursor fetchAllDiagnosisDilemmaquestion() // to read all rows
		 {
			 return mDb.query(DATABASE_TABLE1, new String[] {ID,DIAGNOSISQUESTIONID,DIAGNOSISTITLE,DIAGNOSISQUESTION,DIAGNOSISIMAGE,DIAGNOSISFILENAME,DIAGNOSISQUESTIONBY,DIAGNOSISBUTTONCAPTION,DIAGNOSISGETANSWER,DIAGNOSISSUBDATE,DIAGNOSISTBLIMG,DIAGNOSISIMG},null, null, null, null, null, null);
		 }
		 /**
		  * Binds questionid to the ? placeholder rather than splicing it into the SQL.
		  * String.valueOf turns a null argument into the text "null", so it matches only rows
		  * holding that text instead of throwing. An unknown id gives an empty cursor, not null.
		  */
		 public Cursor fetchAllDiagnosisDilemmabyquestionid(String questionid) // to read particular row
		 {
			 return  mDb.query(DATABASE_TABLE1, new String[] {ID,DIAGNOSISQUESTIONID,DIAGNOSISTITLE,DIAGNOSISQUESTION,DIAGNOSISIMAGE,DIAGNOSISFILENAME,DIAGNOSISQUESTIONBY,DIAGNOSISBUTTONCAPTION,DIAGNOSISGETANSWER,DIAGNOSISSUBDATE,DIAGNOSISTBLIMG,DIAGNOSISIMG},
		 													DIAGNOSISQUESTIONID+"=?", new String[] {String.valueOf(questionid)},
		 		                                            null, null, null, null);
		 }
	
		///////////////////////////////////////Image Gallery//////////////////////////////////////////////
	public static final String IMAGEGALLERYTITLE = "gal_title";
	/**
	 * Columns of Image_Gallery; GetAnswer and subdate share their text with other tables' columns,
	 * which is fine because each query names its own table.
	 */
	public static final String IMAGEGALLERYIMGDESC = "gal_img_desc";
	public static final String IMAGEGALLERYPLAINAUTH = "gal_plain_author_name";
	public static final String IMAGEGALLERYKEYWORDS = "gal_keywords";
	public static final String IMAGEGALLERYCLINICALPROBLEM = "clinical_problem";
	public static final String IMAGEGALLERYCORRECTANSWER = "CorrectAns";
	public static final String IMAGEGALLERYGETANSWER = "GetAnswer";
	public static final String IMAGEGALLERYSUBDATE = "subdate";
	public static final String IMAGEGALLERYAUTHOR = "imageauthor";
	public static final String IMAGEGALLERYAUTHORDETAILS = "imageauthordetails";
	public static final String IMAGEGALLERYPATH = "ImagePath";
	public static final String IMAGEGALLERYQID = "Qid";
	public static final String IMAGEGALLERYQUESTION = "question";

	  /**
	   * Correspondence, e-mail and image-table columns written and read alongside the ones above.
	   */
	  public static final String IMAGEGALLERYCORRADDRESS = "gal_corr_address";
	public static final String IMAGEGALLERYAUTHMAIL = "gal_authemail";
	  public static final String IMAGEGALLERYIMGTABLE = "gal_img_table";
	 
	 /**
	  * All seventeen parameters are Strings and their order differs from the constants'
	  * declaration order: id, clinical problem, path, correct answer, Qid and so on. A swapped
	  * pair at a call site compiles and silently writes to the wrong columns.
	  */
	 public long insertimagegalleryquestion(String id,String clinicalproblems,String filepath,String CorrectAns,String qid,String getanswer,String question,String subdate,String authorname,String authordetail,String gal_title,String gal_corr_address,String gal_authemail,String gal_keywords,String gal_img_desc,String gal_plain_author_name,String gal_img_table) 
	 {
		ContentValues initialValues = new ContentValues();
		initialValues.put(ID,id);
		initialValues.put(IMAGEGALLERYCLINICALPROBLEM, clinicalproblems);
		initialValues.put(IMAGEGALLERYPATH, filepath);
		initialValues.put(IMAGEGALLERYCORRECTANSWER, CorrectAns);
		initialValues.put(IMAGEGALLERYQID, qid);
		initialValues.put(IMAGEGALLERYGETANSWER, getanswer);
		initialValues.put(IMAGEGALLERYQUESTION, question);
		initialValues.put(IMAGEGALLERYSUBDATE, subdate);
		initialValues.put(IMAGEGALLERYAUTHOR, authorname);
		initialValues.put(IMAGEGALLERYAUTHORDETAILS, authordetail);
		initialValues.put(IMAGEGALLERYTITLE, gal_title);
		initialValues.put(IMAGEGALLERYCORRADDRESS, gal_corr_address);
		initialValues.put(IMAGEGALLERYAUTHMAIL, gal_authemail);
		initialValues.put(IMAGEGALLERYKEYWORDS, gal_keywords);
		initialValues.put(IMAGEGALLERYIMGDESC,gal_img_desc);
		initialValues.put(IMAGEGALLERYPLAINAUTH, gal_plain_author_name);
		 
					initialValues.put(IMAGEGALLERYIMGTABLE, gal_img_table);
		return mDb.insert(DATABASE_TABLE2, null, initialValues);
	 }
	 /**
	  * Writes all seventeen columns with a null whereClause, so every row of Image_Gallery
	  * receives these values; true when at least one row changed.
	  */
	 public Boolean updateimagegalleryquestion(String id,String clinicalproblems,String filepath,String CorrectAns,String qid,String getanswer,String question,String subdate,String authorname,String authordetail,String gal_title,String gal_corr_address,String gal_authemail,String gal_keywords,String gal_img_desc,String gal_plain_author_name,String gal_img_table) 
	    {
	     ContentValues initialValues = new ContentValues();
	     initialValues.put(ID,id);
		 initialValues.put(IMAGEGALLERYCLINICALPROBLEM, clinicalproblems);
		 initialValues.put(IMAGEGALLERYPATH, filepath);
			initialValues.put(IMAGEGALLERYCORRECTANSWER, CorrectAns);
			initialValues.put(IMAGEGALLERYQID, qid);
			initialValues.put(IMAGEGALLERYGETANSWER, getanswer);
			initialValues.put(IMAGEGALLERYQUESTION, question);
			initialValues.put(IMAGEGALLERYSUBDATE, subdate);
		 initialValues.put(IMAGEGALLERYAUTHOR, authorname);
			initialValues.put(IMAGEGALLERYAUTHORDETAILS, authordetail);
			initialValues.put(IMAGEGALLERYTITLE, gal_title);
			initialValues.put(IMAGEGALLERYCORRADDRESS, gal_corr_address);
			initialValues.put(IMAGEGALLERYAUTHMAIL, gal_authemail);
			initialValues.put(IMAGEGALLERYKEYWORDS, gal_keywords);
			initialValues.put(IMAGEGALLERYIMGDESC, gal_img_desc);
			initialValues.put(IMAGEGALLERYPLAINAUTH, gal_plain_author_name);
					initialValues.put(IMAGEGALLERYIMGTABLE, gal_img_table);
						
	        return mDb.update(DATABASE_TABLE2, initialValues, null, null) > 0;
	    }
     /**
      * Empties Image_Gallery; false when the table had no rows to delete.
      */
     public boolean deleteAllimagegalleryquestion() // to delete all rows
	 {
	 	return mDb.delete(DATABASE_TABLE2,null, null) > 0;
	 }
	 /**
	  * Projection follows the insert argument order, so in the cursor index 1 is clinical_problem,
	  * index 2 is ImagePath and index 4 is Qid.
	  */
	 public Cursor fetchAllimagegalleryquestion() // to read all rows
	 {
		 return mDb.query(DATABASE_TABLE2, new String[] {ID,IMAGEGALLERYCLINICALPROBLEM,IMAGEGALLERYPATH,IMAGEGALLERYCORRECTANSWER,IMAGEGALLERYQID,IMAGEGALLERYGETANSWER,IMAGEGALLERYQUESTION,IMAGEGALLERYSUBDATE,IMAGEGALLERYAUTHOR,IMAGEGALLERYAUTHORDETAILS,IMAGEGALLERYTITLE,IMAGEGALLERYCORRADDRESS,IMAGEGALLERYAUTHMAIL,IMAGEGALLERYKEYWORDS,IMAGEGALLERYIMGDESC,IMAGEGALLERYPLAINAUTH,IMAGEGALLERYIMGTABLE},null, null, null, null, null, null);
	 }
	 /**
	  * Filters on Qid through a bound argument; a null qid becomes the text "null", and no match
	  * gives an empty cursor.
	  */
	 public Cursor fetchAllimagegallerybyquestionid(String qid) // to read particular row
	 {
		 return  mDb.query(DATABASE_TABLE2, new String[] {ID,IMAGEGALLERYCLINICALPROBLEM,IMAGEGALLERYPATH,IMAGEGALLERYCORRECTANSWER,IMAGEGALLERYQID,IMAGEGALLERYGETANSWER,IMAGEGALLERYQUESTION,IMAGEGALLERYSUBDATE,IMAGEGALLERYAUTHOR,IMAGEGALLERYAUTHORDETAILS,IMAGEGALLERYTITLE,IMAGEGALLERYCORRADDRESS,IMAGEGALLERYAUTHMAIL,IMAGEGALLERYKEYWORDS,IMAGEGALLERYIMGDESC,IMAGEGALLERYPLAINAUTH,IMAGEGALLERYIMGTABLE},
	 		IMAGEGALLERYQID+"=?", new String[] {String.valueOf(qid)},
	                                            null, null, null, null);
	 }
	
	 //////////////////////////////////// Poll //////////////////////////////////////////////
	 public static final String POLLID = "Pollid";
		/**
		 * Columns of Poll: a poll id, the question text and five option-id/caption pairs held in
		 * separate numbered columns.
		 */
		public static final String POLLQUESTION = "Pollquestion";
		public static final String POLLOPTIONID1 = "Optionid1";
		public static final String POLLCAPTION1 = "Caption1";
	public static final String POLLOPTIONID2 = "Optionid2";
		public static final String POLLCAPTION2 = "Caption2";
	public static final String POLLOPTIONID3 = "Optionid3";
		public static final String POLLCAPTION3 = "Caption3";
	public static final String POLLOPTIONID4 = "Optionid4";
		public static final String POLLCAPTION4 = "Caption4";
	public static final String POLLOPTIONID5 = "Optionid5";
		public static final String POLLCAPTION5 = "Caption5";
			/**
			 * Date column written last in insert and update and read last in fetch.
			 */
			public static final String POLLDATE = "poll_date";
	    /**
	     * Takes fourteen values; an option that has no content can be passed as null and is stored
	     * as SQL NULL.
	     */
	    public long insertpoll(String id,String pollid,String pollquestion,String optionid1,String caption1,String optionid2,String caption2,String optionid3,String caption3,String optionid4,String caption4,String optionid5,String caption5,String poll_date) 
		{
			ContentValues initialValues = new ContentValues();
			initialValues.put(ID,id);
			initialValues.put(POLLID, pollid);
			initialValues.put(POLLQUESTION, pollquestion);
			initialValues.put(POLLOPTIONID1, optionid1);
			initialValues.put(POLLCAPTION1, caption1);
			initialValues.put(POLLOPTIONID2, optionid2);
			initialValues.put(POLLCAPTION2, caption2);
			initialValues.put(POLLOPTIONID3, optionid3);
			initialValues.put(POLLCAPTION3, caption3);
			initialValues.put(POLLOPTIONID4, optionid4);
			initialValues.put(POLLCAPTION4, caption4);
			initialValues.put(POLLOPTIONID5, optionid5);
			initialValues.put(POLLCAPTION5, caption5);
						initialValues.put(POLLDATE, poll_date);
			return mDb.insert(DATABASE_TABLE3, null, initialValues);
		}
	    /**
	     * Null whereClause: every row of Poll gets all fourteen values; true when at least one row
	     * changed.
	     */
	    public Boolean updatepoll(String id,String pollid,String pollquestion,String optionid1,String caption1,String optionid2,String caption2,String optionid3,String caption3,String optionid4,String caption4,String optionid5,String caption5,String poll_date) 
		     {
		     ContentValues initialValues = new ContentValues();
		     initialValues.put(ID,id);
			 initialValues.put(POLLID, pollid);
				initialValues.put(POLLQUESTION, pollquestion);
				initialValues.put(POLLOPTIONID1, optionid1);
				initialValues.put(POLLCAPTION1, caption1);
				initialValues.put(POLLOPTIONID2, optionid2);
				initialValues.put(POLLCAPTION2, caption2);
				initialValues.put(POLLOPTIONID3, optionid3);
				initialValues.put(POLLCAPTION3, caption3);
				initialValues.put(POLLOPTIONID4, optionid4);
				initialValues.put(POLLCAPTION4, caption4);
				initialValues.put(POLLOPTIONID5, optionid5);
				initialValues.put(POLLCAPTION5, caption5);
								initialValues.put(POLLDATE, poll_date);
			        return mDb.update(DATABASE_TABLE3, initialValues, null, null) > 0;
			    }
		 /**
		  * Empties Poll; an already empty table gives false.
		  */
		 public boolean deletepoll() // to delete all rows
			 {
			 	return mDb.delete(DATABASE_TABLE3,null, null) > 0;
			 }
			 /**
			  * Option ids and captions alternate after the question, so for option n the id sits
			  * at cursor index 1+2n and the caption at 2+2n; for n=5 these are 11 and 12, with
			  * poll_date at 13.
			  */
			 public Cursor fetchAllpoll() // to read all rows
			 {
				 return mDb.query(DATABASE_TABLE3, new String[] {ID,POLLID,POLLQUESTION,POLLOPTIONID1,POLLCAPTION1,POLLOPTIONID2,POLLCAPTION2,POLLOPTIONID3,POLLCAPTION3,POLLOPTIONID4,POLLCAPTION4,POLLOPTIONID5,POLLCAPTION5,POLLDATE},null, null, null, null, null, null);
			 }
			 /**
			  * Filters on Pollid with a bound argument; a null pollid is bound as the text "null".
			  */
			 public Cursor fetchAllpollpollid(String pollid) // to read particular row
			 {
				 return  mDb.query(DATABASE_TABLE3, new String[] {ID,POLLID,POLLQUESTION,POLLOPTIONID1,POLLCAPTION1,POLLOPTIONID2,POLLCAPTION2,POLLOPTIONID3,POLLCAPTION3,POLLOPTIONID4,POLLCAPTION4,POLLOPTIONID5,POLLCAPTION5,POLLDATE},
				 														POLLID+"=?", new String[] {String.valueOf(pollid)},
				                                                                         null, null, null, null);
			 }
	    ///////////////////////////////////////////QOD//////////////////////////////////////////
	public static final String QODQNO = "Qno";
	 /**
	  * Columns of QOD; Question, subdate and GetAnswer have the same text as the Diagnosis Dilemma
	  * constants but apply to this table only.
	  */
	 public static final String QODQUESTION = "Question";
	 public static final String QODSUBDATE = "subdate";
	 public static final String QODGETANSWER = "GetAnswer";
   /**
    * Stores the caller's _id and four text columns; returns the new row id or -1 when the insert
    * fails.
    */
   public long insertqod(String id,String qno,String question,String subdate,String getanswer) 
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(ID,id);
		initialValues.put(QODQNO, qno);
		initialValues.put(QODQUESTION, question);
		initialValues.put(QODSUBDATE, subdate);
		initialValues.put(QODGETANSWER, getanswer);
		return mDb.insert(DATABASE_TABLE4, null, initialValues);
	}
   /**
    * Null whereClause: all QOD rows receive these five values; true when at least one row changed.
    */
   public Boolean updateqod(String id,String qno,String question,String subdate,String getanswer) 
	    {
	     ContentValues initialValues = new ContentValues();
	     initialValues.put(ID,id);
		 initialValues.put(QODQNO, qno);
			initialValues.put(QODQUESTION, question);
			initialValues.put(QODSUBDATE, subdate);
			initialValues.put(QODGETANSWER, getanswer);
		        return mDb.update(DATABASE_TABLE4, initialValues, null, null) > 0;
		    }
			 /**
			  * Empties QOD; false when it held nothing.
			  */
			 public boolean deleteqod() // to delete all rows
			 {
			 	return mDb.delete(DATABASE_TABLE4,null, null) > 0;
			 }
			 /**
			  * Returns the five columns of every QOD row, _id first.
			  */
			 public Cursor fetchAllqod() // to read all rows
			 {
				 return mDb.query(DATABASE_TABLE4, new String[] {ID,QODQNO,QODQUESTION,QODSUBDATE,QODGETANSWER},null, null, null, null, null, null);
			 }
			 /**
			  * Filters on Qno with a bound argument; no match gives an empty cursor.
			  */
			 public Cursor fetchAllqodbyqno(String qno) // to read particular row
			 {
				 return  mDb.query(DATABASE_TABLE4, new String[] {ID,QODQNO,QODQUESTION,QODSUBDATE,QODGETANSWER},
				 														QODQNO+"=?", new String[] {String.valueOf(qno)},
				                                                                         null, null, null, null);
			 }
  //////////////////////////////////////////// Topic ///////////////////////////////////////////////
   public long inserttopic(String id,String topic_id,String speciality_id,String topic_title,String topic_image,String topic_detail) 
	{
		// Column and table names here are inline literals, not constants, and hiv_topic isn't
		// among the DATABASE_TABLE names, so updatetopic and fetchAlltopic must be kept in step
		// with these strings by hand.
		ContentValues initialValues = new ContentValues();
		initialValues.put(ID,id);
		initialValues.put("topic_id", topic_id);
		initialValues.put("speciality_id", speciality_id);
		initialValues.put("topic_title", topic_title);
		initialValues.put("topic_image", topic_image);
		initialValues.put("topic_detail", topic_detail);
		return mDb.insert("hiv_topic", null, initialValues);
	}
   /**
    * Null whereClause: every hiv_topic row receives these six values; true when at least one row
    * changed.
    */
   public Boolean updatetopic(String id,String topic_id,String speciality_id,String topic_title,String topic_image,String topic_detail) 
	    {
	     ContentValues initialValues = new ContentValues();
	     initialValues.put(ID,id);
		 initialValues.put("topic_id", topic_id);
			initialValues.put("speciality_id", speciality_id);
			initialValues.put("topic_title", topic_title);
			initialValues.put("topic_image", topic_image);
			initialValues.put("topic_detail", topic_detail);
		        return mDb.update("hiv_topic", initialValues, null, null) > 0;
		    }
			 /**
			  * Reads every hiv_topic row with _id first and the other columns in insert order.
			  */
			 public Cursor fetchAlltopic() // to read all rows
			 {
				 return mDb.query("hiv_topic", new String[] {ID,"topic_id","speciality_id","topic_title","topic_image","topic_detail"},null, null, null, null, null, null);
			 }
  //////////////////////////////////////////// Video ///////////////////////////////////////////////
   public long insertvideo(String id,String video_id,String video_catname,String video_title,String video_desc,String video_author,String video_image,String onlinefile,String videoID) 
	{
		// Video_id and VideoID are separate columns here, filled from the video_id and videoID
		// arguments respectively; all names are inline literals for hiv_video.
		ContentValues initialValues = new ContentValues();
		initialValues.put(ID,id);
		initialValues.put("Video_id", video_id);
		initialValues.put("Video_Catname", video_catname);
		initialValues.put("Video_Title", video_title);
		initialValues.put("Video_Desc", video_desc);
		initialValues.put("Video_author", video_author);
		initialValues.put("Video_image", video_image);
		initialValues.put("onlinefile", onlinefile);
		initialValues.put("VideoID", videoID);
		return mDb.insert("hiv_video", null, initialValues);
	}
   /**
    * Null whereClause: every hiv_video row receives these values. Unlike most updates here, this
    * one returns a primitive boolean.
    */
   public boolean updatevideo(String id,String video_id,String video_catname,String video_title,String video_desc,String video_author,String video_image,String onlinefile,String videoID) 
	    {
	     ContentValues initialValues = new ContentValues();
	     initialValues.put(ID,id);
		 initialValues.put("Video_id", video_id);
			initialValues.put("Video_Catname", video_catname);
			initialValues.put("Video_Title", video_title);
			initialValues.put("Video_Desc", video_desc);
			initialValues.put("Video_author", video_author);
			initialValues.put("Video_image", video_image);
			initialValues.put("onlinefile", onlinefile);
			initialValues.put("VideoID", videoID);
		        return mDb.update("hiv_video", initialValues, null, null) > 0;
		    }
			 /**
			  * Reads every hiv_video row with _id first and the rest in insert order.
			  */
			 public Cursor fetchAllvideo() // to read all rows
			 {
				 return mDb.query("hiv_video", new String[] {ID,"Video_id","Video_Catname","Video_Title","Video_Desc","Video_author","Video_image","onlinefile","VideoID"},null, null, null, null, null, null);
			 }
  //////////////////////////////////////////// Teaching Files ///////////////////////////////////////////////
   public static final String TEACHINGFILESQID = "qid";
	 /**
	  * Columns of Teaching_Files; the constant text is what the table must contain, whatever the
	  * constant names suggest.
	  */
	 public static final String TEACHINGFILESTITLE = "Title";
	 public static final String TEACHINGFILESAUTHOR = "Author";
	 public static final String TEACHINGFILESAUTHORDETAILS = "AuthorDetails";
	 public static final String TEACHINGFILESQUESTION = "Question";
	 public static final String TEACHINGFILESDISCUSSION = "Discussion";
	 public static final String TEACHINGFILESCASEIMAGE = "CaseImage";
	 public static final String TEACHINGFILESTABLEIMAGE = "TableImage";
	 public static final String TEACHINGFILESDIAGNOSISBUTTONTEXT = "DiagnosisButtoText";
	 public static final String TEACHINGFILESGETANSWER = "GetAnswer";
	 public static final String TEACHINGFILESSUBDATE = "subdate";
/**
 * teach_ columns for correct answer, correspondence address, e-mail, keywords, descriptions, plain
 * author name and image table, written after the core fields.
 */
public static final String TEACHINGFILESCORRECTANS = "teach_correctanswer";
	   public static final String TEACHINGFILESCORRADDRESS = "teach_corr_address";
		  public static final String TEACHINGFILESAUTHMAIL = "teach_authemail";
	public static final String TEACHINGFILESKEYWORDS = "teach_keywords";
		public static final String TEACHINGFILESTBLIMGDESC = "teach_tblimg_desc";
	public static final String TEACHINGFILESIMGDESC = "teach_img_desc";
		  public static final String TEACHINGFILESPLAINAUTH = "teach_plain_author_name";
		  public static final String TEACHINGFILESIMGTABLE = "teach_img_table";
	/**
	 * Takes twenty String values in a fixed order, id first; a null argument stores SQL NULL.
	 * Returns the new row id or -1 on failure.
	 */
	public long insertteachingfile(String id,String qid,String title,String author,String authordetails,String question,String discussion,String caseimage,String tableimage,String diagnosisbuttontext,String getanswer,String subdate,String teach_correctanswer,String teach_corr_address,String teach_authemail,String teach_keywords,String teach_tblimg_desc,String teach_img_desc, String teach_plain_author_name, String teach_img_table) 
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(ID,id);
				initialValues.put(TEACHINGFILESQID, qid);
				initialValues.put(TEACHINGFILESTITLE, title);
				initialValues.put(TEACHINGFILESAUTHOR, author);
				initialValues.put(TEACHINGFILESAUTHORDETAILS, authordetails);
				initialValues.put(TEACHINGFILESQUESTION, question);
				initialValues.put(TEACHINGFILESDISCUSSION, discussion);
				initialValues.put(TEACHINGFILESCASEIMAGE, caseimage);
				initialValues.put(TEACHINGFILESTABLEIMAGE, tableimage);
				initialValues.put(TEACHINGFILESDIAGNOSISBUTTONTEXT, diagnosisbuttontext);
				initialValues.put(TEACHINGFILESGETANSWER, getanswer);
				initialValues.put(TEACHINGFILESSUBDATE, subdate);
								 initialValues.put(TEACHINGFILESCORRECTANS, teach_correctanswer);
								initialValues.put(TEACHINGFILESCORRADDRESS, teach_corr_address);
								initialValues.put(TEACHINGFILESAUTHMAIL, teach_authemail);
								initialValues.put(TEACHINGFILESKEYWORDS, teach_keywords);
								initialValues.put(TEACHINGFILESTBLIMGDESC,teach_tblimg_desc);
								initialValues.put(TEACHINGFILESIMGDESC, teach_img_desc);
								initialValues.put(TEACHINGFILESPLAINAUTH, teach_plain_author_name);
								initialValues.put(TEACHINGFILESIMGTABLE, teach_img_table);
								
								 
								
								return mDb.insert(DATABASE_TABLE5, null, initialValues);
						   }
    /**
     * Writes all twenty columns with a null whereClause, so every Teaching_Files row gets the same
     * values; true when at least one row changed.
     */
    public Boolean updateteachingfile(String id,String qid,String title,String author,String authordetails,String question,String discussion,String caseimage,String tableimage,String diagnosisbuttontext,String getanswer,String subdate,String teach_correctanswer,String teach_corr_address,String teach_authemail,String teach_keywords,String teach_tblimg_desc,String teach_img_desc, String teach_plain_author_name, String teach_img_table) 
						    {
						     ContentValues initialValues = new ContentValues();
						     initialValues.put(ID,id);
							 initialValues.put(TEACHINGFILESQID, qid);
								initialValues.put(TEACHINGFILESTITLE, title);
								initialValues.put(TEACHINGFILESAUTHOR, author);
								initialValues.put(TEACHINGFILESAUTHORDETAILS, authordetails);
								initialValues.put(TEACHINGFILESQUESTION, question);
								initialValues.put(TEACHINGFILESDISCUSSION, discussion);
								initialValues.put(TEACHINGFILESCASEIMAGE, caseimage);
								initialValues.put(TEACHINGFILESTABLEIMAGE, tableimage);;
								initialValues.put(TEACHINGFILESDIAGNOSISBUTTONTEXT, diagnosisbuttontext);
								initialValues.put(TEACHINGFILESGETANSWER, getanswer);
								initialValues.put(TEACHINGFILESSUBDATE, subdate);
		                			 
								
						initialValues.put(TEACHINGFILESCORRECTANS, teach_correctanswer);
								initialValues.put(TEACHINGFILESCORRADDRESS, teach_corr_address);
								initialValues.put(TEACHINGFILESAUTHMAIL, teach_authemail);
								initialValues.put(TEACHINGFILESKEYWORDS, teach_keywords);
								initialValues.put(TEACHINGFILESTBLIMGDESC,teach_tblimg_desc);
								initialValues.put(TEACHINGFILESIMGDESC, teach_img_desc);
								initialValues.put(TEACHINGFILESPLAINAUTH, teach_plain_author_name);
								
									initialValues.put(TEACHINGFILESIMGTABLE, teach_img_table);
									
						        return mDb.update(DATABASE_TABLE5, initialValues, null, null) > 0;
						    }
     /**
      * Empties Teaching_Files; false when it was already empty.
      */
     public boolean deleteteachingfile()
		 {
		 	return mDb.delete(DATABASE_TABLE5,null, null) > 0;
		 }
		 /**
		  * Reads every Teaching_Files row; look columns up by name with getColumnIndex rather than
		  * by position, since the projection order differs from the constant declarations.
		  */
		 public Cursor fetchAllteachingfile()
		 {
			 return mDb.query(DATABASE_TABLE5, new String[] {ID,TEACHINGFILESQID,TEACHINGFILESTITLE,TEACHINGFILESAUTHOR,TEACHINGFILESAUTHORDETAILS,TEACHINGFILESQUESTION,TEACHINGFILESDISCUSSION,TEACHINGFILESCASEIMAGE,TEACHINGFILESTABLEIMAGE,TEACHINGFILESDIAGNOSISBUTTONTEXT,TEACHINGFILESGETANSWER,TEACHINGFILESSUBDATE,TEACHINGFILESCORRECTANS,TEACHINGFILESCORRADDRESS,TEACHINGFILESAUTHMAIL,TEACHINGFILESKEYWORDS,TEACHINGFILESTBLIMGDESC,TEACHINGFILESIMGDESC,TEACHINGFILESPLAINAUTH,TEACHINGFILESTABLEIMAGE,TEACHINGFILESIMGTABLE},null, null, null, null, null, null);
		 }
		 /**
		  * Filters on qid with a bound argument; a null qid is bound as the text "null", and no
		  * match gives an empty cursor.
		  */
		 public Cursor fetchAllteachingfilebyqid(String qid) // to read particular row
		 {
			 return  mDb.query(DATABASE_TABLE5, new String[] {ID,TEACHINGFILESQID,TEACHINGFILESTITLE,TEACHINGFILESAUTHOR,TEACHINGFILESAUTHORDETAILS,TEACHINGFILESQUESTION,TEACHINGFILESDISCUSSION,TEACHINGFILESCASEIMAGE,TEACHINGFILESTABLEIMAGE,TEACHINGFILESDIAGNOSISBUTTONTEXT,TEACHINGFILESGETANSWER,TEACHINGFILESSUBDATE,TEACHINGFILESCORRECTANS,TEACHINGFILESCORRADDRESS,TEACHINGFILESAUTHMAIL,TEACHINGFILESKEYWORDS,TEACHINGFILESTBLIMGDESC,TEACHINGFILESIMGDESC,TEACHINGFILESPLAINAUTH,TEACHINGFILESTABLEIMAGE,TEACHINGFILESIMGTABLE},
			 																TEACHINGFILESQID+"=?", new String[] {String.valueOf(qid)},
			                                                                                    null, null, null, null);
		 }

						// pedi news table
						  public static final String NewSTitle = "news_title";
						 /**
						  * Columns of Ped_News; NEWSID holds the key used by fetchAllpedinewsbyid.
						  */
						 public static final String NewsText = "news_text";
						 public static final String NewsImage = "news_image";
						 public static final String NewsDate = "news_date";
						 public static final String NEWSID = "newsid";
							public static final String NewsLink = "news_link";
							/**
							 * Stores the caller's _id plus six news fields; returns the row id or
							 * -1 when the insert fails.
							 */
							public long insertNews(String id,String newsid,String news_title,String news_text,String news_image,String news_date,String news_link) 
							{
								ContentValues initialValues = new ContentValues();
								initialValues.put(ID,id);
									initialValues.put(NEWSID,newsid);
								initialValues.put(NewSTitle,news_title);
									initialValues.put(NewsText,news_text);
									initialValues.put(NewsImage,news_image);
								initialValues.put(NewsDate,news_date);
								initialValues.put(NewsLink,news_link);
								
								return mDb.insert(DATABASE_TABLE6, null, initialValues);
							}
							/**
							 * Null whereClause: every Ped_News row receives these seven values;
							 * true when at least one row changed.
							 */
							public Boolean updatepedinews(String id,String newsid,String news_title,String news_text,String news_image,String news_date,String news_link) 
												    {
												     ContentValues initialValues = new ContentValues();
												     initialValues.put(ID,id);
													initialValues.put(NEWSID,newsid);
														initialValues.put(NewSTitle,news_title);
															initialValues.put(NewsText,news_text);
															initialValues.put(NewsImage,news_image);
														initialValues.put(NewsDate,news_date);
														initialValues.put(NewsLink,news_link);
												       return mDb.update(DATABASE_TABLE6, initialValues, null, null) > 0;
												    }
												/**
												 * Empties Ped_News; false when nothing was there.
												 */
												public boolean deletepedinews(){
															 	return mDb.delete(DATABASE_TABLE6,null, null) > 0;
						}
												/**
												 * Reads every news row, _id first, in SQLite's own
												 * order.
												 */
												public Cursor fetchAllpedinews(){
															 return mDb.query(DATABASE_TABLE6, new String[] {ID,NEWSID,NewSTitle,NewsText,NewsImage,NewsDate,NewsLink},null, null, null, null, null, null);
															 }
						/**
						 * Filters on newsid through a bound argument; an unknown id gives an empty
						 * cursor.
						 */
						public Cursor fetchAllpedinewsbyid(String pedinewsid){
									 return  mDb.query(DATABASE_TABLE6, new String[] {ID,NEWSID,NewSTitle,NewsText,NewsImage,NewsDate,NewsLink},
																											NEWSID+"=?", new String[] {String.valueOf(pedinewsid)},
																										                                                             null, null, null, null);
									 }

						 // inter tables
						    public static final String IntPrefix = "int_prefix";
						    /**
						     * Same text as TEACHINGFILESQID; both inter tables pair this column
						     * with int_prefix to group their rows by question.
						     */
						    public static final String int_qid = "qid";

						    /**
						     * Columns of Inter_Tables; table_id together with int_prefix picks out
						     * the single row that updateInterTable targets.
						     */
						    public static final String int_table_id = "table_id";
						    public static final String int_table_text = "table_text";
						    public static final String int_table_title = "table_title";
						    public static final String int_table_prefix = "table_prefix";
						   /**
						    * Unlike the earlier sections, no _id is supplied; only the six content
						    * columns are written, and the return is the row id SQLite assigns, or
						    * -1 on failure.
						    */
						   public long insertInterTable(String intePrefix,String qid,String tableId,String tableText,String tableTitle,String tablePrefix) {
							   ContentValues initialValues = new ContentValues();
							   initialValues.put(IntPrefix,intePrefix);
							   initialValues.put(int_qid,qid);
							   initialValues.put(int_table_id,tableId);
							   initialValues.put(int_table_text,tableText);
							   initialValues.put(int_table_title,tableTitle);
							   initialValues.put(int_table_prefix,tablePrefix);
							   return mDb.insert(DATABASE_TABLE7, null, initialValues);
						   }
						   /**
						    * Targets rows by int_prefix and table_id rather than every row. Those
						    * two keys are left out of the values, so they stay unchanged while
						    * qid, text, title and table prefix are overwritten. Example: prefix
						    * "a" with table id "3" changes only rows holding both; no match
						    * returns false.
						    */
						   public Boolean updateInterTable(String intePrefix,String qid,String tableId,String tableText,String tableTitle,String tablePrefix)
						   {
						       ContentValues initialValues = new ContentValues();
						        initialValues.put(int_qid,qid);
						       initialValues.put(int_table_text,tableText);
						       initialValues.put(int_table_title,tableTitle);
						       initialValues.put(int_table_prefix,tablePrefix);

						       return mDb.update(DATABASE_TABLE7, initialValues, IntPrefix+"=? and "+int_table_id+"=?", new String[] {String.valueOf(intePrefix), String.valueOf(tableId)}) > 0;
						   }
						   /**
						    * Empties Inter_Tables across every prefix; false when it was already
						    * empty.
						    */
						   public boolean deleteAllInterTables()
						   { // to delete all rows
						       return mDb.delete(DATABASE_TABLE7,null, null) > 0;
						   }
						   public boolean deleteInterTables(String intePrefix,String qid)
						   { // to delete the rows of one prefix and question
						       // Removes only the rows where both int_prefix and qid match; true
						       // when at least one row went.
						       return mDb.delete(DATABASE_TABLE7,IntPrefix+"=? and "+int_qid+"=?", new String[] {String.valueOf(intePrefix), String.valueOf(qid)}) > 0;
						   }
						   public boolean deleteInterTablesByIntePrefix(String intePrefix)
						   { // to delete the rows of one prefix
						       // Removes every row with this int_prefix, whatever its qid.
						       return mDb.delete(DATABASE_TABLE7,IntPrefix+"=?", new String[] {String.valueOf(intePrefix)}) > 0;
						   }
						   public Cursor fetchInterTable(String intePrefix,String qid) // to read particular rows
						   {
						       // Returns the rows for one prefix and question in no set order; the
						       // projection includes _id even though insertInterTable doesn't set
						       // it.
						       return  mDb.query(DATABASE_TABLE7, new String[] {ID,IntPrefix,int_qid,int_table_id,int_table_text,int_table_title,int_table_prefix},IntPrefix+"=? and "+int_qid+"=?", new String[] {String.valueOf(intePrefix), String.valueOf(qid)}, null, null, null, null);
						   }


						   // inter images
						    public static final String int_image_id = "image_id";
						   /**
						    * Columns of Inter_Images; image_id together with int_prefix picks out
						    * the rows that updateInterImage changes.
						    */
						   public static final String int_caseimage = "caseimage";
						   public static final String int_image_details = "image_details";
						   public static final String int_imgprefix = "imgprefix";
						   /**
						    * Writes the six content columns without an _id and returns the
						    * assigned row id, or -1 on failure.
						    */
						   public long insertInterImage(String intePrefix,String qid,String imageId,String caseimage,String imageDetails,String imgPrefix) {
							   ContentValues initialValues = new ContentValues();
							   initialValues.put(IntPrefix,intePrefix);
							   initialValues.put(int_qid,qid);
							   initialValues.put(int_image_id,imageId);
							   initialValues.put(int_caseimage,caseimage);
							   initialValues.put(int_image_details,imageDetails);
							  initialValues.put(int_imgprefix,imgPrefix);
							   return mDb.insert(DATABASE_TABLE8, null, initialValues);
						   }
						   /**
						    * Matches on int_prefix and image_id, which are kept out of the values
						    * so they stay fixed, and overwrites qid, caseimage, details and
						    * imgprefix; false when no row matches.
						    */
						   public Boolean updateInterImage(String intePrefix,String qid,String imageId,String caseimage,String imageDetails,String imgPrefix)
						   {
						       ContentValues initialValues = new ContentValues();
						       initialValues.put(int_qid,qid);
						       initialValues.put(int_caseimage,caseimage);
						       initialValues.put(int_image_details,imageDetails);
						      initialValues.put(int_imgprefix,imgPrefix);
						       return mDb.update(DATABASE_TABLE8, initialValues, IntPrefix+"=? and "+int_image_id+"=?", new String[] {String.valueOf(intePrefix), String.valueOf(imageId)}) > 0;
						   }
						   /**
						    * Empties Inter_Images across all prefixes.
						    */
						   public boolean deleteAllInterImages()
						   { // to delete all rows
						       return mDb.delete(DATABASE_TABLE8,null, null) > 0;
						   }
						   public boolean deleteInterImages(String intePrefix,String qid)
						   { // to delete the rows of one prefix and question
						       // Removes only the rows where both int_prefix and qid match.
						       return mDb.delete(DATABASE_TABLE8,IntPrefix+"=? and "+int_qid+"=?", new String[] {String.valueOf(intePrefix), String.valueOf(qid)}) > 0;
						   }
						   public boolean deleteInterImagesByIntePrefix(String intePrefix)
						   {
						       // Removes every image row under this int_prefix, whatever its qid;
						       // false when none existed.
						       return mDb.delete(DATABASE_TABLE8,IntPrefix+"=?", new String[] {String.valueOf(intePrefix)}) > 0;
						   }
						   public Cursor fetchInterImage(String intePrefix,String qid) // to read particular rows
						   {
						       // Returns the image rows for one prefix and question in no set
						       // order, with _id first.
						       return  mDb.query(DATABASE_TABLE8, new String[] {ID,IntPrefix,int_qid,int_image_id,int_caseimage,int_image_details,int_imgprefix},IntPrefix+"=? and "+int_qid+"=?", new String[] {String.valueOf(intePrefix), String.valueOf(qid)}, null, null, null, null);
						   }

}
