/*
 * Holds fixed values shared across the app: base URLs for the city server and for the Google and
 * Instagram APIs, the database name, tab titles, and values for InfoApi's a parameter.
 */
package com.norvora.freedeveloperscommunity.mycity.util;

public class Constants {
    public static final String BASE_URL = "http://city-api.example";
    public static final String BASE_URL2 = "http://city-site.example";

    //Google Maps
    public static final String GOOGLE_DIRECTIONS_BASE_URL = "https://maps.googleapis.com";

    //Instagram
    public static final String INSTAGRAM_BASE_API_URL = "https://api.instagram.com/v1/";

    //SQL
    public static final String DB_NAME = "main_database";

    //fragments tab titles
    public static final String[] TABS_TITLES = {"Popular Places", "Upcoming Events", "Latest News"};

    //query parameters
    public static final String EVENTS_QUERY_FIELD = "getevents";
    /**
     * Value of the a parameter for news requests.
     */
    public static final String NES_QUERY_FIELD = "news";
    public static final String POP_PLACES_QUERY_FIELD = "getpopular";

}
