/*
 * Builds the tabbed seat screen: a ViewPager fed by a SeatPagerAdapter on the child fragment
 * manager, linked to a TabLayout that takes its titles from the adapter.
 */
package re.touchwa.icatt.rooms.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.rooms.adapters.SeatPagerAdapter;

public class SeatPagerFragment extends TWRFragment {
    SeatPagerAdapter mAdapter = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_seat_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TabLayout tab = (TabLayout) view.findViewById(R.id.tabLayout);
        ViewPager pager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager ties the page fragments' lifecycle to this fragment rather
        // than to the activity.
        pager.setAdapter(mAdapter = new SeatPagerAdapter(getChildFragmentManager(), mActivity));
        // Keeping every page offscreen means both page fragments are created up front and are not
        // destroyed on swiping, so each one keeps its loaded list.
        pager.setOffscreenPageLimit(mAdapter.getCount());
        tab.setupWithViewPager(pager, true);
    }
}
