/*
 * Covers the three pager pages on the main screen: popular places, events and news. A page first
 * shows what is stored, then the server's list when its request succeeds, at which point it sets
 * the matching App flag and stores the list. On an error the stored list stays, a toast shows and
 * the flag stays false; a flag already set keeps that request from being made. page finds a page's
 * fragment by the pager's switcher tag and returns its list, and interceptors added through
 * cityApi delay, record or fail requests.
 */
package com.norvora.freedeveloperscommunity.mycity;

import static com.norvora.freedeveloperscommunity.mycity.MainScreenTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.response.Event;
import com.norvora.freedeveloperscommunity.mycity.net.response.Icon;
import com.norvora.freedeveloperscommunity.mycity.net.response.PopPlace;
import com.norvora.freedeveloperscommunity.mycity.util.bitmap.PointHeaderTransformation;
import com.norvora.freedeveloperscommunity.mycity.view.activity.MainActivity;
import com.norvora.freedeveloperscommunity.mycity.view.activity.PointActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TabsTest extends AppTest {

    @Test
    public void popularPlacesShowStoredListThenServerListInItsPlace() throws Exception {
        storePopularPlace("Castelo de Sao Jorge");
        // Holds each city API call for a second, so the stored list can be checked before the
        // server's list takes its place.
        cityApi().add(chain -> {
            sleep(1000);
            return chain.proceed(chain.request());
        });
        MainActivity main = Host.startApp().get();
        ListView list = (ListView) main.findViewById(R.id.popular_places_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Castelo de Sao Jorge", rowText(list, 0, R.id.place_title));

        assertTrue(Host.waitFor(() -> App.popRequest, 10000));
        // Three server places replace the single stored one, and the table holds those same three
        // afterwards.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Belem Tower", rowText(list, 0, R.id.place_title));
        assertEquals("Monuments", rowText(list, 0, R.id.place_category));
        assertEquals("Miradouro de Santa Luzia", rowText(list, 2, R.id.place_title));
        @SuppressWarnings("unchecked")
        List<PopPlace> stored = (List<PopPlace>) store().getAllItem(DatabaseHandler.TABLE_POPULAR_PLACES);
        assertEquals(3, stored.size());
        assertEquals("Jeronimos Monastery", stored.get(1).getTitle());
        ImageView picture = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.place_image);
        // Row pictures load asynchronously, so the drawable is awaited.
        assertTrue(Host.waitFor(() -> picture.getDrawable() != null, 10000));
    }

    @Test
    public void popularPlaceClickOpensPlaceScreenWithItsFields() throws Exception {
        MainActivity main = Host.startApp().get();
        ListView list = (ListView) main.findViewById(R.id.popular_places_list);
        assertTrue(Host.waitFor(() -> App.popRequest, 10000));

        list.performItemClick(null, 0, 0);
        Intent point = shadowOf(main).getNextStartedActivity();
        assertEquals(PointActivity.class.getName(), point.getComponent().getClassName());
        assertEquals("Belem Tower", point.getStringExtra(PointActivity.KEY_TITLE));
        assertEquals("http://photos.example/v1/users/42/media/recent?client_id=abc",
                point.getStringExtra(PointActivity.KEY_INSTAGRAM_LINK));
        assertEquals(977, point.getIntExtra(PointActivity.KEY_LIKES_COUNT, -1));
        assertEquals(38.6916, point.getDoubleExtra(PointActivity.KEY_POINT_LAT, 0), 1e-9);
        // The place's icons travel to the place screen as a Parcelable list extra.
        ArrayList<Icon> icons = point.getParcelableArrayListExtra(PointActivity.KEY_FMR_ICONS);
        assertEquals(3, icons.size());
        assertEquals("Guided tours", icons.get(1).getTitle());
    }

    @Test
    public void popularPlacesErrorShowsToastAndKeepsStoredList() throws Exception {
        storePopularPlace("Castelo de Sao Jorge");
        cityApiAnswers(500);
        MainActivity main = Host.startApp().get();
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("popplaces fail"), 10000));
        ListView list = (ListView) main.findViewById(R.id.popular_places_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Castelo de Sao Jorge", rowText(list, 0, R.id.place_title));
        // The flag stays false after an error, so the request can be made again later.
        assertFalse(App.popRequest);
    }

    @Test
    public void networkFailureEndsLoadingAndNextViewAsksAgain() throws Exception {
        cityApiUnreachable();
        MainActivity main = Host.startApp().get();
        // Each page's loading indicator is found in the parent view of that page's list.
        View popularLoading = ((View) page(main, 0).getParent()).findViewById(R.id.pager_progress);
        View eventsLoading = ((View) page(main, 1).getParent()).findViewById(R.id.pager_progress);
        assertTrue(Host.waitFor(() -> popularLoading.getVisibility() == View.GONE
                && eventsLoading.getVisibility() == View.GONE, 10000));
        // Network failures set neither flag.
        assertFalse(App.popRequest || App.eventRequest);

        // With the interceptors removed and the flag still false, the next start reaches the
        // server and asks again.
        cityApi().clear();
        ListView list = page(Host.startApp().get(), 0);
        assertTrue(Host.waitFor(() -> App.popRequest, 10000));
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void rowPictureTransformationTakesPortraitPhotos() {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.widthPixels = 120;
        // A 60 by 100 portrait bitmap with a screen width of 120 comes out 120 wide and 260 tall.
        Bitmap row = PointHeaderTransformation.getInstance(metrics).transform(Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888));
        assertEquals(120, row.getWidth());
        assertEquals(260, row.getHeight());
    }

    @Test
    public void eventsPageShowsServerEventsAndStoresThem() throws Exception {
        ListView list = page(Host.startApp().get(), 1);
        assertTrue(Host.waitFor(() -> App.eventRequest, 10000));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Santo Antonio Festival", rowText(list, 0, R.id.event_title));
        // Row 1 carries the second event's date and price text.
        assertEquals("2027-01-20", rowText(list, 1, R.id.event_date));
        assertEquals("25", rowText(list, 1, R.id.event_price));
        ImageView picture = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.event_image);
        assertTrue(Host.waitFor(() -> picture.getDrawable() != null, 10000));
        assertEquals(2, store().getItemsCount(DatabaseHandler.TABLE_EVENT));
        // The stored item fetched with 2 is Fado in Chiado, the event that is not in the first
        // row.
        assertEquals("Fado in Chiado", ((Event) store().getItem(2, DatabaseHandler.TABLE_EVENT)).getTitle());
    }

    @Test
    public void newsPageShowsServerNewsAndStoresThem() throws Exception {
        MainActivity main = Host.startApp().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        Host.idle(200);
        ListView list = page(main, 2);
        assertTrue(Host.waitFor(() -> App.newsRequest, 10000));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Tram 28 runs again", rowText(list, 0, R.id.news_title));
        assertEquals("Seven kilometres from Cais do Sodre to Belem.", rowText(list, 1, R.id.news_description));
        assertEquals("2026-12-10", rowText(list, 1, R.id.news_date));
        assertEquals(2, store().getItemsCount(DatabaseHandler.TABLE_NEWS));
    }

    @Test
    public void requestFlagStopsSecondRequestAndStoredListShows() throws Exception {
        storeEvent("Christmas market");
        // The events flag is set by hand before the app starts, so the events page must skip its
        // request and show the stored event.
        App.eventRequest = true;
        List<String> asked = new CopyOnWriteArrayList<>();
        // Interceptors run on the client's threads, so the URLs are recorded in a thread-safe
        // list.
        cityApi().add(chain -> {
            asked.add(chain.request().urlString());
            return chain.proceed(chain.request());
        });
        ListView list = page(Host.startApp().get(), 1);
        assertTrue(Host.waitFor(() -> App.popRequest, 10000));
        // Waiting for the popular places flag and then idling gives any events request time to
        // show up in the record.
        Host.idle(500);
        // If the check fails, its message lists every URL that was asked for.
        assertFalse(asked.toString(), asked.toString().contains("getevents"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Christmas market", rowText(list, 0, R.id.event_title));
    }

    @Test
    public void eventsErrorShowsToastAndKeepsStoredList() throws Exception {
        storeEvent("Christmas market");
        cityApiAnswers(500);
        ListView list = page(Host.startApp().get(), 1);
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("events fail"), 10000));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Christmas market", rowText(list, 0, R.id.event_title));
        // The failed request leaves the stored event in place.
        assertEquals(1, store().getItemsCount(DatabaseHandler.TABLE_EVENT));
        assertFalse(App.eventRequest);
    }

    /** The list of the pager's page at that position. */
    static ListView page(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so the
        // page is found without keeping a reference to it.
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        View root = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_PAGER)
                .getChildFragmentManager().findFragmentByTag(tag).getView();
        // Every page's list uses the popular_places_list id, so the lookup is made inside that
        // page's own view.
        return (ListView) root.findViewById(R.id.popular_places_list);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Stores a place with only its title set, enough for the list rows these tests read.
     */
    static void storePopularPlace(String title) {
        PopPlace place = new PopPlace();
        place.setTitle(title);
        store().addItem(place, DatabaseHandler.TABLE_POPULAR_PLACES);
    }

    /**
     * Stores an event with only its title set.
     */
    static void storeEvent(String title) {
        Event event = new Event();
        event.setTitle(title);
        store().addItem(event, DatabaseHandler.TABLE_EVENT);
    }
}
