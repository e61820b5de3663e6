/*
 * Fills one course row of the expandable list and turns taps into EventBus events. bind sets the
 * favourite marker and a registration badge whose text, tint and clickability follow the course
 * flags. It also lists the visible teachers' names and sets an alternating background.
 */
package re.touchwa.icatt.course.ViewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.course.events.OnCourseSelected;
import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.Teacher;

public class CourseChildViewHolder extends ChildViewHolder {

    private TextView courseName;
    private TextView courseTeachers;
    private ImageView courseFavorite;
    private re.touchwa.icatt.customviews.TextView courseRegistered;
    private ImageView tableMore;

    public CourseChildViewHolder(View itemView)  {
        super(itemView);
        courseName = itemView.findViewById(R.id.courseName);
        courseTeachers = itemView.findViewById(R.id.courseTeachers);
        courseFavorite = itemView.findViewById(R.id.courseFavorite);
        tableMore = itemView.findViewById(R.id.tableMore);
        courseRegistered = itemView.findViewById(R.id.courseRegistered);
    }

    public void bind(final Course course, int position) {
        // True only when the "register" action is offered; an existing registration leaves it
        // false, so that badge is not clickable.
        boolean registered = false;
        courseName.setText(course.nome);
        if (course.preferito){
            courseFavorite.setVisibility(View.VISIBLE);
        } else {
            courseFavorite.setVisibility(View.GONE);
        }
        // Without teachers, the more icon and the badge are made INVISIBLE, which keeps their
        // space, and not GONE.
        if (course.teachers.size() > 0){
            tableMore.setVisibility(View.VISIBLE);
            if (course.iscrittoAppello) {
                courseRegistered.setText(itemView.getContext().getString(R.string.registered));
                courseRegistered.setCustomBackgroundTintColor(R.color.colorAccent);
                courseRegistered.setVisibility(View.VISIBLE);
            } else if (course.iscrivibile) {
                courseRegistered.setText(itemView.getContext().getString(R.string.register));
                courseRegistered.setCustomBackgroundTintColor(R.color.colorPrimary);
                courseRegistered.setVisibility(View.VISIBLE);
                registered = true;
            } else if (!course.iscrivibile) {
                courseRegistered.setVisibility(View.GONE);
                registered = false;
            }
        } else {
            tableMore.setVisibility(View.INVISIBLE);
            courseRegistered.setVisibility(View.INVISIBLE);
        }
        // Joins the first and last names of visible teachers with ", ", e.g. visible X Y and Z W
        // with a hidden teacher between them give "X Y, Z W".
        String teachermsg = "";
        for (Teacher teacher:course.teachers) {
            if (teacher.visibile) {
                if (!teachermsg.isEmpty()) {
                    teachermsg += ", ";
                }
                teachermsg += String.format("%1$s %2$s", teacher.nome, teacher.cognome);
            }
        }
        courseTeachers.setText(teachermsg);
        // Even positions, starting at 0, use background_odd_item; odd positions use
        // background_even_item.
        if (position % 2 == 0){
            itemView.setBackgroundResource(R.drawable.background_odd_item);
        } else {
            itemView.setBackgroundResource(R.drawable.background_even_item);
        }
        // Set on every bind because a recycled holder would otherwise keep the handler of the
        // course it showed before.
        itemView.setOnClickListener(view -> {
            EventBus.getDefault().post(new OnCourseSelected(course));
        });
        if (registered) {
            courseRegistered.setOnClickListener(view -> {
                EventBus.getDefault().post(new OnCourseSelected(course, true));
            });
        } else {
            // Cleared so a recycled holder that once showed "register" stops posting for a course
            // that cannot be registered.
            courseRegistered.setOnClickListener(null);
        }
    }
}
