/*
 * Holds one info entry, the value type of the map that InfoApi.requestCategories returns. Gson
 * fills the fields by name from the JSON, and the getters and setters only read and write them;
 * nothing is computed. The string constants are names that this class never reads itself.
 */
package com.norvora.freedeveloperscommunity.mycity.net.response;

import java.util.ArrayList;

public class InfoItem {

    //common fields
    public static final String KEY_ID = "id";
    /**
     * Their strings differ from the field names, e.g. EXCEPT is except_field while the field is
     * except, so they cannot stand in for JSON keys here.
     */
    public static final String TITLE = "title";
    public static final String EXCEPT = "except_field";
    public static final String PERMALINK = "permalink";
    public static final String IMG = "img";

    //additional items
    public static final String COMMENTCOUNT = "commentcount";
    public static final String CATID = "catid";
    public static final String CATTITLE = "cattitle";
    public static final String CATICON = "caticon";

    //additional fields
    public static final String LAT = "info_lat";
    public static final String LANG = "info_lang";
    public static final String LIKES = "info_likes";
    public static final String ADRESS = "info_adress";
    public static final String PHONE = "info_phone";
    public static final String RATE = "info_rate";
    public static final String INSTRAGAM_FEED = "instagramfeed";


    //info fmrs
    public static final String FMR_ICONS = "info_fmr_icons";


    public static final String TABLE_ITEMS = "info_items";

    /**
     * Starts at 0 and changes only through setDb_id or a JSON key spelled db_id.
     */
    private int db_id;
    private int commentscount, catid, likes;
    /**
     * With default Gson naming each field fills only from a JSON key spelled the same, so img4
     * needs the key img4; a missing key leaves the String null.
     */
    private String title, except, img4, permalink, cattitle, caticon, phone, adress, instagramfeed;
    /**
     * A missing key leaves both at 0.0.
     */
    private double lng, lat;
    /**
     * The initializer runs through the implicit no-argument constructor before Gson writes any
     * key, so rate stays 0 when the response lacks it.
     */
    private int rate = 0;
    /**
     * Null when the JSON has no such list; otherwise Gson builds it as Icon objects.
     */
    private ArrayList<Icon> fmr_icon;




    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getExcept() {
        return except;
    }

    public void setExcept(String except) {
        this.except = except;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInstagramfeed() {
        return instagramfeed;
    }

    public void setInstagramfeed(String instagramfeed) {
        this.instagramfeed = instagramfeed;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public int getCommentscount() {
        return commentscount;
    }

    public void setCommentscount(int commentscount) {
        this.commentscount = commentscount;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getCaticon() {
        return caticon;
    }

    public void setCaticon(String caticon) {
        this.caticon = caticon;
    }

    public String getCattitle() {
        return cattitle;
    }

    public void setCattitle(String cattitle) {
        this.cattitle = cattitle;
    }

    public int getDb_id() {
        return db_id;
    }

    /**
     * The parameter spelling differs from the field, but it writes db_id.
     */
    public void setDb_id(int DB_id) {
        this.db_id = DB_id;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller alter this item.
     */
    public ArrayList<Icon> getFmr_icon() {
        return fmr_icon;
    }

    public void setFmr_icon(ArrayList<Icon> fmr_icon) {
        this.fmr_icon = fmr_icon;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
