/*
 * Shared base for the app's list adapters. inflate either reuses the ListView's recycled row or
 * inflates the layout given to the constructor. loadPicture sends a link to the image client with
 * the header transformation built from the stored metrics. bindPlaceRow fills the three views of a
 * place row. Subclasses call inflate first, then write every view of the row.
 */
package com.norvora.freedeveloperscommunity.mycity.view.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.net.ImageManager;
import com.norvora.freedeveloperscommunity.mycity.util.bitmap.PointHeaderTransformation;

import java.util.List;

/**
 * The app's list adapters: rows inflated from the adapter's layout, pictures stretched to the
 * width of the screen that the metrics describe.
 */
abstract class RowAdapter<T> extends ArrayAdapter<T> {

    /**
     * The row layout, kept so inflate can inflate it later.
     */
    private final int mResource;
    /**
     * May be null; only loadPicture reads it, and the two adapters built with null metrics never
     * call it.
     */
    private final DisplayMetrics mMetrics;

    RowAdapter(Context context, int resource, List<T> objects, DisplayMetrics metrics) {
        super(context, resource, objects);
        mResource = resource;
        mMetrics = metrics;
    }

    View inflate(View convertView, ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the layout's own size parameters apply
        // while the ListView still adds the row itself.
        return convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
    }

    /** Loads a row picture through the header transformation. */
    void loadPicture(String url, ImageView view) {
        // Each call starts a new load into the view.
        ImageManager.getClient().load(url)
                .transform(PointHeaderTransformation.getInstance(mMetrics))
                .into(view);
    }

    /** Fills a row of item_list_place: the picture, the title and the category. */
    View bindPlaceRow(View row, String title, String category, String image) {
        ((TextView) row.findViewById(R.id.place_title)).setText(title);
        ((TextView) row.findViewById(R.id.place_category)).setText(category);
        // The picture loads after the texts are set, so the row shows its texts before the image
        // arrives.
        loadPicture(image, (ImageView) row.findViewById(R.id.place_image));
        return row;
    }
}
