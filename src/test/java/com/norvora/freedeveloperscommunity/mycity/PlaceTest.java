/*
 * Drives the place screen (PointActivity) and the map screen (PlacesOnMapActivity) that its
 * address row opens, using the popular places the server returns. openPopularPlaces starts the
 * app, waits for the popular places flag, and starts a place screen from each clicked row's
 * intent. mapIntent and openMap follow the address tap into the map screen, and map fetches that
 * screen's GoogleMap through getMapAsync. moveUserTo feeds locations through the LocationManager
 * shadow, which drive the distance text and the route polyline. Permissions are granted through
 * the application shadow before the screens that use them start.
 */
package com.norvora.freedeveloperscommunity.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.norvora.freedeveloperscommunity.mycity.view.activity.MainActivity;
import com.norvora.freedeveloperscommunity.mycity.view.activity.PlacesOnMapActivity;
import com.norvora.freedeveloperscommunity.mycity.view.activity.PointActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

public class PlaceTest extends AppTest {

    /**
     * Coordinates of popular place 0, which the marker, the camera target and the route's end are
     * compared against.
     */
    private static final double BELEM_LAT = 38.6916, BELEM_LNG = -9.2160;

    @Test
    public void placeScreenShowsPlaceFeetPhotosAndDistance() throws Exception {
        // Location permission is granted before the place screen starts, so the distance checked
        // at the end can be shown.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        PointActivity point = openPopularPlaces(0)[0];
        assertNotNull(point.getSupportActionBar());
        assertEquals("Belem Tower", text(point.findViewById(R.id.place_name)));
        assertEquals("Monuments", text(point.findViewById(R.id.category_name)));
        assertEquals(View.VISIBLE, point.findViewById(R.id.point_stars).getVisibility());
        LinearLayout feet = (LinearLayout) point.findViewById(R.id.point_header_foots);
        // Three children; the first holds 977, which is the KEY_LIKES_COUNT value TabsTest reads
        // for this same place.
        assertEquals(3, feet.getChildCount());
        assertEquals("977", text(feet.getChildAt(0).findViewById(R.id.description_text)));
        assertEquals("Tickets", text(feet.getChildAt(1).findViewById(R.id.description_text)));
        assertEquals("Guided tours", text(feet.getChildAt(2).findViewById(R.id.description_text)));

        ListView content = (ListView) point.findViewById(R.id.point_content);
        // The photos arrive asynchronously from the place's photo link, so the count of three is
        // awaited.
        assertTrue(Host.waitFor(() -> photos(content) == 3, 10000));
        // The photos are already in, so the loading indicator in the description row must be gone.
        View description = description(content);
        assertEquals(View.GONE, description.findViewById(R.id.insta_photo_loading).getVisibility());
        assertEquals("Avenida Brasilia, 1400-038 Lisboa", text(description.findViewById(R.id.point_adress)));
        assertEquals("+351 213 620 034", text(description.findViewById(R.id.point_place_phone)));
        // Position 2 comes after the description row at position 1. Its picture is loaded
        // asynchronously and awaited.
        ImageView photo = (ImageView) content.getAdapter().getView(2, null, content).findViewById(R.id.point_photo);
        assertTrue(Host.waitFor(() -> photo.getDrawable() != null, 10000));

        // The user is about 7.1 km from the place: 0.0223 degrees of latitude is about 2.5 km and
        // 0.0766 degrees of longitude is about 6.6 km at this latitude. The screen shows this as 7
        // km.
        moveUserTo(38.7139, -9.1394);
        assertEquals("7 km", text(point.findViewById(R.id.distance)));
    }

    @Test
    public void placeWithoutRateLinkAddressOrPhoneHidesThem() throws Exception {
        // Rows 1 and 2 lack fields. The first has no rate and no photo link; the second has no
        // address and no phone.
        PointActivity[] points = openPopularPlaces(1, 2);
        // INVISIBLE rather than GONE, so the stars still take up their space.
        assertEquals(View.INVISIBLE, points[0].findViewById(R.id.point_stars).getVisibility());
        ListView content = (ListView) points[0].findViewById(R.id.point_content);
        assertEquals(0, photos(content));
        // With no link to load, the indicator is already gone without waiting.
        assertEquals(View.GONE, description(content).findViewById(R.id.insta_photo_loading).getVisibility());

        View description = description((ListView) points[1].findViewById(R.id.point_content));
        assertEquals(View.VISIBLE, points[1].findViewById(R.id.point_stars).getVisibility());
        assertEquals(View.GONE, description.findViewById(R.id.point_adress).getVisibility());
        assertEquals(View.GONE, description.findViewById(R.id.point_place_phone).getVisibility());
    }

