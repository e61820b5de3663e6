/*
 * Drives a two-level expandable recycler list: parent rows are course items and their children are
 * Exam objects. Each create method inflates its own layout, and each bind method casts the
 * library's item and hands it to the matching view holder's bind.
 */
package re.touchwa.icatt.romemedicine.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import it.bhuman.icatt.R;

import java.util.List;

import re.touchwa.icatt.romemedicine.course.ViewHolders.CourseChildViewHolder;
import re.touchwa.icatt.romemedicine.course.ViewHolders.CourseParentViewHolder;
import re.touchwa.icatt.romemedicine.course.items.CourseParentItem;
import re.touchwa.icatt.romemedicine.models.Exam;

public class CourseListAdapter extends ExpandableRecyclerAdapter<CourseParentViewHolder, CourseChildViewHolder> {

    private LayoutInflater mInflater;

    public CourseListAdapter(Context context, @NonNull List<? extends ParentListItem> parentItemList) {
        super(parentItemList);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public CourseParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View view = mInflater.inflate(R.layout.list_course_parent_item, parentViewGroup, false);
        return new CourseParentViewHolder(view);
    }

    @Override
    public CourseChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View view = mInflater.inflate(R.layout.list_course_child_item, childViewGroup, false);
        return new CourseChildViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(CourseParentViewHolder parentViewHolder, int parentPosition, ParentListItem parentListItem) {
        // Every parent in the list given to the constructor must be a CourseParentItem, or this
        // cast throws when the row is bound.
        CourseParentItem parentItem = (CourseParentItem) parentListItem;
        parentViewHolder.bind(parentItem);
    }

    @Override
    public void onBindChildViewHolder(CourseChildViewHolder childViewHolder, int position, Object childListItem) {
        // Children must be Exam instances; the position received from the library is passed
        // through unchanged.
        Exam exam = (Exam) childListItem;
        childViewHolder.bind(exam, position);
    }
}
