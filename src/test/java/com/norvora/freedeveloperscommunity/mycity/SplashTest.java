/*
 * Checks the splash screen that the main activity starts for a result. It stays at least two
 * seconds, replaces the stored categories with the server's, and finishes with RESULT_OK. When the
 * request fails or gets an error status, it finishes with RESULT_CANCELED, and on an error status
 * nothing is stored.
 */
package com.norvora.freedeveloperscommunity.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.response.InfoItem;

import org.junit.Test;

import java.util.List;

public class SplashTest extends AppTest {

    @Test
    public void splashStaysTwoSecondsStoresCategoriesInPlaceOfOldOnesAndFinishesOk() throws Exception {
        // An old category is stored first so its replacement can be seen: afterwards the stored
        // list starts with the server's first item.
        InfoItem old = new InfoItem();
        old.setTitle("Closed long ago");
        store().addItem(old, DatabaseHandler.TABLE_INFO);

        Activity main = Host.startApp().get();
        // The clock starts after the main activity is up, so the two-second check measures from
        // just before the splash starts.
        long start = System.currentTimeMillis();
        // The splash intent is taken from the main activity's pending startActivityForResult and
        // started by hand.
        Activity splash = Host.startActivity(shadowOf(main).getNextStartedActivityForResult().intent);
        assertTrue(Host.waitFor(splash::isFinishing, 10000));
        assertTrue(System.currentTimeMillis() - start >= 2000);

        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        @SuppressWarnings("unchecked")
        List<InfoItem> stored = (List<InfoItem>) store().getAllItem(DatabaseHandler.TABLE_INFO);
        assertEquals("Museu Nacional do Azulejo", stored.get(0).getTitle());
        // Index 3 is a Restaurants place, stored with category id 2.
        assertEquals("Pasteis de Belem", stored.get(3).getTitle());
        assertEquals(2, stored.get(3).getCatid());
    }

    @Test
    public void failedRequestFinishesCanceled() throws Exception {
        cityApiUnreachable();
        Activity splash = Host.runSplash(Host.startApp().get());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(splash).getResultCode());
    }

    @Test
    public void errorResponseFinishesCanceled() throws Exception {
        cityApiAnswers(500);
        Activity splash = Host.runSplash(Host.startApp().get());
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(splash).getResultCode());
        // An error status leaves the categories table empty; nothing was stored in it before this
        // test.
        assertEquals(0, store().getItemsCount(DatabaseHandler.TABLE_INFO));
    }
}
