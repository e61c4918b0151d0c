/*
 * Plain holder for one comment row: the string fields carry the comment's data and the booleans
 * tell the row how to lay itself out.
 */
package com.norrimex;

/**
 * One row of the blog comment list, as BlogsReplies fills it.
 */
public class BlogReplyCardItems {
    String replyid;
    String nest_replyid;
    String reply_type;
    String blogid;
    String reply_text;
    String reply_by;
    String reply_on;
    String reply_status;
    String reply_username;
    String new_comment_notify;
    String reply_like_count;
    String reply_like_byme;
    String nested_replies_count;
    /**
     * Of these layout flags, BlogReplyFileAdapter reads hidereplybutton and hidereplydate.
     */
    boolean leftmargin;
    boolean hidelike;
    boolean showprevline;
    boolean cellclick;
    boolean showshortreply;
    boolean hidereplybutton;
    boolean hidebottomline;
    boolean hidereplydate;
}
