/*
 * Supplies a three-page pager for one exam. Each page is a new RomeCourseDetailListViewFragment
 * that receives the same exam and teacher and tells its page apart by the index stored under
 * "POSITION". Page titles are read from the array given to the constructor.
 */
package re.touchwa.icatt.romemedicine.course.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import re.touchwa.icatt.romemedicine.course.fragment.RomeCourseDetailListViewFragment;
import re.touchwa.icatt.romemedicine.models.Exam;
import re.touchwa.icatt.romemedicine.models.Teacher;

public class RomeCourseDetailViewPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;
    private Exam mExam;
    private Teacher mTeacher;


    public RomeCourseDetailViewPagerAdapter(FragmentManager fm, Exam exam, Teacher teacher, String[] titles) {
        super(fm);
        this.mExam = exam;
        this.mTeacher = teacher;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_EXAM", mExam);
        args.putSerializable("BUNDLE_TEACHER", mTeacher);
        // The fragment's content depends on this index; exam and teacher are identical on every
        // page.
        args.putInt("POSITION", position);
        Fragment courseListChild = new RomeCourseDetailListViewFragment();
        courseListChild.setArguments(args);
        return courseListChild;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The page count is fixed at 3, so the titles array needs at least three entries or
        // getPageTitle throws for the missing positions.
        return 3;
    }
}
