/*
 * Fills one teacher row in a RecyclerView and turns a tap on it into an OnTeacherSelected event on
 * the default EventBus. The adapter creates holders, and each holder looks up its two text views
 * once. The adapter then calls bindView for each position, which sets the texts, stripes the
 * background and installs the click handler.
 */
package re.touchwa.icatt.teachers.ViewHolders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.models.Teacher;
import re.touchwa.icatt.teachers.events.OnTeacherSelected;
import re.touchwa.icatt.util.Utils;

public class TeacherViewHolder extends RecyclerView.ViewHolder{

    private Context mContext;
    public TextView teacherName;
    public TextView teacherReceiving;

    public TeacherViewHolder(View v) {
        super(v);
        teacherName = (TextView)v.findViewById(R.id.teacherName);
        teacherReceiving = (TextView)v.findViewById(R.id.teacherReceiving);
    }

    public void bindView(Context ctx, final Teacher mTeacher,int position) {
        mContext = ctx;

        teacherName.setText(mTeacher.getFullName());
        teacherReceiving.setText(mTeacher.ricevimento);

        // This is set on every bind because holders are recycled: positions 0, 2 and 4 get
        // background_odd_item, while 1 and 3 get background_even_item.
        if(position%2==0)
            itemView.setBackgroundResource(R.drawable.background_odd_item);
        else
            itemView.setBackgroundResource(R.drawable.background_even_item);


        itemView.setOnClickListener(v -> {
            Utils.setSharedValue(mContext, "CACHE_SHARED", "IS_FROM_TEACHER_LIST", true);
            EventBus.getDefault().post(new OnTeacherSelected(mTeacher));
        });

    }
}
