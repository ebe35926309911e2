// Stand-in for the Google Maps SDK (not served here): a marker keeps the options it was added with.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.position;
    }

    public String getTitle() {
        return mOptions.title;
    }

    /** Stand-in reader: the marker's picture. */
    public BitmapDescriptor getIcon() {
        return mOptions.icon;
    }
}
