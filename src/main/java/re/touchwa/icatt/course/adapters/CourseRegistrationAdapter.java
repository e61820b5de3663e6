/*
 * Drives the appeal registration list, whose elements are section headers (String), selectable
 * rows (a Teacher or a CourseDetail.Appeal) and a register button (Integer), each with its own
 * layout. Tapping an appeal row stores it as the selected appeal and redraws the list so only that
 * radio button is checked. The button then writes the chosen exam mode into the Course and posts
 * an AppealRegistrationEvent with the selected appeal and teacher on the default EventBus. If no
 * appeal has been chosen, it posts an ErrorEvent instead.
 */
package re.touchwa.icatt.course.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.course.events.AppealRegistrationEvent;
import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.models.Teacher;
import re.touchwa.icatt.util.Utils;

public class CourseRegistrationAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Object> list = new ArrayList<>();
    /**
     * Set by onItemClick and compared by reference in getView to decide which radio button is
     * checked.
     */
    private CourseDetail.Appeal mSelectedAppeal = null;
    private Course mCourse = null;
    /**
     * Set whenever a Teacher row is bound in getView, not by a tap.
     */
    private Teacher mSelectedTeacher = null;
    private AlertDialog remDialog = null;

    public CourseRegistrationAdapter(Context context, ArrayList<Object> arrayList, Course course)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        list = arrayList;
        mCourse = course;
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i)
    {
        return list.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover the three values getItemViewType returns, so ListView hands back only a
        // recycled view of the same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position)
    {
        Object obj = getItem(position);

        // Strings are headers (0), Integers the button row (2), and any other object a selectable
        // row (1).
        if(obj instanceof String)
            return 0;
        else if(obj instanceof Integer)
            return 2;
        else
            return 1;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Only selectable rows are clickable in the ListView; headers and the button row are not.
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup)
    {
        Object obj = getItem(i);
        int type = getItemViewType(i);

        // A recycled view is reused as is, which relies on its view type matching the layout
        // inflated here.
        if(view == null)
        {
            if(type == 0)
            {
                view = mInflater.inflate(R.layout.list_course_registration_header_item, viewGroup, false);
            }
            else if(type == 1)
            {
                view = mInflater.inflate(R.layout.list_course_registration_select_item, viewGroup, false);
            }
            else if(type == 2)
            {
                view = mInflater.inflate(R.layout.list_course_registration_button_item, viewGroup, false);
            }
        }

        if(type == 0)
        {
            String string = ((String)obj);

            TextView textView = ((TextView)view.findViewById(R.id.textView));
            textView.setText(string);
        }
        else if(type == 1)
        {
            AppCompatRadioButton radioButton = ((AppCompatRadioButton)view.findViewById(R.id.radioButton));
            TextView textView = ((TextView)view.findViewById(R.id.textView));
            TextView examModeTextView = (TextView)view.findViewById(R.id.exma_mode_label);

            // A Teacher row is drawn checked and, once bound, becomes the teacher sent with the
            // registration.
            if(obj instanceof Teacher)
            {
                mSelectedTeacher = (Teacher) obj;
                Utils.generateTextWithCalligraphy(textView, mSelectedTeacher.getFullName().toUpperCase(), "Roboto-Bold");
                textView.setTextColor(getResources().getColor(R.color.blueButton));
                radioButton.setChecked(true);

                textView.setLineSpacing(0, 1f);
            }
            else if(obj instanceof CourseDetail.Appeal)
            {
                CourseDetail.Appeal appeal = (CourseDetail.Appeal) obj;

                String hour = String.format(getResources().getString(R.string.COURSE_detail_appeal_hours), appeal.ora);
                Utils.generateTextWithCalligraphyColorsAndRelativeSpan(textView, "%1$s\n%2$s",appeal.dataFormattata, hour.toUpperCase(), "Roboto-Bold", "Roboto-Regular", getResources().getColor(R.color.blueButton), getResources().getColor(R.color.colorAccent), 0.75F);

                // Reference comparison: only the exact Appeal instance stored by onItemClick is
                // checked.
                if(appeal != mSelectedAppeal)
                    radioButton.setChecked(false);
                else
                    radioButton.setChecked(true);

                textView.setLineSpacing(0, 1.4f);

                String modeStr = "(*)";

                // 0 shows the online label, 1 on-site and online joined by a slash, 2 on-site; any
                // other value leaves the text "(*)".
                switch(appeal.modAppPresRemoto)
                {
                    case 0:
                        modeStr = modeStr.replace("*", mContext.getString(R.string.EXAM_MODE_online));
                        break;
                    case 1:
                        modeStr = modeStr.replace("*", mContext.getString(R.string.EXAM_MODE_on_site) + "/" + mContext.getString(R.string.EXAM_MODE_online));
                        break;
                    case 2:
                        modeStr = modeStr.replace("*", mContext.getString(R.string.EXAM_MODE_on_site));
                        break;
                }

                examModeTextView.setText(modeStr);
            }

            //Color item
            if(i%2 == 0)
                view.setBackgroundResource(R.color.childOddBackground);
            else
                view.setBackgroundResource(R.color.childEvenBackground);

            // Rows handle their own clicks and forward them to onItemClick with this row's index;
            // the cast assumes the parent is an AdapterView such as the hosting ListView.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onItemClick((AdapterView)viewGroup, view, i, getItemId(i));
                }
            });
        }
        else if(type == 2)
        {
            AppCompatButton button = ((AppCompatButton)view.findViewById(R.id.appCompatButton));

            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CourseDetail.Appeal appeal = getSelectedAppeal();

                    if(appeal == null)
                    {
                        EventBus.getDefault().post(new ErrorEvent(getResources().getString(R.string.ERROR_must_select_an_appeal)));
                        return;
                    }

                    // Example: an appeal with mode 2 sets the course to mode 2 and choice "P"; an
                    // appeal with mode 0 or a negative value sets mode 0 and choice "R".
                    if(appeal.modAppPresRemoto > 0)
                    {
                        mCourse.modAppPresRemoto = mSelectedAppeal.modAppPresRemoto;
                        mCourse.modSvolgimentoScelta = "P";

                        canProceed();
                    }
                    else
                    {
                        mCourse.modAppPresRemoto = 0;
                        mCourse.modSvolgimentoScelta = "R";

                        canProceed();
                    }
                }
            });
        }

        return view;
    }

    private void canProceed()
    {
        // Posts the currently stored appeal and teacher; the teacher is null if no Teacher row has
        // been bound.
        EventBus.getDefault().post(new AppealRegistrationEvent(getSelectedAppeal(), getSelectedTeacher()));
    }

    private Resources getResources()
    {
        return mInflater.getContext().getResources();
    }

    public CourseDetail.Appeal getSelectedAppeal()
    {
        return mSelectedAppeal;
    }

    public Teacher getSelectedTeacher()
    {
        return mSelectedTeacher;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        Object obj = getItem(i);

        // Taps on non-appeal rows leave the selection unchanged.
        if(obj instanceof CourseDetail.Appeal)
        {
            mSelectedAppeal = (CourseDetail.Appeal) obj;
            // Redrawing rebinds each visible appeal row, so the previously checked radio button is
            // cleared.
            notifyDataSetChanged();
        }
    }
}
