/*
 * Binds a list of ClassroomEvent objects into rows that reuse the calendar item layout, showing
 * only the start and end times and the room name. On every bind it hides the course-specific
 * views. The room name becomes an underlined link. A tap on it forwards the row's container view
 * and position to the CalendarClickListener given through setListener, when one is set. The
 * constructor keeps a reference to the caller's list, and each bind reads from that same list.
 */
package re.touchwa.icatt.freeclassrooms.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import re.touchwa.icatt.interfaces.CalendarClickListener;
import re.touchwa.icatt.models.ClassroomEvent;
import re.touchwa.icatt.util.ViewUtils;

public class FreeClassroomsAdapter extends RecyclerView.Adapter<FreeClassroomsAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * The constructor overwrites this with its argument, which may be null; getItemCount treats
     * null as zero rows.
     */
    private List<ClassroomEvent> mFreeClassroomsList = new ArrayList<>();
    /**
     * Null until setListener is called; taps on the room link are ignored while it stays null.
     */
    private CalendarClickListener mListener = null;

    public FreeClassroomsAdapter(Context context, List<ClassroomEvent> classroomsList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mFreeClassroomsList = classroomsList;
    }

    @Override
    public FreeClassroomsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params from the XML root apply.
        View view = mInflater.inflate(R.layout.list_calendar_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * The click handler reads this field at tap time, so a listener set after rows were bound
     * still receives their taps.
     */
    public void setListener(CalendarClickListener listener){
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(final FreeClassroomsAdapter.ViewHolder holder, final int position) {
        Resources res = holder.itemView.getResources();

        ClassroomEvent event = mFreeClassroomsList.get(position);

        holder.courseFromHour.setText(event.oraInizio);
        holder.courseToHour.setText(event.oraFine);
        // Each bind hides the same set of views and nothing here makes them visible again, so a
        // recycled holder always shows only the times and the room.
        holder.iconImage.setVisibility(View.GONE);
        holder.courseType.setVisibility(View.GONE);
        holder.verticalSeparator.setBackgroundColor(res.getColor(R.color.colorPrimary60));
        holder.courseName.setVisibility(View.GONE);
        holder.disciplineDesc.setVisibility(View.GONE);
        holder.courseUnitName.setVisibility(View.GONE);
        holder.courseTeacher.setVisibility(View.GONE);
        holder.examType.setVisibility(View.GONE);
        holder.classroomPresenceToConfirm.setVisibility(View.GONE);

        // Removes every occurrence of the room code followed by a dash. For example, codAula "A12"
        // and desAula "A12-Aula Magna" give "Aula Magna"; without that prefix the description
        // stays unchanged.
        String room = event.desAula.replace(event.codAula + "-", "");
        holder.courseLocation.setText(room);
        // Turns the whole room text into a link in the primary colour, whose click goes through
        // the span defined below.
        ViewUtils.linkifyTextInTextViewWithUnderline(holder.courseLocation, room, res.getColor(R.color.colorPrimary), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // position is the one captured when this row was bound, so it indexes the list as
                // it stood at bind time.
                if(mListener != null)
                    mListener.onClassroomClicked(holder.cellContainer, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to the constructor.
        if (mFreeClassroomsList == null)
            return 0;
        else
            return mFreeClassroomsList.size();
    }

    /**
     * View Holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        /**
         * Passed to the listener as the clicked view when the room link is tapped.
         */
        LinearLayout cellContainer;
        AppCompatTextView courseFromHour;
        AppCompatTextView courseToHour;
        AppCompatImageView iconImage;

        AppCompatTextView classroomPresenceToConfirm;
        AppCompatTextView courseType;
        View verticalSeparator;
        AppCompatTextView courseName;
        AppCompatTextView disciplineDesc;
        AppCompatTextView courseUnitName;
        AppCompatTextView courseTeacher;
        AppCompatTextView examType;
        AppCompatImageView courseIcon;
        AutofitTextView courseLocation;

        public ViewHolder(View view) {
            super(view);

            // Views are looked up once per holder, so later binds reuse these references instead
            // of searching the row again.
            cellContainer = view.findViewById(R.id.cellContainer);
            courseFromHour = view.findViewById(R.id.courseFromHour);
            courseToHour = view.findViewById(R.id.courseToHour);
            iconImage = view.findViewById(R.id.iconImage);
            courseType = view.findViewById(R.id.courseType);
            verticalSeparator = view.findViewById(R.id.vertical_separator);
            courseName = view.findViewById(R.id.courseName);
            disciplineDesc = view.findViewById(R.id.discipline_desc);
            courseUnitName = view.findViewById(R.id.integr_course_desc);
            courseTeacher = view.findViewById(R.id.courseTeacher);
            examType = view.findViewById(R.id.exam_type);
            courseIcon = view.findViewById(R.id.courseIcon);
            courseLocation = view.findViewById(R.id.courseLocation);
            classroomPresenceToConfirm = view.findViewById(R.id.classroom_presence_to_confirm);
        }
    }
}
