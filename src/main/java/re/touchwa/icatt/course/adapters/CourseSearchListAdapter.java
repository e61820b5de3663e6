/*
 * Lists course search results in a RecyclerView, inflating the same row layout as the course
 * list's child rows. CourseSearchViewHolder.bindView fills each row from its CourseSearch and
 * position.
 */
package re.touchwa.icatt.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.icatt.course.ViewHolders.CourseSearchViewHolder;
import re.touchwa.icatt.course.models.CourseSearch;

public class CourseSearchListAdapter extends RecyclerView.Adapter<CourseSearchViewHolder>
{
    private LayoutInflater mInflater;
    private List<CourseSearch> courseSearches;

    public CourseSearchListAdapter(Context context, ArrayList<CourseSearch> searches)
    {
        // The list is kept by reference; a null list shows no rows.
        courseSearches = searches;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public CourseSearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.list_course_child_item, viewGroup, false);
        CourseSearchViewHolder viewHolder = new CourseSearchViewHolder(view);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return courseSearches == null ? 0 : courseSearches.size();
    }

    @Override
    public void onBindViewHolder(CourseSearchViewHolder searchViewHolder, int i)
    {
        searchViewHolder.bindView(courseSearches.get(i), i);
    }
}
