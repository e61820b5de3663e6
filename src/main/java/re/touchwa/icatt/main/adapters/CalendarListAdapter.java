/*
 * Binds a list of calendar events to RecyclerView rows, one inflated list_calendar_item row per
 * CalendarEventCourse, for the day given at construction. onBindViewHolder first derives a type
 * label, a location text and several visibility flags from the event's boolean fields. It then
 * fills and shows or hides the row's views, so state left on a recycled row is overwritten.
 * Tapping the teacher, classroom or presence-confirmation text goes to an optional
 * CalendarClickListener, which receives the row container, tagged with its course.
 */
package re.touchwa.icatt.main.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.interfaces.CalendarClickListener;
import re.touchwa.icatt.models.CalendarEventCourse;
import re.touchwa.icatt.remoteexams.RemoteExamsManager;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.util.ViewUtils;

public class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.ViewHolder> {
    /**
     * The context is kept to read session state and strings during binding.
     */
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Holds the list reference the caller passed in, not a copy, so changes the caller makes to
     * that list are seen here once the adapter is notified.
     */
    private ArrayList<CalendarEventCourse> mCourses = new ArrayList<>();
    private CalendarClickListener mListener = null;
    /**
     * Formatted once as dd/MM/yyyy from the constructor's time, then compared by plain string
     * equality with each event's dataEvento, so a match needs dataEvento in exactly that format.
     */
    private String mCurrDate = "";


