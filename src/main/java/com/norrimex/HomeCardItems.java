/*
 * Plain data holder for one home-page card, built empty or from a submission date and a flag.
 */
package com.norrimex;

import java.util.Date;

public class HomeCardItems {
    int id;
    int question_id;
    String flag;
    String section_name;
    String answer;
    /**
     * These strings start as "" rather than null, so callers can compare them without a null
     * check; the other object fields start as null.
     */
    String is_correct = "";
    String answer_by = "";
    String email = "";
    String userid = "";
    String temp;
    int txtlikeid;
    String ansshow = "";
    String querynumber = "";
    String image;
    String user_profile_image;
    String user_profession;
    String doctor_name;
    String answer_like_by_me;
    String answer_like_count;
    String remark_byname;
    int remark_id;
    String answer_like_id;
    String teach_date;

    Date subdate;

    public HomeCardItems() {
    }

    public HomeCardItems(Date subdate,String flag) {
        this.subdate = subdate;
        this.flag = flag;
    }

}