    @Test
    public void failedPhotoRequestEndsLoadingWithNoPhotos() throws Exception {
        MainActivity main = Host.startApp().get();
        // Opens a place screen straight from selectPoint with made-up fields and a photo link
        // whose request is expected to fail. Loading must still end, and no photos may appear.
        main.selectPoint(null, null, "Nowhere", "None", null, "", "", "", "http://photos.example/v1/users/7/media/recent?client_id=abc", 0, 0, 0, 0);
        ListView content = (ListView) Host.<PointActivity>startActivity(shadowOf(main).getNextStartedActivity()).findViewById(R.id.point_content);
        assertTrue(Host.waitFor(() -> description(content).findViewById(R.id.insta_photo_loading).getVisibility() == View.GONE, 10000));
        assertEquals(0, photos(content));
    }

    @Test
    public void phoneTapCallsOnlyWithCallPermission() throws Exception {
        PointActivity point = openPopularPlaces(0)[0];
        View phone = description((ListView) point.findViewById(R.id.point_content)).findViewById(R.id.point_place_phone);
        // Clears intents the place screen has started so far, so a null below means the tap itself
        // started nothing.
        shadowOf(point).clearNextStartedActivities();
        phone.performClick();
        assertNull(shadowOf(point).getNextStartedActivity());

        // With CALL_PHONE granted, the same tap starts ACTION_CALL with a tel: URI built from the
        // phone text, spaces kept.
        grant(Manifest.permission.CALL_PHONE);
        phone.performClick();
        Intent call = shadowOf(point).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+351 213 620 034", call.getDataString());
    }

    @Test
    public void mapShowsPlaceMarkerAndRouteFromUserToPlace() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        PointActivity point = openPopularPlaces(0)[0];
        GoogleMap map = openMap(point);
        // The marker is added only after the map is ready, so it is awaited.
        assertTrue(Host.waitFor(() -> map.getMarkers().size() == 1, 10000));
        Marker marker = map.getMarkers().get(0);
        assertEquals("Belem Tower", marker.getTitle());
        assertNear(BELEM_LAT, BELEM_LNG, marker.getPosition());
        assertEquals(64, marker.getIcon().getBitmap().getWidth());
        assertNear(BELEM_LAT, BELEM_LNG, map.getCameraPosition().target);
        // Before any user location is known, the camera is centred on the place at zoom 14.
        assertEquals(14, map.getCameraPosition().zoom, 0);

        // The first user location draws one route, which starts at the user and ends at the place.
        moveUserTo(38.7139, -9.1394);
        assertTrue(Host.waitFor(() -> map.getPolylines().size() == 1, 10000));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertNear(38.7139, -9.1394, route.get(0));
        assertNear(BELEM_LAT, BELEM_LNG, route.get(route.size() - 1));

