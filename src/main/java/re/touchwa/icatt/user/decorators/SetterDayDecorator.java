/*
 * Gives one day a selection drawable chosen by a state code: the confirmed icon for states 1 and
 * 5, the refused icon for 9, and nothing for other states. Both drawables are loaded once in the
 * constructor.
 */
package re.touchwa.icatt.user.decorators;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import it.bhuman.icatt.R;

/**
 * Decorates a single day with a selection drawable depending on its state
 */
public class SetterDayDecorator implements DayViewDecorator {

    private CalendarDay date;
    private int state;
    private Drawable confirm, refuse;

    public SetterDayDecorator(Activity context) {
        this.refuse = context.getResources().getDrawable(R.drawable.participations_refused_icon);
        this.confirm = context.getResources().getDrawable(R.drawable.participations_confirmed_icon);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The comparison is by reference, so only the exact CalendarDay object held in date
        // matches, not another object for the same day.
        return day == date;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // States other than 1, 5 and 9 leave the day's drawable unchanged.
        switch(state) {
            case 1: // confermato
            case 5:
                view.setSelectionDrawable(confirm);
                break;

            case 9: // respinta
                view.setSelectionDrawable(refuse);
                break;
        }
    }
}
