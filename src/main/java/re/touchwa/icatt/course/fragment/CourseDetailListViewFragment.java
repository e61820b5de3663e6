/*
 * Shows one of three lists for a single teaching unit: warnings, lessons and exercises, or exam
 * appeals, chosen by the integer position passed with the arguments. setArguments reads the
 * teaching unit and position from the bundle, and onSaveInstanceState writes both back.
 * onViewCreated restores the unit from saved state, sets an empty-view message that matches the
 * position, and then binds the matching list. Warnings and lessons become one flat list in which
 * section header strings are followed by that section's items. When there is no unit, the same
 * adapter type gets an empty list, so the empty message shows.
 */
package re.touchwa.icatt.course.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.course.adapters.AppealsAdapter;
import re.touchwa.icatt.course.adapters.LessonsAdapter;
import re.touchwa.icatt.course.adapters.WarningsAdapter;
import re.touchwa.icatt.models.CourseDetail;

public class CourseDetailListViewFragment extends TWRFragment {
    //teaching unit
    private CourseDetail.TeachingUnit mTeachingUnit;
    private int mPosition;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        // Any exception from the lookup or the cast is swallowed, leaving mTeachingUnit as it was,
        // so onViewCreated falls back to the empty-list branch.
        try {
            mTeachingUnit = (CourseDetail.TeachingUnit) bundle.getSerializable("BUNDLE_TEACHING_UNIT");
        } catch (Exception e) {}
        mPosition = bundle.getInt("POSITION", 0);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        bundle.putSerializable("BUNDLE_TEACHING_UNIT", mTeachingUnit);
        // The int is boxed to an Integer here, and onViewCreated reads back only the teaching unit
        // from saved state.
        bundle.putSerializable("POSITION", mPosition);
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class's onCreate already runs with this
        // value set.
        mRetainInstance = false;
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail_list_view, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A unit from saved state replaces the one taken from the arguments.
        if (savedInstanceState != null && savedInstanceState.get("BUNDLE_TEACHING_UNIT") != null) {
            mTeachingUnit = (CourseDetail.TeachingUnit) savedInstanceState.getSerializable("BUNDLE_TEACHING_UNIT");
        }

        /** bind views **/
        String p;
        // Position 1 maps to lessons, 2 to appeals, and any other value to the warnings message,
        // although only 0, 1 and 2 bind an adapter below.
        switch (mPosition) {
        case 1: p = getString(R.string.COURSE_no_lessons); break;
        case 2: p = getString(R.string.COURSE_no_appeals); break;
        default: p = getString(R.string.COURSE_no_warnings);
        }
        ListView listView = (ListView) view.findViewById(R.id.listView);
        TextView emptyView = (TextView) view.findViewById(R.id.emptyView);
        emptyView.setText(p);
        // The ListView shows this TextView instead of rows whenever its adapter is empty.
        listView.setEmptyView(emptyView);

