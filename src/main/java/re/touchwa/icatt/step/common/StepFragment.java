/*
 * Builds a tabbed screen in which a ViewPager fed by StepAdapter is linked to a TabLayout. Each
 * tab is then given a custom text view, so its title uses the app's own TextView class, a fixed
 * size, capitals and the tab's colour states. Titles come from the tab index rather than from the
 * adapter.
 */
package re.touchwa.icatt.step.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.bhuman.icatt.R;

import re.touchwa.icatt.commons.TWRFragment;

public class StepFragment extends TWRFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private StepAdapter mAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_steps, container, false);

        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewPager);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        mAdapter = new StepAdapter(getChildFragmentManager(), getContext());

        mViewPager.setAdapter(mAdapter);
        // true makes TabLayout repopulate its tabs when the adapter's data changes.
        mTabLayout.setupWithViewPager(mViewPager, true);
        // The normal colour is colorPrimary and the selected colour is colorAccent; the custom
        // views below reuse this state list.
        mTabLayout.setTabTextColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            TextView tabCustomView = new re.touchwa.icatt.customviews.TextView(getContext());
            // Passing the whole colour state list rather than one colour lets the text switch to
            // the selected colour with the tab's state.
            tabCustomView.setTextColor(mTabLayout.getTabTextColors());
            tabCustomView.setTextSize(15f);
            tabCustomView.setGravity(Gravity.CENTER);
            tabCustomView.setAllCaps(true);
            // Indexes 0, 1 and 2 get their titles here; any further tab gets a view with no text.
            switch (i) {
                case 0:
                    tabCustomView.setText(R.string.STEP_highlighted);
                    break;
                case 1:
                    tabCustomView.setText(R.string.STEP_my_ads);
                    break;
                case 2:
                    tabCustomView.setText(R.string.STEP_my_research);
                    break;
            }
            // getTabAt returns null for an index out of range.
            if (tab != null)
                tab.setCustomView(tabCustomView);
        }

        return view;
    }

}
