/*
 * Runs the main activity with no active network and with every city API call going to an
 * unreachable host. It checks the no-connection dialog and its buttons, and the offline start that
 * shows what is already stored. goOffline saves the real NetworkInfo in mNetwork before nulling
 * it, so a test can hand it back through the connectivity shadow to simulate coming online.
 */
package com.norvora.freedeveloperscommunity.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.ListView;

import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.response.InfoItem;
import com.norvora.freedeveloperscommunity.mycity.net.response.PopPlace;
import com.norvora.freedeveloperscommunity.mycity.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class NoConnectionTest extends AppTest {

    private ConnectivityManager mConnectivity;
    /**
     * The network that was active before the test, kept so a test can restore it.
     */
    private NetworkInfo mNetwork;

    @Before
    public void goOffline() {
        mConnectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        mNetwork = mConnectivity.getActiveNetworkInfo();
        // The active network is set to null before any activity starts, so the app starts offline.
        shadowOf(mConnectivity).setActiveNetworkInfo(null);
        // The city API is cut as well, so any request made despite the offline state fails instead
        // of reaching the server.
        cityApiUnreachable();
    }

    @Test
    public void withNothingStoredDialogOffersTurnOnAndCancelLeaves() throws Exception {
        MainActivity main = Host.startAppThroughSplash().get();
        // Robolectric records the latest alert dialog. With nothing stored, this must be the
        // no-connection dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.no_connection_alert), shadowOf(dialog).getMessage().toString());
        assertEquals("Turn On", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The negative button finishes the activity; the idle lets that happen before the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void turnOnOpensSettingsAndOnReturnShowsDialogAgainOrRestarts() throws Exception {
        ActivityController<MainActivity> controller = Host.startAppThroughSplash();
        MainActivity main = controller.get();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Turn On starts the system settings screen for a result.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // Returning from settings while still offline shows a new dialog, not the first one, and
        // the activity stays open.
        controller.pause().stop().restart().start().resume();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertFalse(main.isFinishing());

        // With the saved network restored, the next return starts MainActivity afresh and finishes
        // the current instance.
        shadowOf(mConnectivity).setActiveNetworkInfo(mNetwork);
        controller.pause().stop().restart().start().resume();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineStartShowsStoredCategoriesAndPlacesWithoutDialog() throws Exception {
        // One stored category item and one stored popular place. With these present, the offline
        // start shows them and no dialog.
        InfoItem category = new InfoItem();
        category.setTitle("Oceanario");
        category.setCattitle("Aquariums");
        category.setCatid(9);
        store().addItem(category, DatabaseHandler.TABLE_INFO);
        PopPlace place = new PopPlace();
        place.setTitle("Castelo de Sao Jorge");
        place.setCattitle("Monuments");
        store().addItem(place, DatabaseHandler.TABLE_POPULAR_PLACES);

        MainActivity main = Host.startAppThroughSplash().get();
        // Null means no alert dialog was shown at all during this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ListView popular = (ListView) main.findViewById(R.id.popular_places_list);
        assertEquals(1, popular.getAdapter().getCount());
        assertEquals("Castelo de Sao Jorge", MainScreenTest.rowText(popular, 0, R.id.place_title));
        ListView drawerList = MainScreenTest.openDrawer(main);
        // A single drawer row built from the stored item's category title. Its category screen
        // lists that item's title.
        assertEquals(1, drawerList.getAdapter().getCount());
        assertEquals("Aquariums", MainScreenTest.rowText(drawerList, 0, R.id.drawer_category_title));
        assertEquals("Oceanario", MainScreenTest.rowText(MainScreenTest.openCategory(main, drawerList, 0), 0, R.id.place_title));
    }
}
