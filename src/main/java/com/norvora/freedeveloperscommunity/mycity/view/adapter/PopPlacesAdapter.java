/*
 * Builds one popular-place row through RowAdapter's shared place row: title, category and the
 * picture from img.
 */
package com.norvora.freedeveloperscommunity.mycity.view.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.norvora.freedeveloperscommunity.mycity.net.response.PopPlace;

import java.util.List;

/**
 * Rows of popular places: the picture across the screen width, the title and the category.
 */
public class PopPlacesAdapter extends RowAdapter<PopPlace> {

    public PopPlacesAdapter(Context context, int resource, List<PopPlace> objects, DisplayMetrics metrics) {
        super(context, resource, objects, metrics);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopPlace place = getItem(position);
        // Unlike CategoryAdapter, the picture comes from getImg rather than getImg4.
        return bindPlaceRow(inflate(convertView, parent), place.getTitle(), place.getCattitle(), place.getImg());
    }
}
