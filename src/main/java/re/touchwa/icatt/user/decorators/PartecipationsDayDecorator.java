/*
 * Marks the calendar days in a given list with an icon and a text colour chosen by a participation
 * state code. The constructor resolves both once. The calendar then calls shouldDecorate for each
 * day and decorate for the matching days. Every listed day gets the same icon and colour.
 */
package re.touchwa.icatt.user.decorators;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import it.bhuman.icatt.R;

import java.util.List;

public class PartecipationsDayDecorator implements DayViewDecorator {

    private List<CalendarDay> dates = null;
    private Drawable image;
    private int state;
    private int color;
    private Activity mActivity;

    @SuppressLint("NewApi")
    public PartecipationsDayDecorator(Activity context, List<CalendarDay> dates, int state) {
        this.mActivity = context;
        this.state = state;

        // Grey is the default text colour; only states 0 and 99 switch it to the primary colour.
        color = context.getResources().getColor(R.color.colorGrayList);

        // State -1 uses the current icon, 1 and 5 share the confirmed icon, 9 uses the refused
        // icon and 99 the rebookable one. Any other value leaves image unset.
        switch(state) {
            case -1:
                image = context.getResources().getDrawable(R.drawable.participations_current_icon);
                break;

            case 0: // da confermare
                image = context.getResources().getDrawable(R.drawable.participations_to_confirm_icon);
                color = context.getResources().getColor(R.color.colorPrimary);
                break;

            case 1: // confermato
            case 5:
                image = context.getResources().getDrawable(R.drawable.participations_confirmed_icon);
                break;

            case 9: // respinta
                image = context.getResources().getDrawable(R.drawable.participations_refused_icon);
                break;

            case 99:
                image = context.getResources().getDrawable(R.drawable.participations_rebookable_icon);
                color = context.getResources().getColor(R.color.colorPrimary);
                break;
        }

        this.dates = dates;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The list's contains does the matching, so days match by CalendarDay equality.
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {

        // The icon becomes the selection background and the colour is applied to the day label as
        // a span.
        view.setSelectionDrawable(image);
        view.addSpan(new ForegroundColorSpan(color));
    }
}
