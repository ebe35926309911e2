/*
 * Base for tab pages whose list lives in one DatabaseHandler table and also comes from the server
 * as a JSON array. onCreateView starts in the loading state, reads the table, and shows it at once
 * if it holds anything. Then, unless the subclass's App flag is set, it enqueues the subclass's
 * request. A successful, non-null answer replaces mData, rewrites the table, sets the flag and
 * rebuilds the adapter. An error answer only toasts, and a failed call only ends loading.
 * Subclasses supply the table, the flag, the call, the adapter and the toast text.
 */
package com.norvora.freedeveloperscommunity.mycity.view.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * A tab page in the pattern of PopPlacesFragment for a list that the server sends as an array: the
 * stored list shows first, then, once per run of the app, the server's list replaces it in the
 * store and on the screen.
 */
public abstract class StoredListFragment<T> extends Fragment {

    /**
     * Holds the stored list first, and the server's list once a successful answer arrives.
     */
    private ArrayList<T> mData;
    private ProgressBar mProgressBar;
    private ListView mList;

    /** The DatabaseHandler TABLE_ selector that holds this page's items. */
    protected abstract int getTable();

    /** This page's App request flag. */
    protected abstract boolean isRequested();

    /**
     * Called only after a successful, non-null answer has been saved.
     */
    protected abstract void setRequested();

    /**
     * Must return a new Call on every call; onCreateView enqueues it once per view creation while
     * the flag is unset.
     */
    protected abstract Call<ArrayList<T>> request();

    /**
     * The metrics are passed through for adapters that size pictures; an adapter may ignore them.
     */
    protected abstract ArrayAdapter<T> newAdapter(List<T> data, DisplayMetrics metrics);

    /** The toast shown when the server answers with an error. */
    protected abstract String getFailText();

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pager_contain, container, false);
        mProgressBar = (ProgressBar) root.findViewById(R.id.pager_progress);
        // The list keeps the popular_places_list id from the shared layout.
        mList = (ListView) root.findViewById(R.id.popular_places_list);
        mList.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.white)));
        // A two-pixel white line between rows.
        mList.setDividerHeight(2);

        // Unchecked cast: getAllItem must return items of this page's type for the table that
        // getTable names.
        mData = (ArrayList<T>) DatabaseHandler.getInstance().getAllItem(getTable());
        // Starts in the loading state; showData is what swaps it for the list.
        mList.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        final DisplayMetrics metrics = new DisplayMetrics();
        // Final so the callback can reuse the same metrics when the answer arrives.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // An empty table leaves the progress bar showing until an answer arrives.
        if (mData.size() > 0) showData(metrics);

        // The flag lives for the whole process, so each tab fetches once per run; every view
        // creation before a success sends a new request.
        if (!isRequested())
            request().enqueue(new Callback<ArrayList<T>>() {
                @Override
                public void onResponse(Response<ArrayList<T>> response, Retrofit retrofit) {
                    // A successful status with an empty body is handled like an error answer.
                    if (response.isSuccess() && response.body() != null) {
                        mData = response.body();
                        // Saving and setting the flag happen even when the view has gone, so the
                        // next view reads the fresh table and sends no request.
                        saveData(mData);
                        setRequested();
                        // getActivity() is null once the fragment is detached; then only the
                        // screen update is skipped.
                        if (getActivity() != null) showData(metrics);
                    } else if (isResumed() && isVisible()) {
                        // Shown only on a page the user is looking at, so pages swiped away stay
                        // quiet.
                        Toast.makeText(getActivity(), getFailText(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Any stored list already shows; a failure only ends loading.
                    mProgressBar.setVisibility(View.GONE);
                    // Shows the list whether or not it holds stored rows.
                    mList.setVisibility(View.VISIBLE);
                }
            });
        return root;
    }

    private void showData(DisplayMetrics metrics) {
        mProgressBar.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        // A new adapter over mData each time.
        mList.setAdapter(newAdapter(mData, metrics));
    }

    private void saveData(List<T> data) {
        // The store keeps only the latest list, in the server's order.
        DatabaseHandler handler = DatabaseHandler.getInstance();
        // Clears the table before adding, so the store matches the server's list; for example, 5
        // stored rows and an answer of 3 leave exactly 3.
        if (handler.getItemsCount(getTable()) > 0)
            handler.deleteAll(getTable());
        // One addItem per item, in the server's order.
        for (T item : data)
            handler.addItem(item, getTable());
    }
}
