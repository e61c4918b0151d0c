/*
 * Holds one article's data as final strings, apart from artimage, which starts empty and can be
 * reassigned. Because isSection returns false, EntryAdapter casts these items to EntryItem and
 * renders them as article rows.
 */
package com.norrimex;

/*
 * EntryItem Class is an article entry of a list.
 */
public class EntryItem implements Item {
	public final String title;
	public final String authorname;	
	public final String authordetail;	
	public final String artdate;
	public final String artlink;
	public final String catname;
	public final String volno;
	public final String issueno;	
	public final String monname;
	public final String issueyear;
	public final String doi_no;
	/**
	 * The first constructor leaves this empty, and only the second constructor or a later
	 * assignment sets it.
	 */
	public String artimage = "";
	
	
	/**
	 * Values are stored as given, with no null or format checks. EntryAdapter later calls equals
	 * on authordetail and parses authorname as HTML.
	 */
	public EntryItem(String title, String authorname, String authordetail, String artdate, String artlink,String catname,String volno,String issueno, String monname,String issueyear,String doi_no) {
		this.title 				= title;
		this.authorname 		= authorname;
		this.authordetail 		= authordetail;
		this.artdate  			= artdate;
		this.artlink 			= artlink;
		this.catname 			= catname;
		this.volno 				= volno;
		this.issueno			= issueno;
		this.monname  			= monname;
		this.issueyear 			= issueyear;
		this.doi_no 			= doi_no;
	}
	
	public EntryItem(String title, String authorname, String authordetail, String artdate, String artlink,String catname,String volno,String issueno, String monname,String issueyear,String doi_no,String artimage) {
		this.title 				= title;
		this.authorname 		= authorname;
		this.authordetail 		= authordetail;
		this.artdate  			= artdate;
		this.artlink 			= artlink;
		this.catname 			= catname;
		this.volno 				= volno;
		this.issueno			= issueno;
		this.monname  			= monname;
		this.issueyear 			= issueyear;
		this.doi_no 			= doi_no;
		this.artimage			= artimage;
	}
	
	
	public boolean isSection(){
		return false;
	}
}
