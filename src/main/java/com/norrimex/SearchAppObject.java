/*
 * Holds a search result's type, title and id, with compare ordering two results alphabetically by
 * title, ignoring case.
 */
package com.norrimex;

public class SearchAppObject {

    private String type;
    private String title;
    private String id;

    public SearchAppObject(String type, String title, String id) {
        this.type = type;
        this.title = title;
        this.id = id;
    }

    public String getSrchType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSrchID() {
        return id;
    }

    public int compare(SearchAppObject other) {
        return this.getTitle().compareToIgnoreCase(other.getTitle());
    }

}
