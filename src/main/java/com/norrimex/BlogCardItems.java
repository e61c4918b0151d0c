/*
 * Plain data holder for one blog entry: seventeen strings, a BlogTag list, an author string and a
 * tagclick flag. It is filled either field by field after the empty constructor or all at once by
 * the full one.
 */
package com.norrimex;

import java.util.ArrayList;

public class BlogCardItems {
    /**
     * With the no-argument constructor the first five fields stay null, while the rest start as
     * empty strings.
     */
    String blogid, blog_catid, blog_catname, blog_title, blog_text, blog_text_plain = "", blog_image = "", blog_by = "", blog_on = "", blog_status = "", blog_username = "", blog_like_count = "", blog_like_byme = "", blog_vote_byme = "", blog_my_vote = "", blog_vote_up = "", blog_vote_down = "";
    /**
     * Starts as an empty list, but the full constructor replaces it with the caller's list object
     * itself.
     */
    ArrayList<BlogTag> blogtags = new ArrayList<BlogTag>();
    String blog_add_author = "";
    boolean tagclick = false;

    public BlogCardItems() {
    }

    /**
     * Assigns all twenty fields in order; the list and flag come after the vote counts, and the
     * author comes last.
     */
    public BlogCardItems(String blogid, String blog_catid, String blog_catname, String blog_title, String blog_text, String blog_text_plain, String blog_image, String blog_by, String blog_on, String blog_status, String blog_username, String blog_like_count, String blog_like_byme, String blog_vote_byme, String blog_my_vote, String blog_vote_up, String blog_vote_down, ArrayList<BlogTag> blogtags, boolean tagclick, String blog_add_author) {
        this.blogid = blogid;
        this.blog_catid = blog_catid;
        this.blog_catname = blog_catname;
        this.blog_title = blog_title;
        this.blog_text = blog_text;
        this.blog_text_plain = blog_text_plain;
        this.blog_image = blog_image;
        this.blog_by = blog_by;
        this.blog_on = blog_on;
        this.blog_status = blog_status;
        this.blog_username = blog_username;
        this.blog_like_count = blog_like_count;
        this.blog_like_byme = blog_like_byme;
        this.blog_vote_byme = blog_vote_byme;
        this.blog_my_vote = blog_my_vote;
        this.blog_vote_up = blog_vote_up;
        this.blog_vote_down = blog_vote_down;
        this.blogtags = blogtags;
        this.tagclick = tagclick;
        this.blog_add_author = blog_add_author;
    }

}
