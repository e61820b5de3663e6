/*
 * Fills one row of the favourite-courses list with the name, the favourite marker, the visible
 * teachers and a badge that reads "remove". Tapping the row posts OnShowCourseDetail. Tapping the
 * badge posts OnCourseSelected for the same course.
 */
package re.touchwa.icatt.course.ViewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.course.events.OnCourseSelected;
import re.touchwa.icatt.course.events.OnShowCourseDetail;
import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.Teacher;

public class FavoriteCourseViewHolder extends ChildViewHolder {
    private TextView courseName;
    private TextView courseTeachers;
    private ImageView courseFavorite;
    private TextView courseRegistered;


    public FavoriteCourseViewHolder(View itemView) {
        super(itemView);
        courseName = itemView.findViewById(R.id.courseName);
        courseTeachers = itemView.findViewById(R.id.courseTeachers);
        courseFavorite = itemView.findViewById(R.id.courseFavorite);
        courseRegistered = itemView.findViewById(R.id.courseRegistered);
    }

    public void bindView(final Course course, int position) {
        courseName.setText(course.nome);
        if (course.preferito){
            courseFavorite.setVisibility(View.VISIBLE);
        } else {
            courseFavorite.setVisibility(View.GONE);
        }
        // This visibility is overridden below, where the badge is always made visible.
        if (course.iscrittoAppello) {
            courseRegistered.setVisibility(View.VISIBLE);
        } else {
            courseRegistered.setVisibility(View.GONE);
        }
        String teachermsg = "";
        // Only visible teachers are named, with a comma between each pair of names.
        for (Teacher teacher:course.teachers) {
            if (teacher.visibile) {
                if (!teachermsg.isEmpty()) {
                    teachermsg += ", ";
                }
                teachermsg += String.format("%1$s %2$s", teacher.nome, teacher.cognome);
            }
        }
        courseTeachers.setText(teachermsg);
        // The badge serves here as the remove action and is shown on every row, whatever
        // iscrittoAppello says.
        courseRegistered.setVisibility(View.VISIBLE);
        courseRegistered.setText(itemView.getResources().getString(R.string.remove));
        // Position 0 and the other even positions take background_odd_item.
        if (position% 2 == 0){
            itemView.setBackgroundResource(R.drawable.background_odd_item);
        } else {
            itemView.setBackgroundResource(R.drawable.background_even_item);
        }

        // Both listeners are replaced on each bind so a recycled holder acts on the course it now
        // shows.
        itemView.setOnClickListener(view -> {
            EventBus.getDefault().post(new OnShowCourseDetail(course));
        });
        // Posts the one-argument OnCourseSelected, unlike CourseChildViewHolder's register badge,
        // which also passes true.
        courseRegistered.setOnClickListener(view -> {
            EventBus.getDefault().post(new OnCourseSelected(course));
        });
    }
}
