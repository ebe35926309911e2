/*
 * Builds the main screen's ViewPager with a FragmentPagerAdapter that makes pages on demand.
 * Position 0 is popular places, position 1 events, and every other position news. The page count
 * and the titles both come from Constants.TABS_TITLES, so the titles array must line up with this
 * position mapping.
 */
package com.norvora.freedeveloperscommunity.mycity.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvora.freedeveloperscommunity.mycity.R;
import com.norvora.freedeveloperscommunity.mycity.util.Constants;

/**
 * The tabs of the main screen, titled by Constants.TABS_TITLES: popular places, upcoming events
 * and latest news.
 */
public class PagerFragment extends Fragment {

    public static PagerFragment newInstance() {
        return new PagerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_pager, container, false);
        // The child fragment manager is used because the pages are nested inside this fragment, so
        // they follow its lifecycle.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the pager first needs a page at this position;
                // FragmentPagerAdapter keeps made pages and reuses them.
                switch (position) {
                    case 0:
                        return PopPlacesFragment.newInstance();
                    case 1:
                        return EventsFragment.newInstance();
                    // Catches every position past 1, so a titles array longer than three would
                    // show extra news pages.
                    default:
                        return NewsFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                // The count follows the titles array length; for example, three titles give
                // positions 0, 1 and 2.
                return Constants.TABS_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The position indexes the titles array directly, so each page's title sits at its
                // own index.
                return Constants.TABS_TITLES[position];
            }
        });
        return pager;
    }
}
