/*
 * Fills a list of exam appeals (TimeAppeal). getView picks a row layout from the item and its
 * neighbours, then writes a date line built by getAppelaDate plus a localized type suffix. Header
 * rows also get a title whose date comes from the first "A" item found after them by getTitleItem.
 * All text comes from string resources reached through the inflater's context. The list passed to
 * the constructor is held by reference and read on every call.
 */
package re.touchwa.icatt.romemedicine.course.adapters;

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

import re.touchwa.icatt.romemedicine.models.TimeAppeal;

/**
 * Flat list of exam appeals. Each row's layout depends on its type code and on the row above it.
 * Every row is inflated fresh; unknown type codes get the generic layout.
 */
public class AppealsAdapter extends BaseAdapter {

    private boolean mIsHeaderPresent;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this with the caller's list, which may be null; getCount then
     * reports zero rows, so getItem and getView are not reached.
     */
    private ArrayList<TimeAppeal> arrayList = new ArrayList<>();

    public AppealsAdapter(Context c, ArrayList<TimeAppeal> arrayList) {
        this.mInflater = LayoutInflater.from(c);
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
       return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public TimeAppeal getItem(int position) {
       return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeAppeal t = getItem(position);

        View v = null;
        boolean flag = false;
        TextView title = null;
        TimeAppeal tmp = null;
        // Items marked isAlone always use the bold generic layout, whatever their type code.
        if(t.isAlone){
            v = mInflater.inflate(R.layout.list_appeal_generic_item, parent, false);
            TextView textView = v.findViewById(R.id.textView);
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            switch (t.codTipoAppello){
                case "P":
                    v = mInflater.inflate(R.layout.list_appeal_header_item, parent, false);
                    title = v.findViewById(R.id.tit_textView);
                    // For a "P" row the title date is taken from the next "A" item; when there is
                    // none, tmp stays null and the row's own date is used instead.
                    tmp = getTitleItem(position);
                    mIsHeaderPresent = true;
                    break;
                case "A":
                    // An "A" right after a "P" becomes an inner row with its text hidden (flag),
                    // because the "P" header above already shows that date as its title. Example:
                    // for [P, A, C], row 0 is a header titled with A's date, row 1 is an empty
                    // inner row and row 2 is a visible inner row.
                    if(position > 0 && getItem(position-1).codTipoAppello.equals("P")){
                        v = mInflater.inflate(R.layout.list_appeal_inner_item, parent, false);
                        flag = true;
                    } else{
                        v = mInflater.inflate(R.layout.list_appeal_header_item, parent, false);
                        title = v.findViewById(R.id.tit_textView);
                    }
                    break;
                case "C":
                    v = mInflater.inflate(R.layout.list_appeal_inner_item, parent, false);
                    break;
                default:
                    v = mInflater.inflate(R.layout.list_appeal_generic_item, parent, false);
                    break;
            }
        }

        // An empty type code gives no suffix; any other code gets the formatted suffix, with an
        // empty type word for codes other than C, A and P.
        String type = "";
        if (!t.codTipoAppello.isEmpty()) {
            switch (t.codTipoAppello) {
                case "C":
                    type = getResources().getString(R.string.COURSE_TYPE_exam_queue_one_row);
                    break;
                case "A":
                    type =  getResources().getString(R.string.COURSE_TYPE_exam_call_one_row);
                    break;
                case "P":
                    type =  getResources().getString(R.string.COURSE_TYPE_pre_test_one_row);
                    break;
            }
           // The leading space separates the suffix from the date it is appended to.
           type = " "+String.format(getResources().getString(R.string.COURSES_appeal_type), type, "");
        }

        TextView textView = v.findViewById(R.id.textView);
        TextView registeredView = v.findViewById(R.id.registeredView);

        String d = getAppelaDate(t);
        textView.setText(d.concat(type));
        if(title != null) {
            d = (tmp != null ? getAppelaDate(tmp) : d);
            title.setText(String.format(getResources().getString(R.string.COURSES_appeal_title), d));
        }
        // The registration indicator is hidden on every row type.
        registeredView.setVisibility(View.GONE);
        textView.setVisibility(flag ? View.GONE : View.VISIBLE);

        return v;
    }

    private Resources getResources(){
        return mInflater.getContext().getResources();
    }

    /**
     * Scans strictly after position and returns the first "A", even if it lies past a later "P";
     * returns null when none follows.
     */
    private TimeAppeal getTitleItem(int position){
        TimeAppeal toReturn = null;
        for (int i = position+1; i < arrayList.size(); i++) {
            if(arrayList.get(i).codTipoAppello.equals("A")){
                toReturn = arrayList.get(i);
                break;
            }
        }
        return toReturn;
    }

    private String getAppelaDate(TimeAppeal t){
        // The day text is capitalized before it is combined with the time in the date format
        // resource.
        return String.format(getResources().getString(R.string.COURSES_appeal_date), StringUtils.capitalize(t.formattedGiorno), t.ora);
    }
}
