/*
 * Binds one teaching row in the discipline picker. It shows the teaching description and shows a
 * selection mark only when the row's teaching code equals the focused one. A tap posts an
 * OnDisciplineSelected event on the default EventBus instead of calling its owner directly, so any
 * registered subscriber can react.
 */
package re.touchwa.icatt.romemedicine.disciplines.ViewHolders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.romemedicine.disciplines.events.OnDisciplineSelected;
import re.touchwa.icatt.romemedicine.models.BridgeTeachingFields;
import re.touchwa.icatt.romemedicine.models.Teacher;

public class TeacherViewHolder extends RecyclerView.ViewHolder {

    public ImageView mSelection;
    public TextView mDescriptionTeaching;
    private Context mContext;

    public TeacherViewHolder(View view, Context context) {
        super(view);
        mContext = context;
        mDescriptionTeaching = view.findViewById(R.id.discipline);
        mSelection = view.findViewById(R.id.selection);
    }

    public void bindView(ArrayList<Teacher> teachers, int position, final BridgeTeachingFields focusedBridgeTeachingFields) {

        Teacher item = teachers.get(position);

        mDescriptionTeaching.setText(item.descrizioneInsegnamento);
        // equals is called on the focused fields' code, so that object and its code must be
        // non-null. A null code on the item just compares unequal and hides the mark.
        if (focusedBridgeTeachingFields.getCodiceInsegnamento().equals(item.codiceInsegnamento)) {
            mSelection.setVisibility(View.VISIBLE);
        }
        else
            mSelection.setVisibility(View.INVISIBLE);

        itemView.setBackgroundResource(R.drawable.background_even_item);
        // The listener is set again at every bind and captures this bind's item, so a recycled row
        // always posts the teacher it currently shows.
        itemView.setOnClickListener(v -> {
            EventBus.getDefault().post(new OnDisciplineSelected(item));
        });

    }
}