        Polyline first = map.getPolylines().get(0);
        // After 61 seconds on the main looper clock, a new location replaces the route. The first
        // polyline is removed, and the single one left starts at the new position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        moveUserTo(38.7369, -9.1427);
        assertTrue(Host.waitFor(() -> !map.getPolylines().contains(first), 10000));
        assertEquals(1, map.getPolylines().size());
        assertNear(38.7369, -9.1427, map.getPolylines().get(0).getPoints().get(0));
    }

    @Test
    public void mapStoppedBeforeReadyAndReturnedToKeepsMarkerAndRoute() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // Built with a controller so the screen can be stopped before its map is ready and brought
        // back later.
        ActivityController<PlacesOnMapActivity> controller =
                Robolectric.buildActivity(PlacesOnMapActivity.class, mapIntent(openPopularPlaces(0)[0]));
        // Created, started and stopped without ever resuming, then restarted through to resume.
        controller.create().start().stop();
        controller.restart().start().resume();
        GoogleMap map = map(controller.get());
        assertTrue(Host.waitFor(() -> {
            // System.gc() runs on each check, so the marker must appear even though collections
            // happen during the wait.
            System.gc();
            return map.getMarkers().size() == 1;
        }, 10000));

        // A second full stop-and-return cycle must still leave location updates drawing the route.
        controller.pause().stop().restart().start().resume();
        moveUserTo(38.7139, -9.1394);
        assertTrue(Host.waitFor(() -> map.getPolylines().size() == 1, 10000));
    }

    @Test
    public void mapWithoutPlaceCoordinatesCentresOnUser() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Host.startApp().get();
        // The four trailing numbers are all 0, which this test treats as a place without
        // coordinates. The address is set so that tapping it opens the map.
        main.selectPoint(null, null, "Somewhere", "None", null, "Unknown street", "", "", "", 0, 0, 0, 0);
        GoogleMap map = openMap(Host.startActivity(shadowOf(main).getNextStartedActivity()));

        moveUserTo(38.7139, -9.1394);
        // Without place coordinates, the camera centres on the user at the same zoom 14.
        assertNear(38.7139, -9.1394, map.getCameraPosition().target);
        assertEquals(14, map.getCameraPosition().zoom, 0);
        // The idle gives any late marker or route time to be added before the empty checks.
        Host.idle(500);
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(map.getPolylines().isEmpty());
    }

    /** Starts the app and opens the place screen of each popular place at those positions. */
    static PointActivity[] openPopularPlaces(int... positions) throws Exception {
        MainActivity main = Host.startApp().get();
        ListView list = (ListView) main.findViewById(R.id.popular_places_list);
        // Rows are clicked only after the popular places flag is set, so they come from the
        // server's list rather than from stored places.
        assertTrue(Host.waitFor(() -> App.popRequest, 10000));
        PointActivity[] points = new PointActivity[positions.length];
        for (int i = 0; i < positions.length; i++) {
            list.performItemClick(null, positions[i], positions[i]);
            // Each click's intent is started at once, before the next click queues another one.
            points[i] = Host.startActivity(shadowOf(main).getNextStartedActivity());
        }
        Host.idle(300);
        return points;
    }

    /** Taps the address, starts the map screen that it asks for, and gives its map. */
    static GoogleMap openMap(PointActivity point) {
        return map(Host.startActivity(mapIntent(point)));
    }

    /** Taps the address and gives the intent that it sends. */
    static Intent mapIntent(PointActivity point) {
        description((ListView) point.findViewById(R.id.point_content)).findViewById(R.id.point_adress).performClick();
        Intent intent = shadowOf(point).getNextStartedActivity();
        assertEquals(PlacesOnMapActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen's map, once the map is ready. */
    static GoogleMap map(PlacesOnMapActivity mapActivity) {
        // A one-element array lets the callback hand the map out. It stays null, and the assert
        // fails, if the callback hasn't run by the end of the idle.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapActivity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Host.idle(200);
        assertNotNull(map[0]);
        return map[0];
    }

    /** The list header with the address, the phone and the loading indicator. */
    static View description(ListView content) {
        // For a header position, HeaderViewListAdapter returns the header view itself, so later
        // changes to it show through the same object.
        return content.getAdapter().getView(1, null, content);
    }

    static int photos(ListView content) {
        // Counts only the wrapped adapter, so the header rows never count as photos.
        return ((HeaderViewListAdapter) content.getAdapter()).getWrappedAdapter().getCount();
    }

    static void moveUserTo(double lat, double lng) {
        // Each fix is stamped with the wall clock and elapsed realtime at the time of the call.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow manager delivers the fix to the app's registered listeners; the idle lets the
        // app react before the caller checks.
        shadowOf(manager).simulateLocation(location);
        Host.idle(100);
    }

    static void grant(String permission) {
        // Grants at the application level, so activities started after this call see the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void assertNear(double lat, double lng, LatLng point) {
        // A tolerance of 1e-5 degrees is about a metre of latitude.
        assertEquals(lat, point.latitude, 1e-5);
        assertEquals(lng, point.longitude, 1e-5);
    }
}
