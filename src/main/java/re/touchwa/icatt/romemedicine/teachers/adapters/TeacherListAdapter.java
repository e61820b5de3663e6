/*
 * Feeds a list of Teacher models to a RecyclerView by inflating list_teacher_item rows.
 * TeacherViewHolder fills each row and uses the row position to alternate backgrounds.
 */
package re.touchwa.icatt.romemedicine.teachers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.icatt.romemedicine.models.Teacher;
import re.touchwa.icatt.romemedicine.teachers.ViewHolders.TeacherViewHolder;

public class TeacherListAdapter extends RecyclerView.Adapter<TeacherViewHolder> {

    private List<Teacher> teachers = new ArrayList<>();
    private LayoutInflater mInflater;

    public TeacherListAdapter(Context c, ArrayList<Teacher> rtlm){
        // Keeps the caller's list reference, replacing the default empty list, so later changes to
        // that list show up after a notify call.
        teachers = rtlm;
        mInflater = LayoutInflater.from(c);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        if (teachers == null) return 0;
        return teachers.size();
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = mInflater.inflate(R.layout.list_teacher_item, parent, false);
        TeacherViewHolder rvh = new TeacherViewHolder(v);
        return rvh;
    }

    @Override
    public void onBindViewHolder(TeacherViewHolder holder, int position) {
        Teacher teacher = teachers.get(position);
        holder.bindView(teacher,position);
    }


}
