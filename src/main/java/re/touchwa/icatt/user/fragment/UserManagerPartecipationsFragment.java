package re.touchwa.icatt.user.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import it.bhuman.icatt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Period;
import org.threeten.bp.format.DateTimeFormatter;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.requests.TWRUserEditPartecipationState;
import re.touchwa.icatt.requests.TWRUserPartecipationsList;
import re.touchwa.icatt.user.decorators.PartecipationsDayDecorator;
import re.touchwa.icatt.user.decorators.SetterDayDecorator;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class UserManagerPartecipationsFragment extends TWRFragment implements Closure, OnDateSelectedListener {
    private MaterialCalendarView mPartecipantionsCalendarView;
    private String[] mCurrDateItems = null;
    private Date mCurrDate;
    private LocalDate mCurrentDate = null;
    private LocalDate mCurrlocalDate;
    private CalendarDay mSelectedDate = null;
    private CalendarDay mDateToLabel;
    private int mCurrState = -1;
    private String mMessage = "";
    private boolean mIsModalDialog = false;

    private MaterialDialog mDialog;
    MaterialDialog.Builder mBuilder;
    private List<CalendarDay> mDayCurrentDayList = new ArrayList<>();
    private List<CalendarDay> mDayToConfirmList = new ArrayList<>();
    private List<CalendarDay> mDayRebookedList = new ArrayList<>();
    private List<CalendarDay> mDayConfirmedList = new ArrayList<>();
    private List<CalendarDay> mDayRebookableList = new ArrayList<>();
    private List<CalendarDay> mDayRefusedList = new ArrayList<>();
    private SetterDayDecorator mSetterDayDecorator = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once and added again on every calendar refresh.
        mSetterDayDecorator = new SetterDayDecorator(mActivity);
        // One builder shared by every progress dialog this fragment shows.
        mBuilder = Utils.createProgressDialog(mActivity, null, getString(R.string.loading_data));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_manage_participants, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUser();

        TextView currYear = view.findViewById(R.id.curr_year);
        TextView currDate = view.findViewById(R.id.curr_date);
        mPartecipantionsCalendarView = view.findViewById(R.id.partecipantions_calendar_view);
        mCurrentDate = LocalDate.now();

        mPartecipantionsCalendarView.setOnDateChangedListener(this);

        mCurrlocalDate = LocalDate.now();
        mCurrDate = Calendar.getInstance().getTime();
        // The "/"-joined pattern is split below into weekday, day, month name, year and two-digit
        // month (indexes 0 to 4). Locale-dependent names must not contain "/".
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE/dd/MMMM/yyyy/MM", getResources().getConfiguration().locale);
        String todaysDate = dayFormat.format(mCurrDate.getTime());
        mCurrDateItems = todaysDate.split("/");

        currYear.setText(mCurrDateItems[3]);
        currDate.setText(Utils.toUpperCaseFirstOnly(mCurrDateItems[0]) + ", " + mCurrDateItems[1] + " " + Utils.toUpperCaseFirstOnly(mCurrDateItems[2]));
        // Loads the current month, from day 01 to its last day.
        String dataDa = getDataDa(mCurrDateItems[4], mCurrDateItems[3]);
        String dataA = getDataA(dataDa);
        loadPartecipations(dataDa, dataA);

        mPartecipantionsCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Keeps the visible month so a reload after a state change stays on it.
                mSelectedDate = date;
                String dataDa = getDataDa(date.getMonth(), String.valueOf(date.getYear()));
                String dataA = getDataA(dataDa);
                loadPartecipations(dataDa, dataA);
            }
        });
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, final CalendarDay date, boolean selected) {
        // Days before today are rejected. Today itself can still be changed.
        if (mCurrentDate.compareTo(date.getDate()) > 0) {
            Utils.createMaterialDialog(mActivity, "", TWRApplicationBase.getCurrentContext().getString(R.string.PARTICIPANTS_cant_proceed),
                    TWRApplicationBase.getCurrentContext().getString(R.string.ok), null, new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }
                    }).show();
        } else {
            mDateToLabel = date;
            // Three days before the event, quoted to the user in the refusal messages.
            final LocalDate limitDay = date.getDate().minus(Period.ofDays(3));
            final int selectedDayState = getDayState(date);

            // -1 means the day has no event, so nothing happens.
            if (selectedDayState >= 0) {
                mSelectedDate = date;
                // Day and month are not padded here, unlike the request date.
                String formattetDate = date.getDay() + "/" + date.getMonth() + "/" + date.getYear();
                String title = String.format(mActivity.getString(R.string.PARTICIPANTS_participants_on), formattetDate);

                // A rebookable day can only be booked again (state 5).
                if (selectedDayState == 99) {
                    Utils.createMaterialDialog(mActivity, title, mActivity.getString(R.string.PARTICIPANTS_rebook_day_request),
                            mActivity.getString(R.string.confirm), mActivity.getString(R.string.cancel), new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    mMessage = String.format(mActivity.getString(R.string.PARTICIPANTS_confirmation_confirmed), date.getDay(), date.getMonth(), date.getYear());
                                    setDayState(date, 5, selectedDayState);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                }
                            }).show();
                } else {
                    // Booked (1) and rebooked (5) days can only be refused, and that needs a
                    // second confirmation.
                    if (selectedDayState == 5 || selectedDayState == 1) {
                        askSecondConfirmition(selectedDayState, date);
                    } else {
                        // Pending (0) and refused (9) days: yes books (1), no refuses (9), neutral
                        // just closes.
                        MaterialDialog.Builder dialogBuilder = Utils.createMaterialDialog(mActivity, title, mActivity.getString(R.string.PARTICIPANTS_participants_quest),
                                mActivity.getString(R.string.yes), mActivity.getString(R.string.no),
                                new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        if (selectedDayState != 5) {
                                            setDayState(date, 1, selectedDayState);
                                        }
                                        mMessage = String.format(mActivity.getString(R.string.PARTICIPANTS_confirmation_confirmed), date.getDay(), date.getMonth(), date.getYear());
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        setDayState(date, 9, selectedDayState);
                                        mMessage = String.format(mActivity.getString(R.string.PARTICIPANTS_confirmation_refused), date.getDay(), date.getMonth(), date.getYear(), limitDay.getDayOfMonth(), limitDay.getMonthValue(), limitDay.getYear());
                                        // Makes exec show the result in a modal dialog instead of
                                        // a snackbar.
                                        mIsModalDialog = true;
                                    }

                                    @Override
                                    public void onNeutral(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                    }
                                });

                        dialogBuilder.neutralText(mActivity.getString(R.string.close_button_text));
                        dialogBuilder.show();
                    }
                }
            }
        }
    }

    private void askSecondConfirmition(final int selectedDayState, final CalendarDay date) {
        final LocalDate limitDay = date.getDate().minus(Period.ofDays(3));
        String refusedMessage = String.format(mActivity.getString(R.string.PARTICIPANTS_request_to_refuse_a_booked), limitDay.getDayOfMonth(), limitDay.getMonthValue(), limitDay.getYear());
        String rebookedMessge = mActivity.getString(R.string.PARTICIPANTS_request_to_refuse_a_rebooked);
        String finalMessage = (selectedDayState == 5) ? rebookedMessge : refusedMessage;

        Utils.createMaterialDialog(mActivity, mActivity.getString(R.string.PARTICIPANTS_dear_student), finalMessage,
                mActivity.getString(R.string.confirm), mActivity.getString(R.string.cancel), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        mMessage = String.format(mActivity.getString(R.string.PARTICIPANTS_confirmation_refused_no_modal), date.getDay(), date.getMonth(), date.getYear());
                        setDayState(date, 9, selectedDayState);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).show();
        // Runs as soon as the dialog is shown, not on confirm, so a refusal from this path is
        // reported with a snackbar.
        mIsModalDialog = false;
    }


    @Override
    public void exec(Object obj) {
        if (obj != null) {
            if (obj instanceof JSONObject) {
                JSONObject json = (JSONObject) obj;
                JSONArray partecipations = json.optJSONArray("Presenze");
                if (partecipations != null) {
                    try {
                        // Any exception from dismiss is logged rather than propagated, so the
                        // calendar still gets marked.
                        mDialog.dismiss();
                    } catch (Exception exception) {
                        logError(exception);
                    }
                    if (partecipations.length() > 0) {
                        markPartecipationsOnCalendar(partecipations);
                    }
                } else {
                    JSONObject response = json.optJSONObject("RESPONSE");
                    // The reload after a state change targets mSelectedDate's month.
                    // onDateSelected sets it before any setDayState call, and onMonthChanged keeps
                    // it on the visible month.
                    String dataDa = getDataDa(mSelectedDate.getMonth(), String.valueOf(mSelectedDate.getYear()));
                    String dataA = getDataA(dataDa);

                    if (response != null) {
                        int code = response.optInt("ESITO");
                        String errorDescription = response.optString("DESC_ESITO");

                        Log.e(TWRApplicationBase.getActiveActivity().getLocalClassName(), code + ": " + errorDescription);

                        // On success the progress dialog from setDayState stays up. The reload's
                        // list response dismisses it.
                        if (code == 0) {
                            // True only after a refusal from the first dialog. Every other outcome
                            // is reported with a snackbar.
                            if (mIsModalDialog) {
                                Utils.createMaterialDialog(mActivity, TWRApplicationBase.getCurrentContext().getString(R.string.PARTICIPANTS_dear_student), mMessage, TWRApplicationBase.getCurrentContext().getString(R.string.ok), null, new MaterialDialog.ButtonCallback() {

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                    }
                                }).show();
                                mIsModalDialog = false;
                            } else {
                                Utils.createSnackBar((TWRActivity) getActivity(), mMessage);
                            }

                            // Cleared so a later response without a new action shows no stale
                            // text.
                            mMessage = "";
                            loadPartecipations(dataDa, dataA);
                        } else if (code == -101 || code == -102) {
                            String errorString = "";
                            String okString = "";
                            if (code == -102 || code == -101) {
                                errorString = TWRApplicationBase.getCurrentContext().getString(R.string.PARTICIPANTS_message_error_no_longer_possible);
                                okString = TWRApplicationBase.getCurrentContext().getString(R.string.ok);
                            }

                            Utils.createMaterialDialog(mActivity, TWRApplicationBase.getCurrentContext().getString(R.string.PARTICIPANTS_dear_student), errorString, okString, null, new MaterialDialog.ButtonCallback() {

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                }
                            }).show();

                            // Reloads so the calendar reflects the state the server actually
                            // holds.
                            loadPartecipations(dataDa, dataA);
                            try {
                                mDialog.dismiss();
                            } catch (Exception exception) {
                                logError(exception);
                            }

                        } else {
                            showError();
                        }
                    } else {
                        showError();
                    }
                }
            }
        } else {
            showError();
        }
    }

    private void loadPartecipations(String dataDa, String dataA) {
        // mDialog is never set back to null, so only the first load shows a progress dialog here.
        // Later ones rely on the dialog opened by setDayState.
        if (mDialog == null) {
            mDialog = mBuilder.show();
        }
        (new TWRUserPartecipationsList(mActivity)).run(this, mUser.getMatricola(), dataDa, dataA);
    }

    private void markPartecipationsOnCalendar(JSONArray partecipations) {
        // These lists are also what getDayState reads, so they are rebuilt from each response.
        mDayCurrentDayList.clear();
        mDayRebookedList.clear();
        mDayToConfirmList.clear();
        mDayConfirmedList.clear();
        mDayRebookableList.clear();
        mDayRefusedList.clear();

        for (int i = 0; i < partecipations.length(); i++) {
            JSONObject jo = partecipations.optJSONObject(i);

            // DATA_EVENTO is read as day/month/year; a non-numeric part makes Integer.valueOf
            // throw.
            String date = jo.optString("DATA_EVENTO");
            int dayState = jo.optInt("STATO_PRESENZA");

            String[] dateArray = date.split("/");
            int day = Integer.valueOf(dateArray[0]);
            int month = Integer.valueOf(dateArray[1]);
            int year = Integer.valueOf(dateArray[2]);

            // States other than 0, 1, 5, 9 and 99 are not shown and count as no event.
            switch (dayState) {
                case 99:
                    mDayRebookableList.add(CalendarDay.from(year, month, day));
                    break;
                case 9:
                    mDayRefusedList.add(CalendarDay.from(year, month, day));
                    break;
                case 5:
                    mDayRebookedList.add(CalendarDay.from(year, month, day));
                    break;
                case 1:
                    mDayConfirmedList.add(CalendarDay.from(year, month, day));
                    break;
                case 0:
                    mDayToConfirmList.add(CalendarDay.from(year, month, day));
                    break;
            }
        }

        // Today is always marked, whether or not it has an event.
        mDayCurrentDayList.add(CalendarDay.from(mCurrlocalDate.getYear(), mCurrlocalDate.getMonthValue(), mCurrlocalDate.getDayOfMonth()));

        // The codes passed to each decorator match those used by getDayState and setDayState.
        PartecipationsDayDecorator currentDayDecorator = new PartecipationsDayDecorator(mActivity, mDayCurrentDayList, -1);
        PartecipationsDayDecorator toConfirmDayDecorator = new PartecipationsDayDecorator(mActivity, mDayToConfirmList, 0);
        PartecipationsDayDecorator confirmedDayDecorator = new PartecipationsDayDecorator(mActivity, mDayConfirmedList, 1);
        PartecipationsDayDecorator rebookedDayDecorator = new PartecipationsDayDecorator(mActivity, mDayRebookedList, 5);
        PartecipationsDayDecorator rebookableDayDecorator = new PartecipationsDayDecorator(mActivity, mDayRebookableList, 99);
        PartecipationsDayDecorator refusedDayDecorator = new PartecipationsDayDecorator(mActivity, mDayRefusedList, 9);

        mPartecipantionsCalendarView.addDecorators(currentDayDecorator, toConfirmDayDecorator, confirmedDayDecorator, refusedDayDecorator, rebookableDayDecorator, rebookedDayDecorator, mSetterDayDecorator);
    }

    /**
     * Pads the month, so 3 becomes "03" and the result is "01-03-" plus the year.
     */
    private String getDataDa(int month, String year) {
        return getDataDa(completeDateItem(month), year);
    }

    // First day of the given month, as dd-MM-yyyy
    private String getDataDa(String month, String year) {
        return String.format("01-" + "%s-%s", month, year);
    }


    // Last day of the month of the given dd-MM-yyyy date
    private String getDataA(String dataDa) {
        // Must match the "dd-MM-yyyy" shape built by getDataDa, or parse throws.
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate parsedDate = LocalDate.parse(dataDa, dtf);
        // For month 02 this yields 29 in a leap year and 28 otherwise; other months use their
        // fixed length.
        int maxdays = parsedDate.getMonth().length(parsedDate.isLeapYear());
        return parsedDate.withDayOfMonth(maxdays).format(dtf);
    }

    /**
     * Checks lists in a fixed order, so a day present in several lists gets the first match. -1
     * means no event.
     */
    private int getDayState(CalendarDay day) {
        if (isDayInList(mDayToConfirmList, day)) {
            return 0;
        } else if (isDayInList(mDayConfirmedList, day)) {
            return 1;
        } else if (isDayInList(mDayRebookedList, day)) {
            return 5;
        } else if (isDayInList(mDayRebookableList, day)) {
            return 99;
        } else if (isDayInList(mDayRefusedList, day)) {
            return 9;
        }

        return -1;
    }

    private boolean isDayInList(List<CalendarDay> list, CalendarDay calendarDay) {
        boolean isInList = false;
        for (CalendarDay day : list) {
            isInList = day.equals(calendarDay);
            if (isInList) {
                return isInList;
            }
        }
        return isInList;
    }

    /**
     * Shows progress and sends both the new state and the current one; exec handles the reply.
     */
    private void setDayState(CalendarDay day, int state, int currState) {
        mDialog = mBuilder.show();
        // Zero-padded as dd-MM-yyyy, so day 5 of month 3 becomes "05-03-" plus the year.
        String formattedDate = completeDateItem(day.getDay()) + "-" + completeDateItem(day.getMonth()) + "-" + day.getYear();
        (new TWRUserEditPartecipationState(mActivity)).run(this, state, formattedDate, mUser.getMatricola(),
                Utils.getStringFromShared(mContext, "iCATT_SHARED", "USERNAME"), currState);
    }


    /**
     * Pads only single digits: 7 becomes "07", 12 stays "12".
     */
    private String completeDateItem(int date) {
        String completedDate = String.valueOf(date);
        if (completedDate.length() == 1) {
            completedDate = "0" + date;
        }
        return completedDate;
    }

    /**
     * Closes any progress dialog before showing the generic error.
     */
    private void showError() {
        try {
            mDialog.dismiss();
        } catch (Exception exception) {
            logError(exception);
        }
        Utils.createErrorSnackBar((TWRActivity) mActivity, mActivity.getString(R.string.general_error));
    }
}
