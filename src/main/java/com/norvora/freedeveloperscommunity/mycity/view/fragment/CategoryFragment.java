/*
 * Shows the places of one category as a list. newInstance stores the category id in the fragment's
 * arguments; onCreateView reads it back, asks DatabaseHandler for that category's stored items,
 * and measures the screen first so CategoryAdapter can size the pictures. A click takes the item
 * at the clicked position and passes thirteen of its fields to MainActivity.selectPoint, so the
 * fragment only works inside a MainActivity; any other host makes the cast throw
 * ClassCastException. Nothing asks the server here: the list shows only what the store already
 * holds.
 */
package com.norvora.freedeveloperscommunity.mycity.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.data.DatabaseHandler;
import com.norvora.freedeveloperscommunity.mycity.net.response.InfoItem;
import com.norvora.freedeveloperscommunity.mycity.view.activity.MainActivity;
import com.norvora.freedeveloperscommunity.mycity.view.adapter.CategoryAdapter;

/**
 * The places of one category, read from the stored categories; a click opens the place screen.
 */
public class CategoryFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The key under which newInstance stores the category id and onCreateView reads it back.
     */
    private static final String KEY_CATID = "catid";
    /**
     * Kept so a click can look up the item behind the clicked row.
     */
    private CategoryAdapter mAdapter;

    public static CategoryFragment newInstance(int catid) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field because the framework restores arguments when
        // it re-creates the fragment through its no-argument constructor.
        args.putInt(KEY_CATID, catid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_category, container, false);
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics from the default display, so the pictures are sized to the whole
        // screen's width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mAdapter = new CategoryAdapter(getActivity(), R.layout.item_list_place,
                DatabaseHandler.getInstance().getInfoForCategory(getArguments().getInt(KEY_CATID)), metrics);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // No header view is added to the list, so the click position indexes the adapter directly.
        InfoItem item = mAdapter.getItem(i);
        ((MainActivity) getActivity()).selectPoint(
                item.getFmr_icon(),
                item.getImg4(),
                item.getTitle(),
                item.getCattitle(),
                item.getCaticon(),
                item.getAdress(),
                item.getPhone(),
                item.getExcept(),
                item.getInstagramfeed(),
                item.getLikes(),
                item.getLat(),
                item.getLng(),
                item.getRate());
    }
}
