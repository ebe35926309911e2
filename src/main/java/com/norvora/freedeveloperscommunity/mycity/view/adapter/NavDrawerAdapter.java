/*
 * Builds one drawer row per category: the title from cattitle and the icon from caticon. The icon
 * goes straight into the view without RowAdapter's width transformation, which is why the
 * constructor passes null metrics and never calls loadPicture.
 */
package com.norvora.freedeveloperscommunity.mycity.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.net.ImageManager;
import com.norvora.freedeveloperscommunity.mycity.net.response.InfoItem;

import java.util.List;

/**
 * Drawer rows: one category each, with its title and icon.
 */
public class NavDrawerAdapter extends RowAdapter<InfoItem> {

    public NavDrawerAdapter(Context context, int resource, List<InfoItem> objects) {
        // Null metrics: these rows never call loadPicture, the only user of them.
        super(context, resource, objects, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = inflate(convertView, parent);
        InfoItem item = getItem(position);
        ((TextView) row.findViewById(R.id.drawer_category_title)).setText(item.getCattitle());
        // Loaded as it comes, without the header transformation that the place rows use.
        ImageManager.getClient().load(item.getCaticon())
                .into((ImageView) row.findViewById(R.id.drawer_category_icon));
        return row;
    }
}
