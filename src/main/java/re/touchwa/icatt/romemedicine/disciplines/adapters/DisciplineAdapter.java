/*
 * Feeds a RecyclerView with one row per teacher. It inflates the teacher item layout and hands
 * each bind to TeacherViewHolder, along with the focused teaching fields that decide which row
 * shows the selection mark. The list is held by reference, so changes to it only appear after a
 * notify call.
 */
package re.touchwa.icatt.romemedicine.disciplines.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.romemedicine.disciplines.ViewHolders.TeacherViewHolder;
import re.touchwa.icatt.romemedicine.models.BridgeTeachingFields;
import re.touchwa.icatt.romemedicine.models.Teacher;

public class DisciplineAdapter extends RecyclerView.Adapter<TeacherViewHolder> {

    private ArrayList<Teacher> mTeachers = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private BridgeTeachingFields focusedBridgeTeachingFields;

    public DisciplineAdapter(Context context, ArrayList<Teacher> teachers, final BridgeTeachingFields focusedBridgeTeachingFields) {
        mTeachers = teachers;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.focusedBridgeTeachingFields = focusedBridgeTeachingFields;
    }

    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but is not attached,
        // because the RecyclerView attaches rows itself.
        View view = mInflater.inflate(R.layout.list_discipline_teacher_item, parent, false);
        return new TeacherViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherViewHolder holder, int position) {
        Teacher teacher = mTeachers.get(position);
        // The holder receives the whole list and the position and looks up the item itself.
        holder.bindView(mTeachers, position, focusedBridgeTeachingFields);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (mTeachers == null)
            return 0;
        return mTeachers.size();
    }
}
