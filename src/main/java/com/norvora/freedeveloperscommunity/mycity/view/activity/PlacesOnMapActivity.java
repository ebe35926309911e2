/*
 * Shows one place, given by intent extras, on a Google map and, when location permission is
 * granted, draws a driving route to it from the device's position. onCreate reads the coordinates
 * and requests the map; onMapReady adds the place marker once its category icon loads and makes
 * this activity the map's location source. Between onStart and onStop, network-provider fixes
 * reach onLocationChanged, which forwards them to the map's listener and requests a new route.
 * Coordinates of (0, 0) mean no place, and fixes then only recentre the camera.
 */
package com.norvora.freedeveloperscommunity.mycity.view.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.net.ImageManager;
import com.norvora.freedeveloperscommunity.mycity.net.RestClient;
import com.norvora.freedeveloperscommunity.mycity.net.response.GoogleDirections;
import com.norvora.freedeveloperscommunity.mycity.util.Constants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PlacesOnMapActivity extends FragmentActivity implements OnMapReadyCallback, LocationListener, LocationSource{

    /**
     * Set by activate and cleared by deactivate; while it is null, location fixes are dropped,
     * including route drawing.
     */
    private LocationSource.OnLocationChangedListener mLocationListener = null;
    public static final String KEY_PLACE_NAME = "place_name";
    public static final String KEY_CATICON = "place_caticon";
    public static final String KEY_LAT = "place_lat";
    public static final String KEY_LANG = "place_lang";
    /**
     * Stays null until onMapReady, which is why onStart and onStop check it before use.
     */
    private GoogleMap mMap;
    private LocationManager mLocationManager;
    private double mPointLat;
    private double mPointLang;
    /**
     * The route currently on the map, kept so the next response can remove it first.
     */
    private Polyline mPolyline;
    private Target mIconTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Missing extras default to 0, which isCordinatsUsable treats as no place.
        mPointLat = getIntent().getDoubleExtra(KEY_LAT, 0);
        mPointLang = getIntent().getDoubleExtra(KEY_LANG, 0);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Only the exact point (0, 0) is rejected; e.g. (0, 30) counts as usable.
     */
    private boolean isCordinatsUsable() {
        return mPointLat != 0 || mPointLang != 0;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (isCordinatsUsable()) {
            final LatLng point = new LatLng(mPointLat, mPointLang);
            // The marker and camera move happen only once the category icon has loaded. If the
            // icon fails to load, neither happens. Picasso holds the target weakly, so it is kept
            // in a field.
            ImageManager.getClient().load(getIntent().getStringExtra(KEY_CATICON)).into(mIconTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Draws the marker at twice the icon's size, e.g. 24x24 becomes 48x48.
                    Bitmap mMarker = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, false);

                    mMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(mMarker))
                            .position(point)
                            .title(getIntent().getStringExtra(KEY_PLACE_NAME)));
                    // Centres on the place at zoom level 14.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 14));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
        // Either fine or coarse permission is enough to turn on the my-location layer fed by this
        // source; with neither, no fixes reach the map.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.setLocationSource(this);
        }
    }

    private void drawPolyline(Location location) {
        final LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        if (isCordinatsUsable()) {
            // Asks the Directions service for a driving route in metric units from the current fix
            // to the place, both sent as "lat,lng" strings.
            RestClient.newInstance(Constants.GOOGLE_DIRECTIONS_BASE_URL).getService().requestGoogleDirections(currentLocation.latitude + "," + currentLocation.longitude,
                    mPointLat + "," + mPointLang, "driving", "metric", true, true,
                    "YOUR_GOOGLE_API_KEY").enqueue(new Callback<GoogleDirections>() {
                @Override
                public void onResponse(Response<GoogleDirections> response, Retrofit retrofit) {
                    if (response.isSuccess() && response.body() != null) {
                        try {
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(5)
                                    .color(Color.BLUE)
                                    .geodesic(true);

                            GoogleDirections googleDirections = response.body();
                            ArrayList<GoogleDirections.Route> routes = googleDirections.getRoutes();
                            if (routes != null && routes.size() > 0) {
                                // Only the first leg of the first route is drawn; each step's
                                // encoded polyline is decoded and its points appended in step
                                // order.
                                GoogleDirections.Leg leg = googleDirections.getRoutes().get(0).getLegs().get(0);
                                ArrayList<GoogleDirections.Step> steps = leg.getSteps();
                                GoogleDirections.Step step;

                                for (int i = 0; i < steps.size(); i++) {
                                    step = steps.get(i);
                                    List<LatLng> points = PolyUtil.decode(step.getPolyline().getPoints());
                                    for (int j = 0; j < points.size(); j++) {
                                        polylineOptions.add(points.get(j));
                                    }
                                }
                            }

                            // The previous route is removed before the new one is added, so at
                            // most one route line is on the map; when the response has no routes,
                            // an empty line replaces the old one.
                            if (mPolyline != null) {
                                mPolyline.remove();
                                mPolyline = mMap.addPolyline(polylineOptions);
                            } else {
                                mPolyline = mMap.addPolyline(polylineOptions);
                            }
                        } catch (IllegalArgumentException e) {
                            // On IllegalArgumentException while building the route, the old line
                            // is removed and nothing new is drawn.
                            if (mPolyline != null) {
                                mPolyline.remove();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        } else {
            // With no usable place, each fix just recentres the camera on the device at zoom 14.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 14));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests network-provider fixes at most once per 60000 ms with no minimum distance, and
        // only when that provider exists on the device.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The map may not be ready on the first start; onMapReady attaches the source in that
            // case.
            if (mMap != null) mMap.setLocationSource(this);
            if (mLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60, 0, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Detaches the map from this source and stops updates while the activity is not
            // visible. Both are re-established in onStart. The map may not be ready yet.
            if (mMap != null) mMap.setLocationSource(null);
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mLocationListener != null) {
            // Passes the fix to the map so its my-location dot moves, then uses the fix as the
            // route's origin.
            mLocationListener.onLocationChanged(location);
            if (location != null) {
                drawPolyline(location);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map when its my-location layer starts using this source; the listener is
        // where fixes are delivered.
        mLocationListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mLocationListener = null;
    }
}