        // course detail
        switch (mPosition) {
        case 1:
            if (mTeachingUnit != null)
                bindLessonsViews(listView);
            else
                setLessonsListAdapter(listView, new ArrayList<>());
            break;
        case 2:
            if (mTeachingUnit != null)
                bindAppealsViews(listView);
            else
                setAppealsListAdapter(listView, new ArrayList<>());
            break;
        case 0:
            if (mTeachingUnit != null)
                bindWarningsViews(listView);
            else
                setWarningsListAdapter(listView, new ArrayList<>());
        }
        // end of course detail
    }
    
    /**
     * Builds the list by category in a fixed order: extraordinary, suspended, then room changes,
     * each as a header string followed by its items, and skips empty categories. For example, 2
     * extraordinary, 0 suspended and 1 room change give [header, e1, e2, header, c1].
     */
    private void bindWarningsViews(ListView listView) {
        // if has no warning display empty list
        if (mTeachingUnit.getWarningsCount() == 0) {
            setWarningsListAdapter(listView, new ArrayList<>());
            return;
        }

        // prepare array
        ArrayList<Object> list = new ArrayList<>();
        if (mTeachingUnit.straordinarie.size() > 0) {
            list.add(getString(R.string.COURSE_detail_extraordinary));
            list.addAll(mTeachingUnit.straordinarie);
        }
        if (mTeachingUnit.sospese.size() > 0) {
            list.add(getString(R.string.COURSE_detail_suspended));
            list.addAll(mTeachingUnit.sospese);
        }
        if (mTeachingUnit.cambiAula.size() > 0) {
            list.add(getString(R.string.COURSE_detail_exchange));
            list.addAll(mTeachingUnit.cambiAula);
        }

        listView.setDividerHeight(1);
        setWarningsListAdapter(listView, list);
    }
    
    /**
     * Lesson blocks come first, then exercise blocks, and each block is a header string followed
     * by that block's entries. The early return covers the case where both collections are empty.
     */
    private void bindLessonsViews(ListView listView) {
        // if no items
        if (mTeachingUnit.lessons.size() == 0 && mTeachingUnit.exercises.size() == 0) {
            setLessonsListAdapter(listView, new ArrayList<>());
            return;
        }

        ArrayList<Object> list = new ArrayList<>();

        // Lessons
        if (mTeachingUnit.lessons.size() > 0) {
            for (CourseDetail.BaseUnit baseUnit : mTeachingUnit.lessons) {
                String firstYear = String.valueOf(mTeachingUnit.annoAccademico);
                // substring(2) drops the first two characters of the next year, so a four-digit
                // value N produces a label of N, a slash and the last two digits of N+1, for
                // example 1234/35.
                String secondYear = String.valueOf(mTeachingUnit.annoAccademico + 1).substring(2);
                String yearString = String.format("%1$s/%2$s", firstYear, secondYear);
                // The header format receives three arguments: the year label, then the block's
                // dateFrom and dateTo.
                list.add(String.format(getString(R.string.COURSE_detail_lessons_header), yearString, baseUnit.dateFrom, baseUnit.dateTo));
                list.addAll(baseUnit.list);
            }
        }

        // Exercises
        if (mTeachingUnit.exercises.size() > 0) {
            for (CourseDetail.BaseUnit exercises : mTeachingUnit.exercises) {
                String firstYear = String.valueOf(mTeachingUnit.annoAccademico);
                String secondYear = String.valueOf(mTeachingUnit.annoAccademico + 1).substring(2);
                String yearString = String.format("%1$s/%2$s", firstYear, secondYear);
                list.add(String.format(getString(R.string.COURSE_detail_exercises_header), yearString, exercises.dateFrom, exercises.dateTo));
                list.addAll(exercises.list);
            }
        }

        listView.setDividerHeight(1);
        setLessonsListAdapter(listView, list);
    }

    /**
     * Unlike the other two lists, the title here is a ListView header view rather than a list
     * entry. The adapter receives whatever gatherAppeals returns.
     */
    private void bindAppealsViews(ListView listView) { 
        CourseDetail.BaseAppeal baseAppeals = mTeachingUnit.baseAppeal;
        
        if (baseAppeals == null) {
            setAppealsListAdapter(listView, new ArrayList<CourseDetail.Appeal>());
            return;
        }

        // appeals header
        if (baseAppeals.list.size() > 0) {
            // Reuses the appeal row layout as a title, with the registration view hidden and the
            // divider shown. Passing false to addHeaderView makes the header non-selectable.
            View vheaderView = LayoutInflater.from(getContext()).inflate(R.layout.list_appeal_generic_item, null);
            TextView textView = (TextView) vheaderView.findViewById(R.id.textView);
            // Unlike the lessons label, both years are printed in full.
            textView.setText(String.format(getString(R.string.COURSES_appeal_year),
                                           String.valueOf(mTeachingUnit.baseAppeal.annoAccademico),
                                           String.valueOf(mTeachingUnit.baseAppeal.annoAccademico+1)));
            textView.setTextColor(getResources().getColor(R.color.listItemTitle));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            vheaderView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            vheaderView.findViewById(R.id.registeredView).setVisibility(View.GONE);
            listView.addHeaderView(vheaderView, null, false);
        }

        // Divider height is 0 for appeals, while the other two lists use 1.
        listView.setDividerHeight(0);
        setAppealsListAdapter(listView, mTeachingUnit.baseAppeal.gatherAppeals());
    }

    /**
     * Each set*ListAdapter method replaces any current adapter with a new one bound to mActivity,
     * and clears the item click listener so tapping a row does nothing.
     */
    private void setAppealsListAdapter(ListView listView, ArrayList<CourseDetail.Appeal> appeals) {
        AppealsAdapter adapter = new AppealsAdapter(mActivity, appeals);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
    }

    private void setLessonsListAdapter(ListView listView, ArrayList<Object> lessons) {
        LessonsAdapter adapter = new LessonsAdapter(mActivity, lessons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
    }

    private void setWarningsListAdapter(ListView listView, ArrayList<Object> wanrnings) {
        WarningsAdapter adapter = new WarningsAdapter(mActivity, wanrnings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
    }
}
