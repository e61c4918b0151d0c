/*
 * Holds one video's seven text fields as public strings, filled once by the constructor in
 * parameter order and read directly by the code that shows the video list.
 */
package com.norrimex;

/**
 * One video of the video list, with the fields ItemAdapter shows.
 */
public class RecentVideo {
	public String Vid;
	public String CatName;
	public String Title;
	public String VideoDesc;
	public String Author;
	public String Videoimage;
	public String Onlinefile;

	public RecentVideo(String Vid, String CatName, String Title, String VideoDesc, String Author, String Videoimage, String Onlinefile) {
		this.Vid = Vid;
		this.CatName = CatName;
		this.Title = Title;
		this.VideoDesc = VideoDesc;
		this.Author = Author;
		this.Videoimage = Videoimage;
		this.Onlinefile = Onlinefile;
	}
}
