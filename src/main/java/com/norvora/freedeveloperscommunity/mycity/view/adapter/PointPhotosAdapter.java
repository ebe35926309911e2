/*
 * Builds one row per photo: the row holds only the image view, and the picture loads from the
 * item's link through RowAdapter's transformation, sized by the screen metrics given to the
 * constructor.
 */
package com.norvora.freedeveloperscommunity.mycity.view.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.view.adapter.model.InstaImage;

import java.util.List;

/**
 * Rows of a place's photos, one photo a row across the screen width.
 */
public class PointPhotosAdapter extends RowAdapter<InstaImage> {

    public PointPhotosAdapter(Context context, int resource, List<InstaImage> objects, DisplayMetrics metrics) {
        super(context, resource, objects, metrics);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = inflate(convertView, parent);
        // Only the image changes, so a recycled row shows its old picture until the new one loads.
        loadPicture(getItem(position).getUrl(), (ImageView) row.findViewById(R.id.point_photo));
        return row;
    }
}
