// Stand-in for the Google Maps SDK (not served here): a line on a map, which remove() takes off it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<LatLng> mPoints;
    private final List<Polyline> mMapLines;

    public Polyline(PolylineOptions options, List<Polyline> mapLines) {
        mPoints = options.points;
        mMapLines = mapLines;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void remove() {
        mMapLines.remove(this);
    }
}
