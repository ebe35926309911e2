/*
 * One class per JSON level, so Gson fills data, then each item's images, then the standard
 * resolution entry. A missing level stays null.
 */
package com.norvora.freedeveloperscommunity.mycity.net.response;

import java.util.ArrayList;

/**
 * Body of requestInstagramApi: data[].images.standard_resolution.url. Gson fills the fields by
 * name.
 */
public class InstagramResponse {

    private ArrayList<Media> data;

    public ArrayList<Media> getData() {
        return data;
    }

    public static class Media {
        private Images images;

        public Images getImages() {
            return images;
        }
    }

    public static class Images {
        /**
         * The field name matches the JSON key exactly, underscore included.
         */
        private Image standard_resolution;

        public Image getStandard_resolution() {
            return standard_resolution;
        }
    }

    public static class Image {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
