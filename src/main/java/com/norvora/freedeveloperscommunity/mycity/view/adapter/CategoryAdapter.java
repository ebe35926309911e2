/*
 * Builds one row of a category's places through RowAdapter's shared place row, so it looks like
 * the popular places list. The picture comes from the item's img4 value, stretched by the metrics
 * passed in.
 */
package com.norvora.freedeveloperscommunity.mycity.view.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.norvora.freedeveloperscommunity.mycity.net.response.InfoItem;

import java.util.List;

/**
 * Rows of one category's places, drawn like the popular places.
 */
public class CategoryAdapter extends RowAdapter<InfoItem> {

    public CategoryAdapter(Context context, int resource, List<InfoItem> objects, DisplayMetrics metrics) {
        super(context, resource, objects, metrics);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoItem item = getItem(position);
        // inflate reuses a recycled row; bindPlaceRow then rewrites both texts and the picture, so
        // no old values remain.
        return bindPlaceRow(inflate(convertView, parent), item.getTitle(), item.getCattitle(), item.getImg4());
    }
}
