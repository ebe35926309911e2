/*
 * Launches the app and checks that the main screen starts ready to use. The image client and the
 * database singleton must exist, the toolbar must be visible and the drawer list present. After a
 * short idle, the pager must hold three pages with these titles, and the popular places list must
 * be in the view tree.
 */
package com.norvora.freedeveloperscommunity.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.ImageManager;
import com.norvora.freedeveloperscommunity.mycity.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainScreenWithToolbarDrawerAndThreeTabs() throws Exception {
        MainActivity main = Host.startApp().get();

        assertNotNull(ImageManager.getClient());
        assertNotNull(DatabaseHandler.getInstance());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar).getVisibility());
        assertNotNull(main.findViewById(R.id.left_drawer));
        // The pager checks run only after Host.idle(200), while the toolbar and drawer checks
        // above run before it.
        Host.idle(200);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Popular Places", pager.getAdapter().getPageTitle(0));
        assertEquals("Upcoming Events", pager.getAdapter().getPageTitle(1));
        assertEquals("Latest News", pager.getAdapter().getPageTitle(2));
        // The list is looked up on the activity itself, so this passes only once the first page's
        // view is attached to the activity's view tree.
        assertTrue(main.findViewById(R.id.popular_places_list) != null);
    }
}
