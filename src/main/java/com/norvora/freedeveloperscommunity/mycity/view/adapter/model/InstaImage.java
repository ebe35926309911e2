/*
 * Holds one photo link for PointPhotosAdapter; the link is set once, in the constructor.
 */
package com.norvora.freedeveloperscommunity.mycity.view.adapter.model;

/**
 * One photo of a place, as PointPhotosAdapter shows it.
 */
public class InstaImage {

    private String url;

    public InstaImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
