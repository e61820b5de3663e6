/*
 * Binds an expandable RecyclerView of parent groups and their course rows through the bignerdranch
 * ExpandableRecyclerAdapter. The library asks for parent and child view holders; this adapter
 * inflates their layouts and leaves binding to the holders. The year-expanded listener given to
 * the constructor is handed to each parent holder when it is created.
 */
package re.touchwa.icatt.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import it.bhuman.icatt.R;

import java.util.List;

import re.touchwa.icatt.course.ViewHolders.CourseChildViewHolder;
import re.touchwa.icatt.course.ViewHolders.CourseParentViewHolder;
import re.touchwa.icatt.course.interfaces.CourseYearExpandedListener;
import re.touchwa.icatt.course.items.CourseParentItem;
import re.touchwa.icatt.models.Course;

public class CourseListAdapter extends ExpandableRecyclerAdapter<CourseParentViewHolder, CourseChildViewHolder>
{
    private LayoutInflater mInflater;
    private CourseYearExpandedListener courseYearExpandedListener;

    public CourseListAdapter(Context context, List<? extends ParentListItem> parentItemList, CourseYearExpandedListener yearExpandedListener)
    {
        super(parentItemList);
        mInflater = LayoutInflater.from(context);
        courseYearExpandedListener = yearExpandedListener;
    }

    @Override
    public CourseParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup)
    {
        View view = mInflater.inflate(R.layout.list_course_parent_item, viewGroup, false);
        CourseParentViewHolder viewHolder = new CourseParentViewHolder(view);
        // Set at creation rather than at bind time, so each holder keeps the same listener across
        // recycling.
        viewHolder.setCourseYearExpandedListener(courseYearExpandedListener);

        return viewHolder;
    }

    @Override
    public CourseChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup)
    {
        View view = mInflater.inflate(R.layout.list_course_child_item, viewGroup, false);
        CourseChildViewHolder viewHolder = new CourseChildViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindParentViewHolder(CourseParentViewHolder courseParentViewHolder, int position, ParentListItem parentListItem) {
        // Each parent item must be a CourseParentItem and each child a Course, or these casts
        // throw ClassCastException.
        courseParentViewHolder.bind((CourseParentItem) parentListItem);
    }

    @Override
    public void onBindChildViewHolder(CourseChildViewHolder courseChildViewHolder, int position, Object childListItem) {
        // Passes the position received from the library along with the course.
        courseChildViewHolder.bind((Course)childListItem, position);
    }
}
