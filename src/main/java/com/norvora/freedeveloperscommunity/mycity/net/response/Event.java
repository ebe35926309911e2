/*
 * Plain data holder for one event. Gson writes the private fields directly by their names, so the
 * setters only serve code that builds or fills an Event itself. EventsAdapter reads the title,
 * date, price and picture for a row.
 */
package com.norvora.freedeveloperscommunity.mycity.net.response;

/**
 * One item of requestEvents; Gson fills the fields by name.
 */
public class Event {

    /**
     * Gson matches the JSON key exactly, case included, so this field reads only a key spelled
     * DB_id.
     */
    private int DB_id;
    /**
     * An int, so a missing key leaves 0, and EventsAdapter then shows "0".
     */
    private int price;
    /**
     * Any of these keys missing from the JSON leaves its field null.
     */
    private String img, title, cattitle, url, date, text;

    public int getDB_id() {
        return DB_id;
    }

    public void setDB_id(int DB_id) {
        this.DB_id = DB_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCattitle() {
        return cattitle;
    }

    public void setCattitle(String cattitle) {
        this.cattitle = cattitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
