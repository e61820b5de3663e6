/*
 * Supplies the tabs of the seat pager. Each page is a SeatPageListFragment created with its
 * position as request type, titled from a string resource.
 */
package re.touchwa.icatt.rooms.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import it.bhuman.icatt.R;

import re.touchwa.icatt.rooms.fragment.SeatPageListFragment;

public class SeatPagerAdapter extends FragmentPagerAdapter {

    public static int PAGES = 2;
    private Context mContext;
    /**
     * Indexed by page position, so its length must match PAGES; position 0 uses the student title
     * and position 1 the graduate title.
     */
    private int[] tabTitles = new int[] {
            R.string.COMPUTER_ROOM_student,
            R.string.COMPUTER_ROOM_graduate
    };

    public SeatPagerAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        mContext = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        return SeatPageListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGES;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(tabTitles[position]);
    }

}
