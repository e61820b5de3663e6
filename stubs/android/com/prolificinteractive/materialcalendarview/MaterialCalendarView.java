// Stand-in for material-calendarview 2.x's MaterialCalendarView: one month as a grid of days under
// a title with previous/next arrows and a week-day header. A tap on a day selects and reports it;
// the decorators style the days they choose.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.WeekFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    private static final int WEEKS = 6;

    private final TextView mTitle;
    private final TextView[] mCells = new TextView[WEEKS * 7];
    private final DayOfWeek mFirstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
    private final List<DayViewDecorator> mDecorators = new ArrayList<>();
    private LocalDate mMonth = LocalDate.now().withDayOfMonth(1);
    private CalendarDay mSelectedDay;
    private OnDateSelectedListener mDateListener;
    private OnMonthChangedListener mMonthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        header.addView(createCell("<"), new LayoutParams(cellHeight, cellHeight));
        mTitle = createCell("");
        header.addView(mTitle, new LayoutParams(0, cellHeight, 1));
        header.addView(createCell(">"), new LayoutParams(cellHeight, cellHeight));
        // Only these two arrows change the month; the real widget also moves between months by
        // swiping.
        header.getChildAt(0).setOnClickListener(v -> changeMonth(-1));
        header.getChildAt(2).setOnClickListener(v -> changeMonth(1));
        addView(header);

        LinearLayout weekDays = new LinearLayout(context);
        for (int i = 0; i < 7; i++)
            weekDays.addView(createCell(mFirstDayOfWeek.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault())),
                    new LayoutParams(0, cellHeight, 1));
        addView(weekDays);

        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                TextView cell = createCell("");
                cell.setOnClickListener(v -> onDayTapped((CalendarDay) v.getTag()));
                mCells[week * 7 + i] = cell;
                row.addView(cell, new LayoutParams(0, cellHeight, 1));
            }
            addView(row);
        }
        showMonth();
    }

    private TextView createCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        return cell;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        mDateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mMonthListener = listener;
    }

    public void addDecorators(DayViewDecorator... decorators) {
        Collections.addAll(mDecorators, decorators);
        decorateDays();
    }

    private void changeMonth(int months) {
        mMonth = mMonth.plusMonths(months);
        showMonth();
        if (mMonthListener != null)
            mMonthListener.onMonthChanged(this, CalendarDay.from(mMonth));
    }

    private void onDayTapped(CalendarDay day) {
        // Empty cells keep their listener but have no day.
        if (day == null)
            return;
        mSelectedDay = day;
        decorateDays();
        if (mDateListener != null)
            mDateListener.onDateSelected(this, day, true);
    }

    /**
     * Fills the grid with the days of mMonth; cells before its first and after its last day stay
     * empty.
     */
    private void showMonth() {
        mTitle.setText(mMonth.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())));
        int offset = (mMonth.getDayOfWeek().getValue() - mFirstDayOfWeek.getValue() + 7) % 7;
        for (int i = 0; i < mCells.length; i++) {
            int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= mMonth.lengthOfMonth();
            mCells[i].setTag(inMonth ? CalendarDay.from(mMonth.withDayOfMonth(day)) : null);
            mCells[i].setClickable(inMonth);
        }
        decorateDays();
    }

    /**
     * Gives each day the drawable and spans of the decorators that choose it. A selected day
     * without a drawable of its own gets a plain circle.
     */
    private void decorateDays() {
        for (TextView cell : mCells) {
            CalendarDay day = (CalendarDay) cell.getTag();
            if (day == null) {
                cell.setText("");
                cell.setBackground(null);
                cell.setSelected(false);
                continue;
            }
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : mDecorators)
                if (decorator.shouldDecorate(day))
                    decorator.decorate(facade);

            SpannableString text = new SpannableString(String.valueOf(day.getDay()));
            for (Object span : facade.spans)
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cell.setText(text);

            boolean selected = day.equals(mSelectedDay);
            Drawable background = facade.selectionDrawable;
            if (background != null && background.getConstantState() != null)
                background = background.getConstantState().newDrawable(getResources()).mutate();
            // A selected day with no drawable from a decorator gets this fixed grey circle,
            // whereas the real widget uses its selection colour.
            if (background == null && selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(0x55888888);
                background = circle;
            }
            cell.setBackground(background);
            cell.setSelected(selected);
        }
    }
}
