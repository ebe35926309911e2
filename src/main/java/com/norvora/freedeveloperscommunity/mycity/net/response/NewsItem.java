/*
 * Plain data holder for one news item, filled by Gson by field name. NewsAdapter reads its title,
 * description and data for a row.
 */
package com.norvora.freedeveloperscommunity.mycity.net.response;

/**
 * One item of requestNews; Gson fills the fields by name.
 */
public class NewsItem {

    /**
     * Lowercase, unlike Event's DB_id, so each reads only its own spelling of the key.
     */
    private int db_id;
    /**
     * data is the text that NewsAdapter shows in the date view.
     */
    private String title, descr, data;

    public int getDb_id() {
        return db_id;
    }

    public void setDb_id(int db_id) {
        this.db_id = db_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
