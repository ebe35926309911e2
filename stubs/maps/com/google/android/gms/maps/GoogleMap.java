// Stand-in for the Google Maps SDK (not served here): it draws nothing; it keeps the markers,
// camera position and lines that it is given, so that a run can read them.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private CameraPosition mCameraPosition;
    private boolean mMyLocationEnabled;
    private LocationSource mLocationSource;
    private Location mMyLocation;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, mPolylines);
        mPolylines.add(polyline);
        return polyline;
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once here, whereas the SDK's map animates over time and reports
        // intermediate positions meanwhile.
        mCameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /** The location layer activates the source, if one is set, when it is turned on. */
    public void setMyLocationEnabled(boolean enabled) {
        // No location permission is checked here; the SDK throws SecurityException when it is
        // missing.
        mMyLocationEnabled = enabled;
        setLocationSource(mLocationSource);
    }

    /** The previous source is deactivated; the new one is activated while the layer is on. */
    public void setLocationSource(LocationSource source) {
        if (mLocationSource != null) mLocationSource.deactivate();
        mLocationSource = source;
        if (source != null && mMyLocationEnabled)
            source.activate(location -> mMyLocation = location);
    }

    /** The last position that the location source reported. */
    public Location getMyLocation() {
        return mMyLocation;
    }

    /** Stand-in reader: the markers on the map. */
    public List<Marker> getMarkers() {
        return mMarkers;
    }

    /** Stand-in reader: the lines on the map; a removed line is no longer here. */
    public List<Polyline> getPolylines() {
        return mPolylines;
    }
}
