package re.touchwa.icatt.romemedicine.teachers.ViewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.romemedicine.models.Teacher;
import re.touchwa.icatt.romemedicine.teachers.events.OnTeacherSelected;

/**
 * Use the {@link TeacherViewHolder#TeacherViewHolder(View)} to create
 * a new instance of TeacherViewHolder bound to a new teacher item {@link View}
 * <p>
 *     The list {@link View} that holds teacher items within the list
 * </p>
 */

public class TeacherViewHolder extends RecyclerView.ViewHolder {

    public TextView teacherName;
    public TextView teacherReceiving;

    public TeacherViewHolder(View itemView) {
        super(itemView);
        teacherName = (TextView) itemView.findViewById(R.id.teacherName);
		teacherReceiving = (TextView) itemView.findViewById(R.id.teacherReceiving);
    }

    public void bindView(final Teacher teacher, final int position){
    	teacherName.setText(teacher.getFullName());
		teacherReceiving.setText(teacher.ricevimento);

        // Position is the adapter index starting at 0, so positions 0, 2, 4 get
        // background_odd_item and 1, 3, 5 get background_even_item.
        if (position%2 == 0) {
            itemView.setBackgroundResource(R.drawable.background_odd_item);
        } else {
            itemView.setBackgroundResource(R.drawable.background_even_item);
        }

        // The listener is set again on every bind, so a recycled row always posts the teacher it
        // currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		// TeacherListActivity subscribes to this event and opens the detail screen.
        		EventBus.getDefault().post(new OnTeacherSelected(teacher));
        	}
        });
       
    }
}
