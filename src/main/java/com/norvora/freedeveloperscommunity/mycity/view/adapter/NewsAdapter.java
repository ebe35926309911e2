/*
 * Builds one news row with three texts and no picture, so the adapter needs no metrics. Every row
 * rewrites all three views, so a recycled row keeps nothing from the item it showed before.
 */
package com.norvora.freedeveloperscommunity.mycity.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.net.response.NewsItem;

import java.util.List;

/**
 * Rows of the latest news: the title, the description and the date.
 */
public class NewsAdapter extends RowAdapter<NewsItem> {

    public NewsAdapter(Context context, int resource, List<NewsItem> objects) {
        // Null metrics are only safe because no row here loads a picture through loadPicture.
        super(context, resource, objects, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = inflate(convertView, parent);
        NewsItem item = getItem(position);
        ((TextView) row.findViewById(R.id.news_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.news_description)).setText(item.getDescr());
        ((TextView) row.findViewById(R.id.news_date)).setText(item.getData());
        return row;
    }
}
