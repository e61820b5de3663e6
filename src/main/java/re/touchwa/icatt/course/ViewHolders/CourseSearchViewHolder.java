/*
 * Fills one search-result row with the course name and one teacher's first and last name, and
 * posts OnCourseSearchSelected on EventBus when the row is tapped.
 */
package re.touchwa.icatt.course.ViewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.course.events.OnCourseSearchSelected;
import re.touchwa.icatt.course.models.CourseSearch;

public class CourseSearchViewHolder extends RecyclerView.ViewHolder {
    private TextView courseName;
    private TextView courseTeachers;
    private ImageView courseFavorite;
    private TextView courseRegistered;

    public CourseSearchViewHolder(View itemView) {
        super(itemView);
        courseName = itemView.findViewById(R.id.courseName);
        courseTeachers = itemView.findViewById(R.id.courseTeachers);
        courseFavorite = itemView.findViewById(R.id.courseFavorite);
        courseRegistered = itemView.findViewById(R.id.courseRegistered);
    }

    public void bindView(final CourseSearch courseSearch, int position) {
        courseName.setText(courseSearch.insegnamento);
        // Search results never show the favourite marker or the registration badge.
        courseFavorite.setVisibility(View.GONE);
        courseRegistered.setVisibility(View.GONE);
        // Each result names exactly one teacher, formatted as "first last".
        courseTeachers.setText(String.format("%1$s %2$s", courseSearch.nomeDocente, courseSearch.cognomeDocente));
        // Rows alternate backgrounds by position parity, and position 0 takes background_odd_item.
        if (position% 2 == 0){
            itemView.setBackgroundResource(R.drawable.background_odd_item);
        } else {
            itemView.setBackgroundResource(R.drawable.background_even_item);
        }
        // Reassigned on each bind so a recycled holder posts the result it now shows.
        itemView.setOnClickListener(view -> {
            EventBus.getDefault().post(new OnCourseSearchSelected(courseSearch));
        });
    }
}
