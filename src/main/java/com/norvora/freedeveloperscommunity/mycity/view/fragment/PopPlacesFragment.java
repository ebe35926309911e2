/*
 * Shows a list of popular places, first from the local database table and then from the web
 * service. When the view is built, any stored rows are shown at once. Unless an app-wide flag
 * records an earlier success, the places are requested. A successful response replaces the table
 * contents and the adapter. The response map, keyed by position strings, is turned into an ordered
 * list before it is saved or shown. Tapping a row hands that place's fields to the hosting
 * MainActivity.
 */
package com.norvora.freedeveloperscommunity.mycity.view.fragment;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norvora.freedeveloperscommunity.mycity.App;
import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.RestClient;
import com.norvora.freedeveloperscommunity.mycity.net.response.PopPlace;
import com.norvora.freedeveloperscommunity.mycity.util.Constants;
import com.norvora.freedeveloperscommunity.mycity.view.activity.MainActivity;
import com.norvora.freedeveloperscommunity.mycity.view.adapter.PopPlacesAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PopPlacesFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * List currently backing the adapter, loaded from the table and replaced by the response list
     * on success.
     */
    private ArrayList<PopPlace> mData;
    private ProgressBar mProgressBar;
    private ListView mPopularList;
    /**
     * Stays null until there is data to show, and onItemClick reads the row from it.
     */
    private PopPlacesAdapter mAdapter;

    public static PopPlacesFragment newInstance() {
        PopPlacesFragment popPlacesFragment = new PopPlacesFragment();
        return popPlacesFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_pager_contain, container, false);
        mProgressBar = (ProgressBar) root.findViewById(R.id.pager_progress);
        mPopularList = (ListView) root.findViewById(R.id.popular_places_list);

        // The getColor overload taking a theme exists only from API 23, so older devices use the
        // deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= 23) setDividerMarsh23(root);
        else setDivider(root);

        // setDividerHeight takes pixels, so the divider is 2 pixels whatever the screen density.
        mPopularList.setDividerHeight(2);
        // Reads the same table that savePopPlaces writes, so this shows the list stored by the
        // last successful response.
        mData = (ArrayList<PopPlace>) DatabaseHandler.getInstance().getAllItem(DatabaseHandler.TABLE_POPULAR_PLACES);
        // Starts in the loading state; the block below reverses it only when stored rows exist,
        // otherwise the spinner stays until the request ends.
        mPopularList.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mPopularList.setOnItemClickListener(this);

        // Filled once here and captured by the callback, so both adapters get the same display
        // metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (mData.size() > 0) {
            mProgressBar.setVisibility(View.GONE);
            mPopularList.setVisibility(View.VISIBLE);
            mAdapter = new PopPlacesAdapter(getActivity(), R.layout.item_list_place, mData, metrics);
            mPopularList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

        // The request runs only while App.popRequest is false, and a successful response sets it
        // to true, so later views of this fragment load from the database alone.
        if (!App.popRequest)
            RestClient.getInstance().getService().requestPopularPlaces(Constants.POP_PLACES_QUERY_FIELD).enqueue(new Callback<HashMap<String, PopPlace>>() {
                @Override
                public void onResponse(Response<HashMap<String, PopPlace>> response, Retrofit retrofit) {
                    if (response.isSuccess() && response.body() != null) {
                        // Overwrites the list read from the table before it is saved back, so the
                        // screen and the table hold the same response.
                        mData = mapToArrayForPopPlaces(response.body());
                        savePopPlaces(mData);
                        App.popRequest = true;
                        mProgressBar.setVisibility(View.GONE);
                        mPopularList.setVisibility(View.VISIBLE);
                        // Any NullPointerException while building or attaching the adapter is
                        // caught and ignored, leaving the visibility changes above in place.
                        try {
                            mAdapter = new PopPlacesAdapter(getActivity(), R.layout.item_list_place, mData, metrics);
                            mPopularList.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } catch (NullPointerException e) {}
                    } else {
                        // The message appears only while the fragment is resumed and on screen.
                        if (isResumed() && isVisible()) {
                            Toast.makeText(getActivity(), "popplaces fail", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failure ends loading and leaves the flag down, so the next view asks again.
                    mProgressBar.setVisibility(View.GONE);
                    mPopularList.setVisibility(View.VISIBLE);
                    if (isResumed() && isVisible()) {
                    }
                }
            });
        return root;

    }

    @SuppressWarnings("deprecation")
    private void setDivider(View root) {
        mPopularList.setDivider(new ColorDrawable(getResources().getColor(android.R.color.white)));
    }

    /**
     * Same white divider as setDivider, passing a null theme to the API 23 getColor overload.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void setDividerMarsh23(View root) {
        mPopularList.setDivider(new ColorDrawable(getResources().getColor(android.R.color.white, null)));
    }

    /**
     * Looks up the keys "1" to map.size() in order, so keys "1","2","3" give a three-item list in
     * that order. With keys "1","3", the size is 2, so "1" and "2" are read, giving [place1,
     * null], and "3" is never read.
     */
    private ArrayList<PopPlace> mapToArrayForPopPlaces(Map<String, PopPlace> map) {
        ArrayList<PopPlace> place_list = new ArrayList<>();

        for (int i = 0; i < map.size(); i++) {
            place_list.add(map.get(String.valueOf(i + 1)));
        }
        return place_list;
    }

    /**
     * Empties the table only when it has rows, then inserts each place in list order, so the table
     * holds just the latest response.
     */
    private void savePopPlaces(List<PopPlace> data) {
        if (DatabaseHandler.getInstance().getItemsCount(DatabaseHandler.TABLE_POPULAR_PLACES) > 0)
            DatabaseHandler.getInstance().deleteAll(DatabaseHandler.TABLE_POPULAR_PLACES);
        for (int i = 0; i < data.size(); i++) {
            PopPlace popPlace = data.get(i);

            DatabaseHandler.getInstance().addItem(popPlace, DatabaseHandler.TABLE_POPULAR_PLACES);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the adapter's list. The cast below needs the host to be MainActivity,
        // or it throws ClassCastException.
        PopPlace mList_element = mAdapter.getItem(i);
        ((MainActivity) getActivity()).selectPoint(

                mList_element.getFmr_icon(),
                mList_element.getImg(),
                mList_element.getTitle(),
                mList_element.getCattitle(),
                mList_element.getCaticon(),
                mList_element.getAdress(),
                mList_element.getPhone(),
                mList_element.getExcept(),
                mList_element.getInstagramfeed(),
                mList_element.getLikes(),
                mList_element.getLat(),
                mList_element.getLng(),
                mList_element.getRate());
    }
}
