/*
 * Fills the StoredListFragment hooks for news. The stored rows come from TABLE_NEWS, the server's
 * list from requestNews, and the rows from NewsAdapter. App.newsRequest records that this run has
 * fetched once. News rows carry no pictures, so the metrics that the base class measures go unused
 * here.
 */
package com.norvora.freedeveloperscommunity.mycity.view.fragment;

import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;

import com.norvora.freedeveloperscommunity.mycity.App;
import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.RestClient;
import com.norvora.freedeveloperscommunity.mycity.net.response.NewsItem;
import com.norvora.freedeveloperscommunity.mycity.util.Constants;
import com.norvora.freedeveloperscommunity.mycity.view.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;

/**
 * The Latest News tab.
 */
public class NewsFragment extends StoredListFragment<NewsItem> {

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    protected int getTable() {
        return DatabaseHandler.TABLE_NEWS;
    }

    @Override
    protected boolean isRequested() {
        return App.newsRequest;
    }

    @Override
    protected void setRequested() {
        // Set by the base class only after a successful answer, so a failure lets a later view of
        // this tab ask again.
        App.newsRequest = true;
    }

    @Override
    protected Call<ArrayList<NewsItem>> request() {
        // A fresh Call on each view creation, since one Retrofit Call cannot be enqueued twice.
        return RestClient.getInstance().getService().requestNews(Constants.NES_QUERY_FIELD);
    }

    @Override
    protected ArrayAdapter<NewsItem> newAdapter(List<NewsItem> data, DisplayMetrics metrics) {
        // metrics is dropped: NewsAdapter takes none.
        return new NewsAdapter(getActivity(), R.layout.item_list_news, data);
    }

    @Override
    protected String getFailText() {
        return "news fail";
    }
}
