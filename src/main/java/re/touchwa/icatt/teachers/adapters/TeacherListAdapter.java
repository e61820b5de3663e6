/*
 * Supplies teacher rows to a RecyclerView. It inflates list_teacher_item for each new holder and
 * delegates filling, striping and click handling to TeacherViewHolder.bindView, passing the row's
 * position.
 */
package re.touchwa.icatt.teachers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.icatt.models.Teacher;
import re.touchwa.icatt.teachers.ViewHolders.TeacherViewHolder;

public class TeacherListAdapter extends RecyclerView.Adapter<TeacherViewHolder> {

    private Context mContext;
    private List<Teacher> teachers = new ArrayList<>();
    private LayoutInflater mInflater;


    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show only after
     * the adapter is notified. A null list yields zero items.
     */
    public TeacherListAdapter(Context ctx, ArrayList<Teacher> t) {
        teachers = t;
        mInflater = LayoutInflater.from(ctx);
        mContext = ctx;
    }

    @Override
    public int getItemCount(){
        return (null != teachers ? teachers.size() : 0);
    }


    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.list_teacher_item, parent, false);
        TeacherViewHolder vh = new TeacherViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TeacherViewHolder vh, int position) {
        final Teacher t = teachers.get(position);
        vh.bindView(mContext, t, position);
    }

}
