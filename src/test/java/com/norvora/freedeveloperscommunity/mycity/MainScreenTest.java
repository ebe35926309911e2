/*
 * Drives the main activity against the city API: the toolbar weather value, the category drawer
 * and its category screen, the place intent built from a category row, and back or title-tap
 * navigation. The helpers chain together. openDrawer opens the drawer without animation and
 * returns its list, openCategory clicks an entry there and returns the category screen's list, and
 * rowText builds a fresh row from an adapter to read one text field. The checks therefore don't
 * depend on which rows are laid out.
 */
package com.norvora.freedeveloperscommunity.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvora.freedeveloperscommunity.mycity.view.activity.MainActivity;
import com.norvora.freedeveloperscommunity.mycity.view.activity.PointActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

    @Test
    public void toolbarShowsWeatherFromServer() throws Exception {
        TextView weather = (TextView) Host.startApp().get().findViewById(R.id.weather_value);
        // The text is read only once it is non-empty, so the assert below sees the server's value
        // rather than the empty starting text.
        assertTrue(Host.waitFor(() -> weather.length() > 0, 10000));
        assertEquals("18°C", weather.getText().toString());
    }

    @Test
    public void weatherErrorLeavesTextAsItWas() throws Exception {
        // The 500 is set before the app starts, so the weather request is answered with it.
        cityApiAnswers(500);
        TextView weather = (TextView) Host.startApp().get().findViewById(R.id.weather_value);
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("weather fail"), 10000));
        // After the failure toast the text is still empty, so an error response writes nothing
        // into the weather view.
        assertEquals("", weather.getText().toString());
    }

    @Test
    public void drawerListsOneEntryPerCategoryAndOpensItsPlaces() throws Exception {
        // Started through the splash rather than with startApp. The drawer shows stored
        // categories, as the offline test shows with a single stored item.
        MainActivity main = Host.startAppThroughSplash().get();
        ListView drawerList = openDrawer(main);

        // SplashTest reads index 3 of the stored categories, so at least four items are stored.
        // Yet the drawer has two rows, one per category title.
        assertEquals(2, drawerList.getAdapter().getCount());
        assertEquals("Museums", rowText(drawerList, 0, R.id.drawer_category_title));
        assertEquals("Restaurants", rowText(drawerList, 1, R.id.drawer_category_title));
        ImageView icon = (ImageView) drawerList.getAdapter().getView(1, null, drawerList).findViewById(R.id.drawer_category_icon);
        // The icon is loaded asynchronously, so its drawable is awaited instead of being asserted
        // at once.
        assertTrue(Host.waitFor(() -> icon.getDrawable() != null, 10000));

        // Entry 1 is Restaurants, so the category screen lists only that category's two places.
        ListView places = openCategory(main, drawerList, 1);
        assertEquals(2, places.getAdapter().getCount());
        assertEquals("Time Out Market", rowText(places, 0, R.id.place_title));
        assertEquals("Pasteis de Belem", rowText(places, 1, R.id.place_title));
    }

    @Test
    public void categoryPlaceClickOpensPlaceScreenWithItsFields() throws Exception {
        MainActivity main = Host.startAppThroughSplash().get();
        ListView places = openCategory(main, openDrawer(main), 0);
        ImageView picture = (ImageView) places.getAdapter().getView(1, null, places).findViewById(R.id.place_image);
        assertTrue(Host.waitFor(() -> picture.getDrawable() != null, 10000));

        // Row 1 of category 0 (Museums). The intent the click starts is read back from the
        // activity's shadow instead of being launched.
        places.performItemClick(null, 1, 1);
        Intent point = shadowOf(main).getNextStartedActivity();
        assertEquals(PointActivity.class.getName(), point.getComponent().getClassName());
        assertEquals("Calouste Gulbenkian Museum", point.getStringExtra(PointActivity.KEY_TITLE));
        assertEquals("Museums", point.getStringExtra(PointActivity.KEY_CAT_TITLE));
        assertEquals("+351 217 823 000", point.getStringExtra(PointActivity.KEY_PHONE));
        assertEquals("Avenida de Berna 45A, 1067-001 Lisboa", point.getStringExtra(PointActivity.KEY_ADRESS));
        assertEquals("http://city-api.example/img/8e44ad.png", point.getStringExtra(PointActivity.KEY_IMAGE));
        assertEquals(512, point.getIntExtra(PointActivity.KEY_LIKES_COUNT, -1));
        assertEquals(4, point.getIntExtra(PointActivity.KEY_RATE, -1));
        assertEquals(38.7372, point.getDoubleExtra(PointActivity.KEY_POINT_LAT, 0), 1e-9);
        assertEquals(-9.1544, point.getDoubleExtra(PointActivity.KEY_POINT_LANG, 0), 1e-9);
        // The weather extra is a CharSequence, compared through toString. It carries the same
        // value the toolbar shows.
        assertEquals("18°C", point.getCharSequenceExtra(PointActivity.KEY_WEATHER).toString());
    }

    @Test
    public void backOrTitleTapReturnsToTabsAndBackOnTabsLeaves() throws Exception {
        MainActivity main = Host.startAppThroughSplash().get();
        openCategory(main, openDrawer(main), 0);

        // Back on the category screen brings the pager fragment back instead of leaving the
        // activity.
        main.onBackPressed();
        Host.idle(300);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_PAGER).isVisible());
        assertNotNull(main.findViewById(R.id.pager));

        openCategory(main, openDrawer(main), 1);
        // Tapping the app bar title on the category screen also returns to the pager.
        main.findViewById(R.id.app_bar_title).performClick();
        Host.idle(300);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_PAGER).isVisible());

        // A title tap while the pager is already shown leaves the activity running; only the back
        // press after it finishes the activity.
        main.findViewById(R.id.app_bar_title).performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Opens the drawer with animation off, then runs Host.idle(200) before the list is fetched and
     * returned.
     */
    static ListView openDrawer(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        Host.idle(200);
        return (ListView) main.findViewById(R.id.left_drawer);
    }

    /** Clicks a drawer entry and gives the category screen's list. */
    static ListView openCategory(MainActivity main, ListView drawerList, int position) {
        // Passes the position as the row id too, with no row view.
        drawerList.performItemClick(null, position, position);
        Host.idle(300);
        return (ListView) main.findViewById(R.id.category_list);
    }

    /**
     * Calls getView with no view to reuse, so a new row is built even for positions not currently
     * on screen.
     */
    static String rowText(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }
}
