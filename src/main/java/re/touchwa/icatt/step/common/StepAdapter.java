/*
 * Gives the pager a new fragment for each position and takes each tab's label from a string
 * resource, so the number of pages is the length of the title array.
 */
package re.touchwa.icatt.step.common;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import it.bhuman.icatt.R;

import re.touchwa.icatt.step.ads.fragment.AdsListFragment;
import re.touchwa.icatt.step.ads.fragment.MyAdsListFragment;
import re.touchwa.icatt.step.research.fragment.ResearchFragment;

/**
 * The three pages of StepFragment, in the order of its tab titles: highlighted ads, my ads and my
 * research.
 */
public class StepAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private int[] tabTitles = new int[] {
            R.string.STEP_highlighted,
            R.string.STEP_my_ads,
            R.string.STEP_my_research
    };

    public StepAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AdsListFragment();
            case 1:
                return new MyAdsListFragment();
            // Any position other than 0 and 1 gets the research page; with getCount at 3, that is
            // only position 2.
            default:
                return new ResearchFragment();
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must lie within 0..2, or the array lookup throws
        // ArrayIndexOutOfBoundsException.
        return mContext.getString(tabTitles[position]);
    }
}
