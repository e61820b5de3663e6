/*
 * Renders exam appeals in a ListView, picking a row layout for each appeal from its isAlone flag,
 * its codTipoAppello code and, for "A" rows, the code of the row before it. getView asks
 * getTitleItem to look ahead for the appeal that titles a "P" header, and asks getAppelaDate to
 * format dates; both read strings through getResources. Every call inflates a fresh view, so no
 * row depends on recycled state.
 */
package re.touchwa.icatt.course.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import re.touchwa.icatt.models.CourseDetail;

public class AppealsAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<CourseDetail.Appeal> arrayList = new ArrayList<>();
    private int mPreviusPosition = -1;
    private ArrayList<ArrayList<CourseDetail.Appeal>> mGroupList = new ArrayList<>(1);
    private boolean mIsHeaderPresent;

    public AppealsAdapter(Context context, ArrayList<CourseDetail.Appeal> groupItem)
    {
        mInflater = LayoutInflater.from(context);
        arrayList = groupItem;
        mContext = context;
        mIsHeaderPresent = false;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list shows nothing.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public CourseDetail.Appeal getItem(int position)
    {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example for rows [P, A, C]: row 0 gets a header titled with row 1's date. Row 1 follows
        // a "P", so it gets the inner layout with its date line hidden. Row 2 gets the inner
        // layout with its date and "C" type label.
        CourseDetail.Appeal rowItem = getItem(position);
        CourseDetail.Appeal titleItem = null;
        boolean genericItem = false;
        boolean isTitle = false;
        TextView titleTextView = null;

        // Standalone appeals skip the code switch and use the generic layout with bold date text.
        if(rowItem.isAlone)
        {
            convertView = mInflater.inflate(R.layout.list_appeal_generic_item, parent, false);
            ((TextView)convertView.findViewById(R.id.textView)).setTypeface(null, Typeface.BOLD);
        }
        else {
            // Codes other than "P", "C" and "A" get the generic layout.
            switch (rowItem.codTipoAppello)
            {
                case "P":
                    convertView = mInflater.inflate(R.layout.list_appeal_header_item, parent, false);
                    titleTextView = (TextView)convertView.findViewById(R.id.tit_textView);
                    mIsHeaderPresent = true;
                    // The header title shows the first "A" appeal found after this row, not the
                    // pre-test's own date.
                    titleItem = getTitleItem(position);
                    break;
                case "C":
                    convertView = mInflater.inflate(R.layout.list_appeal_inner_item, parent, false);
                    break;
                case "A":
                    genericItem = true;

                    // An "A" directly after a "P" is drawn as that header's inner row; otherwise,
                    // including at position 0, it starts its own header titled with its own date.
                    if(position > 0)
                    {
                        if(getItem(position-1).codTipoAppello.equals("P"))
                        {
                            convertView = mInflater.inflate(R.layout.list_appeal_inner_item, parent, false);
                        }
                        else
                        {
                            convertView = mInflater.inflate(R.layout.list_appeal_header_item, parent, false);
                            titleTextView = (TextView)convertView.findViewById(R.id.tit_textView);
                            isTitle = true;
                        }
                    }
                    else
                    {
                        convertView = mInflater.inflate(R.layout.list_appeal_header_item, parent, false);
                        titleTextView = (TextView)convertView.findViewById(R.id.tit_textView);
                        isTitle = true;
                    }
                    break;
                default:
                    convertView = mInflater.inflate(R.layout.list_appeal_generic_item, parent, false);
            }
        }

        String appealType = "";

        // An empty code adds no type suffix; a non-empty code not listed below still gets the
        // formatted suffix, with an empty label.
        if(!rowItem.codTipoAppello.isEmpty())
        {
            switch (rowItem.codTipoAppello)
            {
                case "C":
                    appealType = getResources().getString(R.string.COURSE_TYPE_exam_queue_one_row);
                    break;
                case "A":
                    appealType = getResources().getString(R.string.COURSE_TYPE_exam_call_one_row);
                    break;
                case "P":
                    appealType = getResources().getString(R.string.COURSE_TYPE_pre_test_one_row);
                    break;
            }

            // The second format argument is an empty string, and the leading space separates the
            // suffix from the date text.
            appealType = " " + String.format(getResources().getString(R.string.COURSES_appeal_type), appealType, "");
        }

        TextView dateTextView = ((TextView)convertView.findViewById(R.id.textView));
        TextView registeredTextView = ((TextView)convertView.findViewById(R.id.registeredView));
        String appelaDate = getAppelaDate(rowItem);

        dateTextView.setText(appelaDate + appealType);

        // Only header layouts set titleTextView; when the look-ahead finds nothing, the header
        // falls back to this row's own date.
        if(titleTextView != null)
            titleTextView.setText(String.format(getResources().getString(R.string.COURSES_appeal_title),
                    (titleItem!=null) ? getAppelaDate(titleItem) : appelaDate));

        registeredTextView.setVisibility(View.GONE);

        // An "A" row's date shows only in a header title: its own when it starts a header, or the
        // preceding "P" header's.
        if(genericItem || isTitle)
            dateTextView.setVisibility(View.GONE);

        return convertView;
    }

    private Resources getResources()
    {
        return mInflater.getContext().getResources();
    }

    /**
     * Scans forward from the row after position and returns the first "A" appeal, or null when
     * none follows.
     */
    private CourseDetail.Appeal getTitleItem(int position)
    {
        CourseDetail.Appeal titleItem = null;

        for(int i=position+1; i<arrayList.size(); i++)
        {
            if(arrayList.get(i).codTipoAppello.equals("A"))
            {
                titleItem = arrayList.get(i);
                break;
            }
        }

        return titleItem;
    }

    /**
     * Fills COURSES_appeal_date with the capitalised formatted date and the time string ora.
     */
    private String getAppelaDate(CourseDetail.Appeal appeal)
    {
        return String.format(getResources().getString(R.string.COURSES_appeal_date),
                StringUtils.capitalize(appeal.dataFormattata), appeal.ora);
    }
}
