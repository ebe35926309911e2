/*
 * Builds one event row: reuses or inflates the row, writes the title, date and price, then loads
 * the picture through RowAdapter's width transformation. Every row rewrites all four views, so a
 * recycled row never keeps another event's values.
 */
package com.norvora.freedeveloperscommunity.mycity.view.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.net.response.Event;

import java.util.List;

/**
 * Rows of upcoming events: the picture, the title, the date and the price.
 */
public class EventsAdapter extends RowAdapter<Event> {

    public EventsAdapter(Context context, int resource, List<Event> objects, DisplayMetrics metrics) {
        super(context, resource, objects, metrics);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already has the row layout, so only its values change.
        View row = inflate(convertView, parent);
        Event event = getItem(position);
        ((TextView) row.findViewById(R.id.event_title)).setText(event.getTitle());
        ((TextView) row.findViewById(R.id.event_date)).setText(event.getDate());
        ((TextView) row.findViewById(R.id.event_price)).setText(String.valueOf(event.getPrice()));
        // Uses the metrics passed to the constructor for the picture's width.
        loadPicture(event.getImg(), (ImageView) row.findViewById(R.id.event_image));
        return row;
    }
}
