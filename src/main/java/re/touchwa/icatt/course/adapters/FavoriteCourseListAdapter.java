/*
 * Builds an expandable RecyclerView of favourite courses with the bignerdranch
 * ExpandableRecyclerAdapter. Parents reuse the course list's parent layout and
 * CourseParentViewHolder, while children use the favourite-course layout and
 * FavoriteCourseViewHolder. No year-expanded listener is attached to the parent holders.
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

import re.touchwa.icatt.course.ViewHolders.CourseParentViewHolder;
import re.touchwa.icatt.course.ViewHolders.FavoriteCourseViewHolder;
import re.touchwa.icatt.course.items.CourseParentItem;
import re.touchwa.icatt.models.Course;

public class FavoriteCourseListAdapter extends ExpandableRecyclerAdapter<CourseParentViewHolder, FavoriteCourseViewHolder>
{
    private LayoutInflater mInflater;

    public FavoriteCourseListAdapter(Context context, List<? extends ParentListItem> recipeList)
    {
        super(recipeList);

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public CourseParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup)
    {
        View view = mInflater.inflate(R.layout.list_course_parent_item, viewGroup, false);
        CourseParentViewHolder viewHolder = new CourseParentViewHolder(view);

        return viewHolder;
    }

    @Override
    public FavoriteCourseViewHolder onCreateChildViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.list_favorite_course_item, viewGroup, false);
        FavoriteCourseViewHolder viewHolder = new FavoriteCourseViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindParentViewHolder(CourseParentViewHolder courseParentViewHolder, int position, ParentListItem parentListItem) {
        // Parent items must be CourseParentItem instances, or this cast throws ClassCastException.
        courseParentViewHolder.bind((CourseParentItem) parentListItem);
    }

    @Override
    public void onBindChildViewHolder(FavoriteCourseViewHolder favoriteCourseViewHolder, int position, Object childListItem)
    {
        // Children must be Course objects; the position passed on is the one given by the library.
        favoriteCourseViewHolder.bindView((Course) childListItem, position);
    }
}
