/*
 * Holds one popular-place entry, the value type of the map that InfoApi.requestPopularPlaces
 * returns. It has the same data shape as InfoItem but its own names: img instead of img4 and DB_id
 * instead of db_id. Gson fills the fields by name, and the getters and setters just pass values
 * through. The popplace_ constants are names that this class never reads.
 */
package com.norvora.freedeveloperscommunity.mycity.net.response;

import java.util.ArrayList;

public class PopPlace {
    //common fields
    public static final String PLACE_TITLE = "popplace_title";
    public static final String PLACE_EXCEPT = "popplace_except";
    public static final String PLACE_PERMALINK = "popplace_permalink";
    public static final String PLACE_IMG = "popplace_img";
    public static final String PLACE_ID = "popplace_id";
    //popular places api specific items
    public static final String PLACE_COMMENTCOUNT = "popplace_commentcount";
    public static final String PLACE_CATID = "popplace_catid";
    /**
     * The constant's name is spelled CATITILE while its value is popplace_cattitle; code that
     * refers to it must use this spelling.
     */
    public static final String PLACE_CATITILE = "popplace_cattitle";
    public static final String PLACE_CATICON = "popplace_caticon";
    //popular places additional fields
    public static final String PLACE_LAT = "popplace_lat";
    public static final String PLACE_LANG = "popplace_lang";
    public static final String PLACE_LIKES = "popplace_likes";
    /**
     * The value ends in adres, unlike the field name adress.
     */
    public static final String PLACE_ADRESS = "popplace_adres";
    public static final String PLACE_PHONE = "popplace_phone";
    public static final String PLACE_RATE = "popplace_rate";
    public static final String PLACE_INSTALINK = "popplace_instalink";


    //fmrs
    public static final String PLACE_FMR_ICONS = "popplace_fmr_icons";
    public static final String TABLE_NAME = "popplace_table";
    /**
     * Starts at 0 and changes only through setDB_id or a JSON key spelled DB_id.
     */
    private int DB_id;
    private int commentscount, catid, likes;
    /**
     * Keys must match the field spelling, and this class uses img where InfoItem uses img4, so the
     * same JSON does not fill both classes the same way.
     */
    private String title, except, permalink, img, caticon, cattitle, phone, adress, instagramfeed;
    /**
     * lng and lat stay 0.0 when their keys are missing.
     */
    private double lng, lat;
    private ArrayList<Icon> fmr_icon;
    /**
     * Set to 0 by the field initializer, which runs through the implicit constructor before Gson
     * writes any key.
     */
    private int rate = 0;


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public int getDB_id() {
        return DB_id;
    }

    public void setDB_id(int DB_id) {
        this.DB_id = DB_id;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Hands back the stored list without copying; StringUtils can turn such a list into JSON text
     * and back.
     */
    public ArrayList<Icon> getFmr_icon() {
        return fmr_icon;
    }

    public void setFmr_icon(ArrayList<Icon> fmr_icon) {
        this.fmr_icon = fmr_icon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getInstagramfeed() {
        return instagramfeed;
    }

    public void setInstagramfeed(String instagramfeed) {
        this.instagramfeed = instagramfeed;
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
