/*
 * Feeds a ListView from a mixed list of objects. CourseDetail.Unit entries become lesson rows, or
 * teacher sub-rows when they name a nomeEsercitatore, and TimeLesson entries become lesson rows.
 * Any other object is treated as a String header. getItemViewType picks the row type, and getView
 * inflates a layout only when no recycled view is given, then fills that view according to the
 * type. The room icon on each row posts an IntentEvent carrying the room code on the shared
 * default EventBus.
 */
package re.touchwa.icatt.course.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.romemedicine.models.TimeLesson;

public class LessonsAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's own instance, not a copy, so
     * later changes to that list show up here. A null argument leaves the field null, which
     * getCount reports as zero rows.
     */
    private ArrayList<Object> arrayList = new ArrayList<>();
    private LayoutInflater mInflater;

    public LessonsAdapter(Context context, ArrayList<Object> items) {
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

    /**
     * This must cover every value getItemViewType can return (0 to 3), so that ListView passes
     * getView only recycled views built for the same type.
     */
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * The order of checks matters: Unit is tested first, then TimeLesson, and any other object
     * falls to 1, the header type. A Unit whose nomeEsercitatore is null or empty
     * (TextUtils.isEmpty covers both) is a plain lesson row (0); otherwise it is a teacher sub-row
     * (2).
     */
    public int getItemViewType(int position) {
        if (getItem(position) instanceof CourseDetail.Unit) {
            if (TextUtils.isEmpty( ((CourseDetail.Unit)getItem(position)).nomeEsercitatore ))
                return 0;
            else
                return 2;
        }
        if (getItem(position) instanceof TimeLesson)
            return 3;
        return 1;
    }

    public boolean isEnabled(int position) {
        // Header rows (type 1) cannot be clicked; all other row types can.
        return getItemViewType(position) != 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        int type = getItemViewType(position);
        View v = convertView;
        if (v == null) {
            // Types 0 and 3 inflate the same lesson layout, but they are still counted as separate
            // view types.
            switch (type ) {
                case 0:
                    v = mInflater.inflate(R.layout.list_lesson_item, parent, false);
                    break;
                case 1:
                    v = mInflater.inflate(R.layout.list_exercises_item, parent, false);
                    break;
                case 2:
                    v = mInflater.inflate(R.layout.list_exercises_sub_item, parent, false);
                    break;
                case 3:
                    v = mInflater.inflate(R.layout.list_lesson_item, parent, false);
            }
        }
        // A layout may lack the tableMore icon, so each case null-checks it before attaching a
        // click listener.
        ImageView tableMore = v.findViewById(R.id.tableMore);
        switch (type) {
            case 3:
                TimeLesson timeLesson = (TimeLesson) item;
                TextView unitDay0 = v.findViewById(R.id.unitDay);
                TextView unitRoom0 = v.findViewById(R.id.unitRoom);
                TextView unitHours0 = v.findViewById(R.id.unitHours);
                // Lowercasing and then capitalizing normalises the day name, e.g. "LUNEDI" becomes
                // "Lunedi". Because toLowerCase is called on giorno, it must not be null.
                unitDay0.setText(StringUtils.capitalize(timeLesson.giorno.toLowerCase()));
                unitRoom0.setText(timeLesson.descAula);
                unitHours0.setText(timeLesson.ora);
                if (tableMore != null)
                    tableMore.setOnClickListener(view -> showPoiInformation(timeLesson.codAula));
            break;
            case 0:
                CourseDetail.Unit unit = (CourseDetail.Unit) item;
                TextView unitDay = v.findViewById(R.id.unitDay);
                TextView unitRoom = v.findViewById(R.id.unitRoom);
                TextView unitHours = v.findViewById(R.id.unitHours);
                unitDay.setText(StringUtils.capitalize(unit.nomeGiorno.toLowerCase()));
                unitRoom.setText(unit.descrAula);
                // Builds the time followed by the localized length label and the duration in
                // brackets, e.g. ora "9:00" and durata "2" give "9:00 (<label> 2)".
                unitHours.setText(String.format("%1$s (%2$s)", unit.ora, String.format("%1$s %2$s", v.getContext().getString(R.string.COURSE_detail_lesson_length), unit.durata) ));
                if (tableMore != null)
                    tableMore.setOnClickListener(view -> showPoiInformation(unit.aula));
                break;
            case 2:
                CourseDetail.Unit unit2 = (CourseDetail.Unit) item;
                TextView unitDay2 = v.findViewById(R.id.unitDay);
                TextView unitRoom2 = v.findViewById(R.id.unitRoom);
                TextView unitTeacher= v.findViewById(R.id.unitTeacher);
                TextView unitHours2 = v.findViewById(R.id.unitHours);
                unitDay2.setText(StringUtils.capitalize(unit2.nomeGiorno.toLowerCase()));
                unitRoom2.setText(unit2.descrAula);
                unitHours2.setText(String.format("%1$s (%2$s)", unit2.ora, String.format("%1$s %2$s", v.getContext().getString(R.string.COURSE_detail_lesson_length), unit2.durata) ));
                // Shows the teacher as first name and surname joined by one space.
                unitTeacher.setText(String.format("%1$s %2$s", unit2.nomeEsercitatore, unit2.cognomeEsercitatore));
                if (tableMore != null)
                    tableMore.setOnClickListener(view -> showPoiInformation(unit2.aula));
                break;
            case 1:
                TextView exercisesHeader = v.findViewById(R.id.exercisesHeader);
                // Header items must be Strings; any other object that is neither a Unit nor a
                // TimeLesson would fail this cast.
                exercisesHeader.setText( (String)item );
                break;
        }

        return v;
    }

    /**
     * Hands the room code to IntentEvent subscribers on the default EventBus, under the key
     * "BUNDLE_STRING" and with the maps activity path as the target. The adapter opens no screen
     * itself.
     */
    private void showPoiInformation(String code) {
        Bundle b = new Bundle();
        b.putString("BUNDLE_STRING", code);
        EventBus.getDefault().post(new IntentEvent(".maps.activity.MapsActivity", b));
    }

}
