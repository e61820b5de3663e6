/*
 * Binds a list of Exam records to list_exam_item rows for a ListView, reusing inflated rows
 * through a ViewHolder kept in each row's tag. Each row shows the exam name, date, vote and
 * credits cut to a whole number, on alternating backgrounds. One flag carried across getView calls
 * shows a header above the first row whose extra_curriculare is "S". The header therefore marks
 * the start of the extracurricular block only when those exams come after all the others.
 */
package re.touchwa.icatt.user.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.models.Exam;

public class ExamListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mInflater;
    private ArrayList<Exam> examList = new ArrayList<>();
    /**
     * True once the extracurricular header has been shown in the current top-down pass over the
     * rows.
     */
    private boolean mSwitchedToExt;

    public ExamListAdapter(Activity activity, ArrayList<Exam> examList) {
        this.activity = activity;
        this.examList = examList;
        this.mInflater = LayoutInflater.from(activity);
        this.mSwitchedToExt = false;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return examList == null ? 0 : examList.size();
    }

    @Override
    public Exam getItem(int i) {
        return examList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Drawing row 0 starts a new pass, so the flag is cleared and the header can be shown
        // again. Example: rows 0 and 1 are regular and rows 2 and 3 are marked "S", so the header
        // appears on row 2 only.
        if (position == 0 && mSwitchedToExt) {
            mSwitchedToExt = false;
        }

        Exam item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_exam_item, viewGroup, false);
            holder = new ViewHolder();
            holder.examHeader = (TextView) convertView.findViewById(R.id.examHeader);
            holder.examName = (TextView) convertView.findViewById(R.id.examName);
            holder.examDate = (TextView) convertView.findViewById(R.id.examDate);
            holder.examCFU = (TextView) convertView.findViewById(R.id.examCFU);
            holder.examVote = (TextView) convertView.findViewById(R.id.examVote);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // set header extracurriculare
        if (!mSwitchedToExt && item.extra_curriculare.equals("S")) {
            // The header shows on the first "S" row after the flag is cleared. Every other row
            // hides it, which also clears the header from a recycled row that showed it before.
            holder.examHeader.setVisibility(View.VISIBLE);
            mSwitchedToExt = true;
        } else {
            holder.examHeader.setVisibility(View.GONE);
        }


        String mExamCfu = "";
        // Credits arrive as text with a comma decimal and are parsed as a float, then truncated.
        // For example "7,5" becomes 7 and shows as "7 " followed by the CFU label. Empty credits
        // leave the field blank.
        if (!item.crediti_formativi.equals("")) {
            int mCFU = (int) Float.parseFloat(item.crediti_formativi.replace(",", "."));
            mExamCfu = String.valueOf(mCFU) + " " + activity.getString(R.string.BOOKLET_cfu_label);
        }


        holder.examName.setText(item.descrizione_insegnamento);
        holder.examDate.setText(item.formatted_data_esame);
        holder.examCFU.setText(mExamCfu);
        holder.examVote.setText(item.voto);

        // Even positions use the odd-item background, so row 0 gets background_odd_item.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.background_odd_item);
        } else {
            convertView.setBackgroundResource(R.drawable.background_even_item);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView examHeader;
        public TextView examName;
        public TextView examCFU;
        public TextView examDate;
        public TextView examVote;
    }
}
