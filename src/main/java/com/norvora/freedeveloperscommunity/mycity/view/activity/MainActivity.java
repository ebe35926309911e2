/*
 * Shows the app's main screen: a toolbar with a weather reading, a navigation drawer of categories
 * loaded from the local database, and a content frame holding either the pager fragment or a
 * category fragment. onCreate builds the toolbar, then the drawer, then shows the pager, and the
 * first post-resume starts the splash screen for a result. A cancelled splash with no network and
 * no stored categories leads to a dialog that opens system settings, and on return a working
 * network restarts this activity. Drawer taps push a category fragment, and back or a title tap
 * returns to the pager.
 */
package com.norvora.freedeveloperscommunity.mycity.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvora.freedeveloperscommunity.mycity.App;
import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.RestClient;
import com.norvora.freedeveloperscommunity.mycity.net.response.Icon;
import com.norvora.freedeveloperscommunity.mycity.net.response.InfoItem;
import com.norvora.freedeveloperscommunity.mycity.net.response.Weather;
import com.norvora.freedeveloperscommunity.mycity.view.adapter.NavDrawerAdapter;
import com.norvora.freedeveloperscommunity.mycity.view.fragment.CategoryFragment;
import com.norvora.freedeveloperscommunity.mycity.view.fragment.PagerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Fragment tags used both when replacing the content frame and when finding the visible
     * fragment in selectPager and comeToBackScreen.
     */
    public static final String FRAGMENT_PAGER = "pager_fragment";
    public static final String FRAGMENT_CATEGORY = "category_fragment";
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on the splash code.
     */
    private static final int REQUEST_SPLASH_SCREEN = 142;
    private static final int REQUEST_SETTINGS_ACTIVITY = 324;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private Toolbar mToolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    private TextView mWeather;
    /**
     * Categories keyed by their database id as a decimal string, e.g. db_id 3 under key "3";
     * filled by listToMap.
     */
    private HashMap<String, InfoItem> mCategories;

    /**
     * Set when the settings screen is opened from the error dialog; from then on onResume
     * re-checks the network on every resume of this instance.
     */
    private boolean isSettingsOpened = false;
    /**
     * Keeps the splash from starting again when onPostResume runs on later resumes.
     */
    private boolean isSplashOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar must be set up first, because initaliazeViewes passes mToolbar to the drawer
        // toggle; in the other order the toggle would get a null toolbar.
        initToolbar();
        initaliazeViewes();
        // Shows the pager as the root content, without a back-stack entry.
        selectPager();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!isSplashOpened) {
            // Opens the splash screen once per activity instance; its result is handled in
            // onActivityResult.
            startActivityForResult(new Intent(this, SplashActivity.class), REQUEST_SPLASH_SCREEN);
            isSplashOpened = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled splash result is acted on; other request and result codes are ignored.
        switch (requestCode) {
            case REQUEST_SPLASH_SCREEN:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        // Without network and without cached categories the app cannot work
                        if (!isNetworkAvailable()) {
                            // The dialog appears only when the network is down and no category was
                            // loaded from the database in onCreate.
                            if (mCategories == null || mCategories.size() < 1) {
                                App.popRequest = false;
                                App.eventRequest = false;
                                App.newsRequest = false;
                                buildConnectionErrorDialog().show();
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the user comes back from system settings: with a network, this activity starts a
        // fresh copy of itself and finishes, so views, drawer data and the splash run again;
        // without one, the error dialog is shown again.
        if (isSettingsOpened) {
            if (isNetworkAvailable()) {
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            } else {
                App.popRequest = false;
                App.eventRequest = false;
                App.newsRequest = false;
                buildConnectionErrorDialog().show();
            }
        }
    }


    /**
     * Counts a network as available only when an active network exists and reports itself
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Builds a non-cancelable dialog, so back or an outside tap cannot dismiss it and the user has
     * to pick one of its two buttons.
     */
    private AlertDialog buildConnectionErrorDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Opens system settings; the flag set here makes onResume re-check the
                        // network when the user comes back.
                        Intent mainActivityIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivityForResult(mainActivityIntent, REQUEST_SETTINGS_ACTIVITY);
                        isSettingsOpened = true;
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                }
                // Dismisses the dialog after either button.
                dialog.cancel();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                .setMessage(R.string.no_connection_alert)
                .setPositiveButton("Turn On", dialogClickListener)
                .setNegativeButton("Cancel", dialogClickListener)
                .setCancelable(false);

        return builder.create();
    }


    private void initaliazeViewes() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        mCategories = listToMap((List<InfoItem>) DatabaseHandler.getInstance().getAllItem(DatabaseHandler.TABLE_INFO));

        if (mCategories != null) {
            // The drawer shows one row per category, chosen by mapToArrayForNavigationDrawer.
            List<InfoItem> mFilteredCategories = mapToArrayForNavigationDrawer(mCategories);
            mDrawerList.setAdapter(new NavDrawerAdapter(this,
                    R.layout.item_drawer_list, mFilteredCategories));
        }

        mDrawerToggle = new ActionBarDrawerToggle(this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                mToolbar,  /* Toolbar hosting the drawer toggle */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */) {
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                // When the drawer list is empty on open, categories are reloaded from the
                // database, so rows stored after onCreate show up without restarting the activity.
                if (mDrawerList.getAdapter().getCount() <= 0) {
                    mCategories = listToMap((List<InfoItem>) DatabaseHandler.getInstance().getAllItem(DatabaseHandler.TABLE_INFO));
                    List<InfoItem> mFilteredCategories = mapToArrayForNavigationDrawer(mCategories);
                    mDrawerList.setAdapter(new NavDrawerAdapter(MainActivity.this,
                            R.layout.item_drawer_list, mFilteredCategories));
                }
                // Item clicks are wired only here, so drawer rows do not respond until the drawer
                // has been opened once.
                mDrawerList.setOnItemClickListener(MainActivity.this);
                supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Makes the toggle icon match the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

    private void initToolbar() {
        // A title tap goes back to the pager from a category, but unlike back it does nothing
        // while the pager is showing.
        findViewById(R.id.app_bar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeToBackScreen(false);
            }
        });

        mWeather = (TextView) findViewById(R.id.weather_value);

        // Weather loads asynchronously; mWeather keeps its layout text until a successful
        // response, and selectPoint forwards whatever text it holds at that moment.
        RestClient.getInstance().getService().requestWeather().enqueue(new Callback<Weather>() {
            @Override
            public void onResponse(Response<Weather> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null) {
                    // Shows the temperature, a degree sign and the flag value, e.g. temp 21 and
                    // flag "C" give "21°C".
                    mWeather.setText(response.body().getTemp() + "°" + response.body().getFlag());
                } else {
                    Toast.makeText(MainActivity.this, "weather fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });

        // Set an OnMenuItemClickListener to handle menu item clicks
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(null);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false leaves toolbar menu clicks unconsumed.
                return false;
            }
        });
        // Inflate a menu to be displayed in the toolbar
        mToolbar.inflateMenu(R.menu.menu);
    }


    /**
     * Walks keys "1" up to the map size in order and keeps the first item seen for each catid,
     * giving one drawer row per category ordered by db_id. With ids 1 (catid 10), 2 (catid 10) and
     * 3 (catid 20), the rows are items 1 and 3. Items whose db_id is above the map size are never
     * checked: with ids 1, 2 and 5, key "3" is looked up and item 5 is left out.
     */
    private List<InfoItem> mapToArrayForNavigationDrawer(Map<String, InfoItem> data) {
        List<InfoItem> mFilteredList = new ArrayList<>();
        List<Integer> catids = new ArrayList<>();

        for (int i = 1; i < data.size() + 1; i++) {
            InfoItem item = data.get(String.valueOf(i));
            if (item != null && !catids.contains(item.getCatid())) {
                mFilteredList.add(item);
                catids.add(item.getCatid());
            }
        }

        return mFilteredList;
    }


    /**
     * Keys each item by its db_id; when two items share a db_id, the later one in the list
     * replaces the earlier.
     */
    private HashMap<String, InfoItem> listToMap(List<InfoItem> data) {
        HashMap<String, InfoItem> mMap = new HashMap<>();

        for (int i = 0; i < data.size(); i++) {
            InfoItem item = data.get(i);
            mMap.put(String.valueOf(item.getDb_id()), item);
        }

        return mMap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawerLayout.isDrawerOpen(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retProcessing;
        // The drawer toggle gets the first chance at a menu item, which is how the toolbar's
        // drawer icon opens and closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            retProcessing = true;
        } else {
            // Handle action buttons
            switch (item.getItemId()) {
                default:
            }
            retProcessing = super.onOptionsItemSelected(item);
        }
        return retProcessing;
    }

    /*
* Called when a particular item from the navigation drawer
* is selected.
*/
    private void selectItem(int position) {
        // update the main content by replacing fragments

        InfoItem item = (InfoItem) mDrawerList.getAdapter().getItem(position);

        // The new fragment shows the category of the tapped row, identified by its catid.
        CategoryFragment fragment = CategoryFragment.newInstance(item.getCatid());

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The category fragment replaces the content and goes on the back stack, so system
            // back pops it and restores the previous content.
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment, FRAGMENT_CATEGORY)
                    .addToBackStack(null)
                    .commit();

            // update selected item, then close the drawer
            mDrawerList.setItemChecked(position, true);

            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    private void selectPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a pager fragment already registered under its tag instead of creating a second
        // one.
        Fragment mPagerFragment = fragmentManager.findFragmentByTag(FRAGMENT_PAGER);
        if (mPagerFragment == null) {
            mPagerFragment = PagerFragment.newInstance();
        }

        // The pager is not put on the back stack, so it stays the root screen from which back
        // leaves the activity.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, mPagerFragment, FRAGMENT_PAGER)
                .commit();
    }

    /**
     * Starts the place detail screen, passing each argument as an intent extra under its own key,
     * plus the current weather text.
     */
    public void selectPoint(ArrayList<Icon> icons, String image, String title, String catTitle, String catIcon,
                            String adress, String phone, String exept, String instalink, int likes, double lat, double lang, int rate) {
        Intent pointIntent = new Intent(MainActivity.this, PointActivity.class);
        pointIntent.putExtra("weather", mWeather.getText());
        pointIntent.putExtra("fmr_icons", icons);
        pointIntent.putExtra("image", image);
        pointIntent.putExtra("title", title);
        pointIntent.putExtra("category", catTitle);
        pointIntent.putExtra("cat_pic_url", catIcon);
        pointIntent.putExtra("except", exept);
        pointIntent.putExtra("adress", adress);
        pointIntent.putExtra("phone_number", phone);
        pointIntent.putExtra("instagram_link", instalink);
        pointIntent.putExtra("point_likes_count", likes);
        pointIntent.putExtra("point_lat_cordinat", lat);
        pointIntent.putExtra("point_lang_cordinat", lang);
        pointIntent.putExtra("point_stars_show", rate);
        startActivity(pointIntent);
    }

    /**
     * The toolbar shows no title, so the title is ignored.
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView wraps its adapter in HeaderViewListAdapter once header or footer views are
        // added; taps are ignored while the list has such a wrapper.
        if (!(parent.getAdapter() instanceof HeaderViewListAdapter)) {
            selectItem(position);
        }
    }

    @Override
    public void onBackPressed() {
        comeToBackScreen(true);
    }

    /**
     * Three cases: on the visible pager, back leaves through the default handling while a title
     * tap does nothing; on the visible category fragment, the back stack is cleared and the pager
     * shown; otherwise the default back handling runs for both callers.
     */
    private void comeToBackScreen(boolean exitIfRootScreen) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_PAGER);
        if (fragment != null && fragment.isVisible() && fragment.isResumed()) {
            if (exitIfRootScreen) {
                super.onBackPressed();
            }
        } else {
            fragment = fm.findFragmentByTag(FRAGMENT_CATEGORY);
            if (fragment != null && fragment.isVisible() && fragment.isResumed()) {
                fm = getSupportFragmentManager();
                // popBackStack is asynchronous, so the entry count stays the same during the loop
                // and one pop is queued per entry, e.g. three entries give three pops.
                for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                    fm.popBackStack();
                }
                selectPager();
            } else {
                super.onBackPressed();
            }
        }
    }
}
