/*
 * Parcelable pair of a tag id and a tag name, so tags can travel inside intent extras.
 */
package com.norrimex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag of a blog; blogs are handed to BlogDescribe with their tags as a parcelable list.
 */
public class BlogTag implements Parcelable {
    String tagid, tag_name;

    public BlogTag(String tagid, String tag_name) {
        this.tagid = tagid;
        this.tag_name = tag_name;
    }

    /**
     * Fields are read in the order writeToParcel writes them, tagid then tag_name; changing one
     * order without the other swaps or corrupts the values.
     */
    protected BlogTag(Parcel in) {
        tagid = in.readString();
        tag_name = in.readString();
    }

    public static final Creator<BlogTag> CREATOR = new Creator<BlogTag>() {
        @Override
        public BlogTag createFromParcel(Parcel in) {
            return new BlogTag(in);
        }

        @Override
        public BlogTag[] newArray(int size) {
            return new BlogTag[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagid);
        dest.writeString(tag_name);
    }
}
