/*
 * Feeds a ViewPager three tabs for one teaching unit: each page is a new
 * CourseDetailListViewFragment whose arguments carry the same unit and the page position, and
 * titles supplies the tab labels.
 */
package re.touchwa.icatt.course.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import re.touchwa.icatt.course.fragment.CourseDetailListViewFragment;
import re.touchwa.icatt.models.CourseDetail;

public class CourseDetailViewPagerAdapter extends FragmentStatePagerAdapter
{
    private CourseDetail.TeachingUnit mUnit;
    private String [] titles;

    public CourseDetailViewPagerAdapter(FragmentManager fm, CourseDetail.TeachingUnit unit, String [] titles) {
        super(fm);
        mUnit = unit;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position)
    {
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_TEACHING_UNIT", mUnit);
        args.putInt("POSITION", position);

        CourseDetailListViewFragment fragment = new CourseDetailListViewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // titles needs at least three entries, because getCount fixes the page count at three.
        return titles[position];
    }

    @Override
    public int getCount() {
        return 3;
    }
}
