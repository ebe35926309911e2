/*
 * printRows builds each row through the adapter's getView with no recycled view, rather than
 * reading the ListView's child views, so rows that would lie off screen print too. The start waits
 * on two signals at once, the weather text and App.popRequest, then gives the main thread a
 * further second. Native graphics mode is what lets root.draw paint real pixels into the bitmap.
 */
package com.norvora.freedeveloperscommunity.mycity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvora.freedeveloperscommunity.mycity.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (see the README): starts MainActivity from the launcher
 * intent, runs the splash that it asks for, lets the requests finish, prints what the main screen
 * shows and writes a picture of it to target/main-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        MainActivity main = Host.startAppThroughSplash().get();
        TextView weather = (TextView) main.findViewById(R.id.weather_value);
        ListView popular = (ListView) main.findViewById(R.id.popular_places_list);
        // The result is ignored: after 20 seconds the printing goes on with whatever the screen
        // shows then.
        Host.waitFor(() -> weather.length() > 0 && App.popRequest, 20000);
        // A further second for main-thread work that follows the flag, such as building the
        // adapter and loading pictures.
        Host.idle(1000);

        System.out.println("Weather: " + weather.getText());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Tab titles come from the pager's adapter, so every page is listed even if it was never
        // built.
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            System.out.println("Tab: " + pager.getAdapter().getPageTitle(i));
        printRows("Popular place", popular, R.id.place_title, R.id.place_category);

        File screen = new File("target/main-screen.png");
        View root = main.getWindow().getDecorView();
        // The decor view's size comes from the layout that setup ran; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(screen)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // false opens the drawer at once, with no animation left to run.
        drawer.openDrawer(GravityCompat.START, false);
        // Lets the drawer list lay out and start loading its icons.
        Host.idle(1000);
        printRows("Drawer entry", (ListView) main.findViewById(R.id.left_drawer), R.id.drawer_category_title);
        System.out.println("Screen picture: " + screen.getAbsolutePath());
    }

    private static void printRows(String label, ListView list, int... textIds) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            StringBuilder line = new StringBuilder(label + ":");
            for (int id : textIds)
                line.append(" ").append(((TextView) row.findViewById(id)).getText());
            System.out.println(line);
        }
    }
}
