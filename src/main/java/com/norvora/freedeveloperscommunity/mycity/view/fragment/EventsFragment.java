/*
 * Fills the StoredListFragment hooks for events. The stored rows come from TABLE_EVENT, and the
 * server's list from requestEvents. Rows are built by EventsAdapter with the screen metrics for
 * its pictures. App.eventRequest records that this run has already fetched once.
 */
package com.norvora.freedeveloperscommunity.mycity.view.fragment;

import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;

import com.norvora.freedeveloperscommunity.mycity.App;
import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.RestClient;
import com.norvora.freedeveloperscommunity.mycity.net.response.Event;
import com.norvora.freedeveloperscommunity.mycity.util.Constants;
import com.norvora.freedeveloperscommunity.mycity.view.adapter.EventsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;

/**
 * The Upcoming Events tab.
 */
public class EventsFragment extends StoredListFragment<Event> {

    public static EventsFragment newInstance() {
        return new EventsFragment();
    }

    @Override
    protected int getTable() {
        return DatabaseHandler.TABLE_EVENT;
    }

    @Override
    protected boolean isRequested() {
        // Read before each request, so once set, later views of this tab show only the stored
        // rows.
        return App.eventRequest;
    }

    @Override
    protected void setRequested() {
        // The base class calls this only after a successful answer, so a failed or error answer
        // leaves a later view free to try again.
        App.eventRequest = true;
    }

    @Override
    protected Call<ArrayList<Event>> request() {
        // A new Call each time, since a Retrofit Call can be enqueued only once.
        return RestClient.getInstance().getService().requestEvents(Constants.EVENTS_QUERY_FIELD);
    }

    @Override
    protected ArrayAdapter<Event> newAdapter(List<Event> data, DisplayMetrics metrics) {
        // Passes the metrics on, because event rows carry pictures.
        return new EventsAdapter(getActivity(), R.layout.item_list_event, data, metrics);
    }

    @Override
    protected String getFailText() {
        // Shown by the base class only when the page is resumed and visible.
        return "events fail";
    }
}
