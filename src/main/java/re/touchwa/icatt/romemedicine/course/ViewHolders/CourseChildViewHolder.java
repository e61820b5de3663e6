/*
 * Fills one exam row of the expandable course list from an Exam. It shows the course name, hides
 * the favourite icon, clears the teachers text and shows a "register" or "registered" badge
 * depending on iscr_ult_appello. Tapping the row posts OnExamSelected(exam) on the default
 * EventBus. Tapping the badge posts OnExamSelected(exam, true), but only when registration is
 * available.
 */
package re.touchwa.icatt.romemedicine.course.ViewHolders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.romemedicine.course.events.OnExamSelected;
import re.touchwa.icatt.romemedicine.models.Exam;

public class CourseChildViewHolder extends ChildViewHolder {

    private TextView courseName;
    private TextView courseTeachers;
    private ImageView courseFavorite;
    private re.touchwa.icatt.customviews.TextView courseRegistered;

    public CourseChildViewHolder(View itemView) {
        super(itemView);

        courseName = (TextView) itemView.findViewById(R.id.courseName);
        courseTeachers = (TextView) itemView.findViewById(R.id.courseTeachers);
        courseFavorite = (ImageView) itemView.findViewById(R.id.courseFavorite);
        courseRegistered = (re.touchwa.icatt.customviews.TextView) itemView.findViewById(R.id.courseRegistered);
    }

    public void bind(final Exam exam, int position) {
        courseName.setText(exam.descrizione_insegnamento);
        // The favourite icon is hidden on every bind, so it never shows in this list.
        courseFavorite.setVisibility(View.GONE);
        boolean registrationAvailable = false;

        // isEmpty is true for both null and "", and either case counts as not yet registered,
        // which makes the badge a clickable "register" button.
        if(TextUtils.isEmpty(exam.iscr_ult_appello)){
            courseRegistered.setText(itemView.getContext().getString(R.string.register));
            courseRegistered.setCustomBackgroundTintColor(R.color.colorPrimary);
            courseRegistered.setVisibility(View.VISIBLE);
            registrationAvailable = true;
        }else{
            courseRegistered.setText(itemView.getContext().getString(R.string.registered));
            courseRegistered.setCustomBackgroundTintColor(R.color.colorAccent);
            courseRegistered.setVisibility(View.VISIBLE);
        }

        // Cleared on every bind so a recycled row never keeps text from an earlier exam.
        courseTeachers.setText("");

        // Positions 0, 2, 4… use background_odd_item and the others background_even_item, which
        // alternates the stripe colour row by row.
        if(position % 2 == 0){
            itemView.setBackgroundResource(R.drawable.background_odd_item);
        }else{
            itemView.setBackgroundResource(R.drawable.background_even_item);
        }

        itemView.setOnClickListener(v -> {
            // POST event to show course detail
            EventBus.getDefault().post(new OnExamSelected(exam));
        });

        // The else branch removes any listener left from an earlier bind of this recycled holder,
        // so "registered" badges do not post the forced-registration event.
        if(registrationAvailable)
            courseRegistered.setOnClickListener(v -> {
                EventBus.getDefault().post(new OnExamSelected(exam, true));
            });
        else
            courseRegistered.setOnClickListener(null);
    }
}