    public CalendarListAdapter(Context context, ArrayList<CalendarEventCourse> data, long time) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mCourses = data;
        mCurrDate = Utils.parseDateTimeFromFormat(time, "dd/MM/yyyy");
    }

    /**
     * Optional; every click handler checks for null, so rows bind and tap safely before a listener
     * is set.
     */
    public void setListener(CalendarClickListener listener){
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.list_calendar_item, parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Resources res = viewHolder.itemView.getResources();
        int pos = viewHolder.getAdapterPosition();
        final CalendarEventCourse course = mCourses.get(pos);


        String appCourseType = res.getString(R.string.CALENDAR_lesson);
        boolean imgVisible = false;
        boolean showPresenceToConfirm;
        String appLocation = course.descAula;

        // Both exam-mode lines are hidden first because rows are recycled; only exam rows make
        // them visible again further down.
        viewHolder.modAppello.setVisibility(View.GONE);
        viewHolder.modScelta.setVisibility(View.GONE);

        // The type label is chosen in layers: lesson by default, then exam or exercise, then
        // suspension, extraordinary lesson or classroom change. Exams never ask to confirm
        // presence.
        if(course.appello){
            appCourseType = res.getString(R.string.CALENDAR_exam);
            showPresenceToConfirm = false;
        } else{
            if(course.esercitazione){
                appCourseType = res.getString(R.string.CALENDAR_exercise);
            }

            showPresenceToConfirm = true;
        }


        boolean alphaCell = false;
        // Suspension has priority over extraordinary and classroom change. It hides presence
        // confirmation, shows the marker icon and dims the row. Example: a suspended exercise ends
        // with the suspended-lesson label and alpha 0.6.
        if(course.sospensione){
            appCourseType = res.getString(R.string.CALENDAR_suspended_lesson);
            showPresenceToConfirm = false;
            imgVisible = true;
            alphaCell = true;
        } else{
            if(course.straordinario){
                appCourseType = res.getString(R.string.CALENDAR_extraordinary_lesson);

                showPresenceToConfirm = true;
                imgVisible = true;
            } else if(course.cambioAula){
                appCourseType = res.getString(R.string.CALENDAR_classroom_change);
                String classroomText = res.getString(R.string.CALENDAR_classroom_change_text).toUpperCase();
                appLocation = String.format("%s %s", classroomText, course.descAula);
                showPresenceToConfirm = true;
                imgVisible = true;
            }
        }

        // The row asks the user to confirm presence only when all four conditions hold: the event
        // is on the adapter's date, it has a known classroom id (not -1), the user is not a Rome
        // Evo user, and showPresenceToConfirm survived the layering above.
        boolean userEvoRome = SessionManager.getInstance(TWRApplicationBase.getCurrentContext()).isRomeUserEvo();
        // la conferma presenza riguarda solo gli eventi di oggi con aula nota
        if(mCurrDate.equals(course.dataEvento) && course.idCalendarioAula != -1 && !userEvoRome) {
            if(!showPresenceToConfirm)
                viewHolder.classroomPresenceToConfirm.setVisibility(View.GONE);
            else
                viewHolder.classroomPresenceToConfirm.setVisibility(View.VISIBLE);
        } else {
            viewHolder.classroomPresenceToConfirm.setVisibility(View.GONE);
        }

        //********************* def desc integrato ***************************************
        String defDescInteg = "";

        String icattTeacherText = "";
        String icattTeacherCode = "";

        // With both unit and teacher present, the two are joined into courseUnitName at once. With
        // only one present, that one is kept in defDescInteg and written to the view later.
        if(!TextUtils.isEmpty(course.descUnitaDidattica) && !TextUtils.isEmpty(course.descDocente)) {
            ViewUtils.concatenateStringsWithDivider(viewHolder.courseUnitName, course.descUnitaDidattica, course.descDocente);
        } else if(TextUtils.isEmpty(course.descUnitaDidattica)) {
            defDescInteg = String.format("%s", course.descDocente);
        } else if(TextUtils.isEmpty(course.descDocente)) {
            defDescInteg = String.format("%s", course.descUnitaDidattica);
        }

        viewHolder.courseFromHour.setText(course.oraInizio);
        viewHolder.courseToHour.setText(course.oraFine);

        String uppTitle = "";
        String partizionamento = "";
        if(course.appello){
            // An exam title gets the prefix, which is added to the course name later; a non-empty
            // uppTitle also marks the row as an exam for the examType logic.
            uppTitle = res.getString(R.string.PREFIX_TITLE) + " ";

            String modeTextShort = RemoteExamsManager.getModeAvaibleLabelShort(course.flgPresRemoto);
            viewHolder.modAppello.setText(res.getString(R.string.EXAM_MODE_DETAIL_exam_mode) + " " + modeTextShort);
            // The selected mode falls back to the on-site label when no choice is recorded; both
            // mode lines show only when flgPresRemoto is positive, otherwise just the exam-mode
            // line.
            String selectedModeCzText = res.getString(R.string.EXAM_MODE_on_site);
            if(course.modSvolgimentoScelta != null){
                selectedModeCzText = RemoteExamsManager.getModeLabel(course.modSvolgimentoScelta);
            }
            viewHolder.modScelta.setText(res.getString(R.string.EXAM_MODE_DETAIL_selected_mode) + " " + selectedModeCzText);

            if(course.flgPresRemoto > 0) {
                viewHolder.modAppello.setVisibility(View.VISIBLE);
                viewHolder.modScelta.setVisibility(View.VISIBLE);
            } else {
                viewHolder.modAppello.setVisibility(View.VISIBLE);
            }


            // Runs after the suspension layering, so its label wins for exams. Example: a
            // suspended exam with code "C" shows the exam-queue label but stays dimmed.
            // Partitioning text is built only when partizionamantoAppello is non-empty; unknown
            // codes keep the earlier label and clear it.
            switch (course.codTipoAppello){
                case "A":
                    appCourseType = res.getString(R.string.COURSE_TYPE_exam_call);
                    if(!course.partizionamantoAppello.isEmpty()) {
                        partizionamento = res.getString(R.string.COURSE_TYPE_exam_call_one_row) + " " + course.partizionamantoAppello;
                    }else
                        partizionamento = "";
                    break;
                case "C":
                    appCourseType = res.getString(R.string.COURSE_TYPE_exam_queue);
                    if(!course.partizionamantoAppello.isEmpty()) {
                        partizionamento = res.getString(R.string.COURSE_TYPE_exam_queue_one_row) + " " + course.partizionamantoAppello;
                    }else
                        partizionamento = "";
                    break;
                case "P":
                    appCourseType = res.getString(R.string.COURSE_TYPE_pre_test);
                    if(!course.partizionamantoAppello.isEmpty()) {
                        partizionamento = res.getString(R.string.COURSE_TYPE_pre_test_one_row) + " " + course.partizionamantoAppello;
                    }else
                        partizionamento = "";
                    break;
                default:
                    partizionamento = "";
                    break;
            }
        }

        viewHolder.courseType.setText(appCourseType);


        // in base allo user cambia il campo mostrato
        String userCourseName;
        // Medicine Rome users see the integrated course as the title, the teaching in
        // disciplineDesc, and the group-select label as the teacher line, with that whole label
        // passed as the link text. Other users see the teaching as title, and only the edit word
        // is passed as the link text.
        if(SessionManager.getInstance(mContext).isMedicineRomeUser())
            {



                userCourseName = course.descCorsoIntegrato.toUpperCase();


                viewHolder.disciplineDesc.setText(course.descInsegnamento.toUpperCase());

                icattTeacherText = res.getString(R.string.GROUP_label_select_group);
            icattTeacherCode = icattTeacherText;
        }
        else {
            userCourseName = course.descInsegnamento.toUpperCase();
            icattTeacherText =  String.format(   "%s %s", res.getString(R.string.CALENDAR_teacher_change_text), res.getString(R.string.edit));
            icattTeacherCode = res.getString(R.string.edit);
        }


        // examType is shown only for exams, then hidden again when the partitioning text is empty,
        // for example an "A" exam with no partitioning.
        if(!uppTitle.isEmpty()) {
            userCourseName = uppTitle + userCourseName;
            viewHolder.examType.setText(partizionamento);
            viewHolder.examType.setVisibility(View.VISIBLE);
        }else {
            viewHolder.examType.setVisibility(View.GONE);
        }

        // senza partizionamento examType resta vuoto
        if(viewHolder.examType.getText().length() == 0)
            viewHolder.examType.setVisibility(View.GONE);


        viewHolder.courseName.setText(userCourseName);
        if(!TextUtils.isEmpty(defDescInteg)) viewHolder.courseUnitName.setText(defDescInteg);
        viewHolder.courseTeacher.setText(icattTeacherText);
        // The teacher line is hidden for exams, for events without a teacher code, and for events
        // without teaching units.
        if(TextUtils.isEmpty(course.codDocente) || mCourses.get(position).teachingUnits.isEmpty() || course.appello) {

            viewHolder.courseTeacher.setVisibility(View.GONE);
        }
        else{
            viewHolder.courseTeacher.setVisibility(View.VISIBLE);
        }


        // The location block hides entirely only for an event with no classroom code that is also
        // not remote (flgPresRemoto 0); otherwise it shows, and only the pin icon drops when there
        // is no location text.
        if(TextUtils.isEmpty(course.codAula) && course.flgPresRemoto == 0){
            viewHolder.courseIcon.setVisibility(View.GONE);
            viewHolder.courseLocation.setVisibility(View.GONE);
        }else{
            viewHolder.courseIcon.setVisibility(View.VISIBLE);
            viewHolder.courseLocation.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(appLocation)) {
                viewHolder.courseIcon.setVisibility(View.GONE);
            } else {
                viewHolder.courseLocation.setText(appLocation);
            }
        }


        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without the marker
        // stay aligned.
        if(!imgVisible) viewHolder.iconImage.setVisibility(View.INVISIBLE);
        else viewHolder.iconImage.setVisibility(View.VISIBLE);


        if(TextUtils.isEmpty(appCourseType)) {
            viewHolder.courseType.setVisibility(View.GONE);
        } else {
            viewHolder.courseType.setVisibility(View.VISIBLE);
        }

        // Alpha is reset to 1 on every non-suspended bind so a recycled row from a suspended event
        // does not stay dimmed.
        if(alphaCell){
            viewHolder.cellContainer.setAlpha((float) 0.6);
        } else {
            viewHolder.cellContainer.setAlpha((float) 1);
        }

        // Each click span reports to the listener together with the row container. Teacher and
        // classroom taps pass the adapter position, while presence confirmation passes the event's
        // classroom-calendar id.
        ViewUtils.linkifyTextInTextViewWithUnderline(viewHolder.courseTeacher, icattTeacherCode, res.getColor(R.color.colorPrimary), new ClickableSpan() {
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onTeacherClicked(viewHolder.cellContainer, pos);
                }
            }
        });

        ViewUtils.linkifyTextInTextViewWithUnderline(viewHolder.courseLocation, course.descAula, res.getColor(R.color.colorPrimary), new ClickableSpan() {
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onClassroomClicked(viewHolder.cellContainer, pos);
                }
            }
        });

        ViewUtils.linkifyTextInTextViewWithUnderline(viewHolder.classroomPresenceToConfirm, mContext.getString(R.string.CONFIRM_PRESENCE_confirm_presence_in_classroom), res.getColor(R.color.colorAccent), new ClickableSpan() {
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onConfirmPresenceClicked(viewHolder.cellContainer, course.idCalendarioAula);
                }
            }
        });

        // The course is stored on the container under tag_item, so a listener given that container
        // can read back the bound event.
        viewHolder.cellContainer.setTag(R.id.tag_item, course);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if (mCourses == null) return 0;
        return mCourses.size();
    }



    //************************* VIEWHOLDER ******************************************************

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * View references are looked up once per inflated row and reused on every bind of this
         * holder.
         */
        AppCompatImageView iconImage;
        AppCompatTextView courseType;
        AppCompatTextView courseFromHour;
        AppCompatTextView courseToHour;
        AppCompatTextView courseName;
        AppCompatTextView courseUnitName;
        AppCompatTextView modAppello;
        AppCompatTextView modScelta;
        AppCompatTextView disciplineDesc;
        AppCompatImageView courseIcon;
        AutofitTextView courseLocation;
        AppCompatTextView courseTeacher;
        LinearLayout cellContainer;
        AppCompatTextView examType;
        AppCompatTextView classroomPresenceToConfirm;


        public ViewHolder(View itemView) {
            super(itemView);
            iconImage = (AppCompatImageView) itemView.findViewById(R.id.iconImage);
            courseType = (AppCompatTextView) itemView.findViewById(R.id.courseType);
            courseFromHour = (AppCompatTextView) itemView.findViewById(R.id.courseFromHour);
            courseToHour = (AppCompatTextView) itemView.findViewById(R.id.courseToHour);
            courseName = (AppCompatTextView) itemView.findViewById(R.id.courseName);
            courseUnitName = (AppCompatTextView) itemView.findViewById(R.id.integr_course_desc);
            modAppello = (AppCompatTextView) itemView.findViewById(R.id.mod_appello);
            modScelta = (AppCompatTextView) itemView.findViewById(R.id.mod_scelta);
            disciplineDesc = (AppCompatTextView) itemView.findViewById(R.id.discipline_desc);
            courseIcon = (AppCompatImageView) itemView.findViewById(R.id.courseIcon);
            courseLocation = (AutofitTextView) itemView.findViewById(R.id.courseLocation);
            courseTeacher = (AppCompatTextView) itemView.findViewById(R.id.courseTeacher);
            cellContainer = (LinearLayout) itemView.findViewById(R.id.cellContainer);
            examType = (AppCompatTextView) itemView.findViewById(R.id.exam_type);
            classroomPresenceToConfirm = (AppCompatTextView) itemView.findViewById(R.id.classroom_presence_to_confirm);

        }

    }
}
