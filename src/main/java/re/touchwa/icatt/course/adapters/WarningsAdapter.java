/*
 * Feeds a ListView with course warnings mixed with String section headers.
 * CourseDetail.CourseWarning and Warning objects both use the warning-item layout, and any other
 * item is a header. Both kinds of warning show a date line built with one shared date pattern,
 * followed by the time and the room. Their room icon posts an IntentEvent with the room code on
 * the default EventBus. Only a CourseWarning has its date parsed from a string first; a Warning's
 * date is formatted directly.
 */
package re.touchwa.icatt.course.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.romemedicine.models.Warning;
import re.touchwa.icatt.util.Utils;

public class WarningsAdapter extends BaseAdapter {
    /**
     * Holds the caller's own list, not a copy; a null argument makes getCount report zero rows.
     */
    private ArrayList<Object> arrayList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Pattern: full weekday name, then day/month/year, in the device's default locale. One
     * instance is reused for every row.
     */
    private DateFormat mDateFormat;

    public WarningsAdapter(Context context, ArrayList<Object> items) {
        mDateFormat = new SimpleDateFormat("EEEE dd/MM/yyyy", Locale.getDefault());
        mInflater = LayoutInflater.from(context);
        arrayList = items;
    }

    public int getCount() {
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public Object getItem(int position) {
        return arrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        // The three types are 0 for a header, 1 for a CourseWarning and 2 for a Warning. Types 1
        // and 2 share a layout but remain separate types.
        return 3;
    }

    /**
     * Any object that is neither warning class is treated as a header (0).
     */
    public int getItemViewType(int position) {
        if (getItem(position) instanceof CourseDetail.CourseWarning)
            return 1;
        if (getItem(position) instanceof Warning)
            return 2;
        return 0;
    }

    public boolean isEnabled(int position) {
        // Only header rows are disabled; both warning types can be clicked.
        return getItemViewType(position) != 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        int type = getItemViewType(position);
        View v = convertView;
        if (v == null) {
            switch (type ) {
                case 0:
                    v = mInflater.inflate(R.layout.list_course_warning_header, parent, false);
                    break;
                case 1:
                case 2:
                    v = mInflater.inflate(R.layout.list_course_warning_item, parent, false);
                    break;
            }
        }
        // The icon is null-checked before use, since the header layout may not contain it.
        ImageView tableMore = v.findViewById(R.id.tableMore);
        switch (type) {
            case 2:
                Warning warning = (Warning) item;
                TextView unitDay = v.findViewById(R.id.unitDay);
                TextView unitRoom = v.findViewById(R.id.unitRoom);
                TextView unitHours = v.findViewById(R.id.unitHours);
                // The formatted weekday and date are then joined, with single spaces, to the
                // localized date-hour label and the time string ora.
                String date = mDateFormat.format(warning.date);
                String ora = warning.ora;
                unitDay.setText(String.format("%1$s %2$s %3$s", date, getResources().getString(R.string.COURSE_detail_warning_date_hour), ora));
                unitRoom.setText(warning.descAula);
                if (tableMore != null)
                    tableMore.setOnClickListener(view -> showPoiInformation(warning.codAula));
                break;
            case 1:
                CourseDetail.CourseWarning warning2 = (CourseDetail.CourseWarning) item;
                TextView unitDay2 = v.findViewById(R.id.unitDay);
                TextView unitRoom2 = v.findViewById(R.id.unitRoom);
                TextView unitHours2 = v.findViewById(R.id.unitHours);
                // CourseWarning dates arrive as text with a numeric zone offset, in the pattern
                // given here. They are parsed into a Date before the shared display format is
                // applied.
                Date parsedDate = Utils.parseDateTimeFromFormat(warning2.data, "yyyy-MM-dd'T'HH:mm:ssZ");
                String date2 = mDateFormat.format(parsedDate);
                String ora2 = warning2.ora;
                unitDay2.setText(String.format("%1$s %2$s %3$s", date2, getResources().getString(R.string.COURSE_detail_warning_date_hour), ora2));
                unitRoom2.setText(warning2.descrAula);
                if (tableMore != null)
                    tableMore.setOnClickListener(view -> showPoiInformation(warning2.aula));
                break;
            case 0:
                TextView text = v.findViewById(R.id.textView);
                // Header items must be Strings for this cast to succeed.
                text.setText( (String)item );
                break;
        }

        return v;
    }

    /**
     * Sends the room code to IntentEvent subscribers on the default EventBus under
     * "BUNDLE_STRING"; no screen is opened here.
     */
    private void showPoiInformation(String code) {
        Bundle b = new Bundle();
        b.putString("BUNDLE_STRING", code);
        EventBus.getDefault().post(new IntentEvent(".maps.activity.MapsActivity", b));
    }

    /**
     * The adapter stores no Context, so resources are read through the context the inflater was
     * built for.
     */
    private Resources getResources() {
        return mInflater.getContext().getResources();
    }
}
