/*
 * Shows one place's detail screen, built entirely from the launching intent's extras. onCreate
 * fills a fixed square header with the photo, category, name, optional stars and "feet" (likes
 * plus up to two icons), then puts a spacer header and a description header into the list so the
 * header slides behind it with a parallax effect. getAndSetupImages then fetches Instagram photos
 * asynchronously, and every outcome goes through endLoading, which swaps in a description header
 * without the spinner. onStart registers for network location updates; the first fix fills the
 * distance label and unregisters, and onStop unregisters too.
 */
package com.norvora.freedeveloperscommunity.mycity.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.net.ImageManager;
import com.norvora.freedeveloperscommunity.mycity.net.RestClient;
import com.norvora.freedeveloperscommunity.mycity.net.response.Icon;
import com.norvora.freedeveloperscommunity.mycity.net.response.InstagramResponse;
import com.norvora.freedeveloperscommunity.mycity.util.Constants;
import com.norvora.freedeveloperscommunity.mycity.util.MathUtils;
import com.norvora.freedeveloperscommunity.mycity.view.adapter.PointPhotosAdapter;
import com.norvora.freedeveloperscommunity.mycity.view.adapter.model.InstaImage;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PointActivity extends AppCompatActivity
        implements View.OnClickListener, LocationListener {
    /**
     * Extra keys read from the launching intent; the caller must use these same strings for each
     * value to reach this screen.
     */
    public static final String KEY_WEATHER = "weather";
    public static final String KEY_EXCEPT = "except";
    public static final String KEY_PHONE = "phone_number";
    public static final String KEY_ADRESS = "adress";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_RATE = "point_stars_show";
    public static final String KEY_TITLE = "title";
    public static final String KEY_LIKES_COUNT = "point_likes_count";
    public static final String KEY_CAT_TITLE = "category";
    public static final String KEY_CAT_PIC_URL = "cat_pic_url";
    /**
     * Both coordinate extras are read as doubles defaulting to 0, and onClick treats 0 as "no
     * coordinate".
     */
    public static final String KEY_POINT_LANG = "point_lang_cordinat";
    public static final String KEY_POINT_LAT = "point_lat_cordinat";
    public static final String KEY_FMR_ICONS = "fmr_icons";
    public static final String KEY_INSTAGRAM_LINK = "instagram_link";
    private ListView mContentList;
    private RelativeLayout mHeaderLayout;
    private LinearLayout mHeaderFoots;
    private PointPhotosAdapter mAdapter;
    private View mHeaderDescription;
    private TextView mDistance;

    /**
     * Starts empty for the first adapter; a successful photo response replaces this reference with
     * a new list and a new adapter.
     */
    private List<InstaImage> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the inflated layout and action bar pick up this theme.
        setTheme(R.style.WithActionBar);
        setContentView(R.layout.activity_point);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The screen width from these metrics is used as a height in several places to make square
        // areas.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mHeaderLayout = (RelativeLayout) findViewById(R.id.header_item);

        // A missing or zero rating hides the stars; INVISIBLE keeps their space in the header
        // layout.
        if (getIntent().getIntExtra(KEY_RATE, 0) == 0) {
            ImageView stars = (ImageView) mHeaderLayout.findViewById(R.id.point_stars);
            stars.setVisibility(View.INVISIBLE);
        }
        mContentList = (ListView) findViewById(R.id.point_content);
        mDistance = (TextView) findViewById(R.id.distance);

        mHeaderFoots = (LinearLayout) findViewById(R.id.point_header_foots);
        ImageView placeImage = (ImageView) findViewById(R.id.item_background);
        ImageView catPic = (ImageView) findViewById(R.id.place_category_icon);

        TextView catTitle = (TextView) findViewById(R.id.category_name);
        TextView placeName = (TextView) findViewById(R.id.place_name);

        // Both get a minimum height equal to the screen width, so the header is at least a square.
        mHeaderLayout.setMinimumHeight(metrics.widthPixels);
        placeImage.setMinimumHeight(metrics.widthPixels);

        // Feet are added to the fixed header before any list headers exist, since they do not
        // depend on the list.
        setupHeaderFoot();
        // Spacer header as tall as the fixed header; added first so it is list position 0, which
        // the scroll listener relies on to measure scrolling.
        View header = getLayoutInflater().inflate(R.layout.header_point_list, null, false);
        header.setMinimumHeight(metrics.widthPixels);
        mContentList.addHeaderView(header);

        // Added second, below the spacer, with the loading spinner shown until the photo request
        // ends.
        setupHeaderDescription(true);

        placeName.setText(getIntent().getStringExtra(KEY_TITLE));
        catTitle.setText(getIntent().getStringExtra(KEY_CAT_TITLE));

        mContentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Parallax: the header moves at half the list's scroll speed
                if (mContentList.getFirstVisiblePosition() == 0) {
                    // Child 0 is the spacer while position 0 is visible; before the list lays out
                    // children it is null and the header stays at 0. Example: spacer top at -200
                    // px moves the header to -100 px. Once the spacer scrolls away the header
                    // keeps its last offset.
                    View content = mContentList.getChildAt(0);
                    int top;
                    if (content != null)
                        top = content.getTop();
                    else
                        top = 0;
                    mHeaderLayout.setY(top * 0.5f);
                }
            }
        });

        // NO_STORE keeps these images out of Picasso's memory cache.
        ImageManager.getClient()
                .load(getIntent().getStringExtra(KEY_CAT_PIC_URL))
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .into(catPic);

        // Resized to a screen-width square and center-cropped to match the square header.
        ImageManager.getClient()
                .load(getIntent().getStringExtra(KEY_IMAGE))
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .resize(metrics.widthPixels, metrics.widthPixels)
                .centerCrop()
                .into(placeImage);

        // Set before the request starts, because every request outcome calls
        // mAdapter.notifyDataSetChanged.
        mAdapter = new PointPhotosAdapter(this, R.layout.item_list_point_photos, mData, metrics);
        mContentList.setAdapter(mAdapter);

        getAndSetupImages();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers only when fine or coarse permission is already granted and the network
        // provider exists: minimum 1000 ms between updates, no minimum distance. Otherwise the
        // distance label is never filled.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);
    }

    /**
     * Each call inflates a fresh description view and appends it to the list headers, so callers
     * other than onCreate must remove the previous one first, as endLoading does. Address and
     * phone appear only when non-empty, and taps on them go to onClick.
     */
    private void setupHeaderDescription(boolean isLoading) {
        mHeaderDescription = getLayoutInflater().inflate(R.layout.header_point_description, null, false);
        TextView adress = (TextView) mHeaderDescription.findViewById(R.id.point_adress);
        TextView phone = (TextView) mHeaderDescription.findViewById(R.id.point_place_phone);
        TextView except = (TextView) mHeaderDescription.findViewById(R.id.point_except);

        phone.setOnClickListener(this);
        adress.setOnClickListener(this);
        // White background so the description stays opaque over the header scrolling behind the
        // list.
        mHeaderDescription.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        except.setText(getIntent().getStringExtra(KEY_EXCEPT));
        String adressText = getIntent().getStringExtra(KEY_ADRESS);
        if (adressText != null && !adressText.equals("")) {
            adress.setVisibility(View.VISIBLE);
            adress.setText(adressText);
        } else
            adress.setVisibility(View.GONE);
        String phoneDescrtiption = getIntent().getStringExtra(KEY_PHONE);
        if (phoneDescrtiption != null && !phoneDescrtiption.equals("")) {
            phone.setVisibility(View.VISIBLE);
            phone.setText(phoneDescrtiption);
        } else
            phone.setVisibility(View.GONE);
        if (isLoading)
            mHeaderDescription.findViewById(R.id.insta_photo_loading).setVisibility(View.VISIBLE);
        else
            mHeaderDescription.findViewById(R.id.insta_photo_loading).setVisibility(View.GONE);


        mContentList.addHeaderView(mHeaderDescription);
    }

    /**
     * Replaces the description header with a copy whose spinner is hidden; with no photos the page
     * background turns white.
     */
    private void endLoading() {
        mContentList.removeHeaderView(mHeaderDescription);
        setupHeaderDescription(false);
        // On a successful response mData has already been replaced before this call, so the check
        // sees the fetched list.
        if (mData.size() == 0)
            findViewById(R.id.point_activity_layout).setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void setupHeaderFoot() {
        // Setup likes foot
        int likesCount = getIntent().getIntExtra(KEY_LIKES_COUNT, 0);
        if (likesCount > -1)
            addPointFoot(String.valueOf(likesCount), R.drawable.hearth);

        // Setup icon feet, at most two
        ArrayList<Icon> icons = getIntent().getParcelableArrayListExtra(KEY_FMR_ICONS);
        if (icons != null) {
            int iconSize = icons.size();

            if (iconSize > 2) iconSize = 2;

            for (int i = 0; i < iconSize; i++) {
                Icon icon = icons.get(i);
                addPointFoot(icon.getTitle(), icon.getIcon_url());
            }
        }
    }

    /**
     * Adds a foot whose icon is loaded from a URL; with an empty or null link only the text is
     * shown.
     */
    private void addPointFoot(String text, String imageLink) {
        View footView = getLayoutInflater().inflate(R.layout.footer_point_header_item, null, false);
        ImageView footImage = (ImageView) footView.findViewById(R.id.description_icon);

        if (imageLink != null && !imageLink.equals(""))
        {
            // The white circle background is set only on API 16 and up; API 21 and up use the
            // theme-aware getDrawable overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    footImage.setBackground(getResources().getDrawable(R.drawable.white_cricle, null));
                else
                    footImage.setBackground(getResources().getDrawable(R.drawable.white_cricle));
            }

            ImageManager.getClient().load(imageLink).memoryPolicy(MemoryPolicy.NO_STORE).into(footImage);
        }

        TextView footText = (TextView) footView.findViewById(R.id.description_text);
        footText.setText(text);

        mHeaderFoots.addView(footView);
    }

    /**
     * Adds a foot whose icon is a drawable resource, with padding cleared and fit() scaling it to
     * the view's size.
     */
    private void addPointFoot(String text, int imageID) {
        View footView = getLayoutInflater().inflate(R.layout.footer_point_header_item, null, false);
        ImageView footImage = (ImageView) footView.findViewById(R.id.description_icon);
        footImage.setPadding(0,0,0,0);

        ImageManager.getClient()
                .load(imageID)
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .fit()
                .into(footImage);

        TextView footText = (TextView) footView.findViewById(R.id.description_text);
        footText.setText(text);

        mHeaderFoots.addView(footView);
    }

    private void getAndSetupImages() {
        // The link's path with "/v1/" removed becomes the endpoint path, and its client_id query
        // parameter is sent as the access token. For example,
        // ".../v1/users/42/media/recent?client_id=abc" gives "users/42/media/recent" and "abc".
        // Requests always go to the fixed base URL, whatever host the link has, and a request is
        // sent only when both parts are non-empty; otherwise loading ends with no photos.
        final String partOfUrl, access_token, link = getIntent().getStringExtra(KEY_INSTAGRAM_LINK);
        if (link != null && !link.equals("")) {
            // Captured as final so the callback can size the replacement adapter's photos.
            final DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Uri url = Uri.parse(link);
            partOfUrl = url.getPath().replace("/v1/", "");
            access_token = url.getQueryParameter("client_id");
            // Both path and token must be non-empty before any request is sent.
            if (partOfUrl != null && !partOfUrl.equals("") && access_token != null && !access_token.equals("")) {
                RestClient.newInstance(Constants.INSTAGRAM_BASE_API_URL).getService()
                        .requestInstagramApi(partOfUrl, access_token).enqueue(new Callback<InstagramResponse>() {
                    @Override
                    public void onResponse(Response<InstagramResponse> response, Retrofit retrofit) {
                        // An unsuccessful response or empty body ends loading and keeps the empty
                        // photo list.
                        if (!response.isSuccess() || response.body() == null) {
                            endLoading();
                            mAdapter.notifyDataSetChanged();
                            return;
                        }

                        // Keeps each media item's standard-resolution URL in response order.
                        mData = new ArrayList<>();
                        for (int i = 0; i < response.body().getData().size(); i++)
                            mData.add(new InstaImage(response.body()
                                    .getData().get(i).getImages()
                                    .getStandard_resolution()
                                    .getUrl()));
                        // Skips UI work once the activity is finishing, since the callback can
                        // arrive after the user leaves.
                        if (isFinishing()) return;

                        endLoading();
                        // A new adapter is required because the old one still holds the previous
                        // list object.
                        mAdapter = new PointPhotosAdapter(PointActivity.this, R.layout.item_list_point_photos, mData, metrics);
                        mContentList.setAdapter(mAdapter);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Network or parsing failure ends loading with no photos, unless the
                        // activity is finishing.
                        if (isFinishing()) return;
                        endLoading();
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // A link without a usable path or client_id ends loading right away.
                endLoading();
                mAdapter.notifyDataSetChanged();
            }
        } else {
            endLoading();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters only under the same permission check used in onStart.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
                    .removeUpdates(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.point_adress:
                Intent intent = new Intent(PointActivity.this, PlacesOnMapActivity.class);

                // Coordinates are passed on only when both are non-zero; otherwise the map screen
                // receives just the name and category icon.
                double lat = getIntent().getDoubleExtra(KEY_POINT_LAT, 0);
                double lang = getIntent().getDoubleExtra(KEY_POINT_LANG, 0);
                String name = getIntent().getStringExtra(KEY_TITLE);
                String caticon = getIntent().getStringExtra(KEY_CAT_PIC_URL);

                if (lat != 0 && lang != 0) {
                    intent.putExtra("place_lat", lat);
                    intent.putExtra("place_lang", lang);
                }

                intent.putExtra("place_name", name);
                intent.putExtra("place_caticon", caticon);
                startActivity(intent);
                break;
            case R.id.point_place_phone:
                // ACTION_CALL dials directly and needs CALL_PHONE; without that permission already
                // granted the tap does nothing, since none is requested here.
                Intent intent2 = new Intent(Intent.ACTION_CALL);
                intent2.setData(Uri.parse("tel:" + getIntent().getStringExtra(KEY_PHONE)));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    startActivity(intent2);
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Distance from the place's stored coordinates to the device; missing coordinates default
        // to 0.
        double distance = MathUtils.countDistance(new LatLng(getIntent().getDoubleExtra(KEY_POINT_LAT, 0),
                        getIntent().getDoubleExtra(KEY_POINT_LANG, 0)),
                new LatLng(location.getLatitude(), location.getLongitude()));

        // The int cast truncates, so 3.9 shows as "3 km".
        mDistance.setText((int) distance + " km");
        // Unregisters after the first fix so the label is set once per start; onStart registers
        // again next time.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
                    .removeUpdates(this);
    }

    /**
     * Required by LocationListener; provider changes need no handling here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
