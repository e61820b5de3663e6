package re.touchwa.icatt.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

public class TWRCalendar {
	private static Long nextMonday = -1l;
	private static Long prevMonday = -1l;
	private Context mContext;
	private Calendar mCalendar = null;

	private static TWRCalendar mInstance;

	private TWRCalendar(Context context) {
		mContext = context;
	}

	public static TWRCalendar getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new TWRCalendar(context);
		}
		mInstance.mCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ITALY);
		mInstance.mCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		return mInstance;
	}

	/**
	 * Retrieve the week of the current Calendar day
	 */
	public ArrayList<Long> getCurrentWeekFromMonday() {
		return getWeekFromSelectedCalendar(mCalendar);
	}

	/**
	 * Retrieve the week considering the passed getTimeInMillis as reference
	 * @param aTimeInMillis the week will be returned considering this week
	 */
	public ArrayList<Long> getWeekFromSelectedMonday(Long aTimeInMillis) {
		return getWeekFromSelectedCalendar(getCalendarFromSelectedDay(aTimeInMillis));
	}

	/**
	 * Returns the saved next monday Calendar value. Its used to retrieve the week.
	 * @return aTimeInMillis of the monday in Millis
	 */
	public Long getNextMondaySaved() {
		if(nextMonday == null || nextMonday <= 0) {
			SessionManager.getInstance(mContext); //ensures the preferences are loaded
			nextMonday = SessionManager.getNexMonday();
		}
		return nextMonday;
	}

	/**
	 * Returns the saved previous monday Calendar value. Its used to retrieve the week.
	 * @return aTimeInMillis of the monday in Millis
	 */
	public Long getPrevMondaySaved() {
		if(prevMonday == null || prevMonday <=0) {
			SessionManager.getInstance(mContext);
			prevMonday = SessionManager.getPrevMonday();
		}
		return prevMonday;
	}

	/**
	 * Set the next Monday to store for current week requested
	 */
	public void setNextMonday(final Long aTimeInMillis) {
		nextMonday = aTimeInMillis;
		Utils.setSharedValue(mContext, "iCATT_SHARED", "NEXT_MONDAY", aTimeInMillis);
	}

	/**
	 * Set the previous Monday to store for current week requested
	 */
	public void setPrevMonday(final Long aTimeInMillis) {
		prevMonday = aTimeInMillis;
		Utils.setSharedValue(mContext, "iCATT_SHARED", "PREV_MONDAY", aTimeInMillis);
	}

	/**
	 * Retrieve the Extremes of wanted week taken from Previous monday and the following saturday
	 * 	@return values are saved as Integer.DAY_OF_WEEK | String.dd-MM-yyyy
	 */
	public Hashtable<Integer, String> retrieveWantedWeekExtreme(Long aTimeInMillis) {
		Hashtable<Integer, String> values = new Hashtable<Integer, String> ();
		final DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());		
		final Calendar previousMonday = getCalendarFromSelectedDay(aTimeInMillis);		
		formatter.setCalendar(previousMonday); 	//Retrieved Calendar from Millis
		values.put(Calendar.MONDAY, formatter.format(previousMonday.getTime())); //setting the found day
		final Calendar saturday = retrieveWantedDay(previousMonday, Calendar.SATURDAY, 1);
		formatter.setCalendar(saturday);
		values.put(Calendar.SATURDAY, formatter.format(saturday.getTime())); //setting the found day
		return values;
	}

	/**
	 * Retrieve a wanted day
	 * @param from, the calendar which we want to retrieve previous calendar
	 * @param wantedDay, constants taken by java.util.calendar
	 * @param increment, the increment, can be 1 or -1. Usually 1 or -1 to point next week or previous week. 
	 * @return Calendar of wanted Day
	 */
	private Calendar retrieveWantedDay(Calendar from, final int wantedDay, final int increment) {
		//move day by day until the wanted day of week is reached
		int result = 0;
		do {
			from.add(Calendar.DATE, increment);
			result = from.get(Calendar.DAY_OF_WEEK);
		} while (result != wantedDay);
		return from;
	}

	/********************************** PRIVATE METHODS ******************************************/
	/**
	 * Get a Calendar instance from aTimeInMillis value
	 */
	private Calendar getCalendarFromSelectedDay(final Long aTimeInMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(aTimeInMillis);
		return cal;		
	}

	/**
	 * Retrieve the week of a Calendar
	 * @param selectedCalendar: Calendar seleced by criteria. Will be returned the selectedCalendar Monday and the relative week
	 */
	private ArrayList<Long> getWeekFromSelectedCalendar(Calendar selectedCalendar) {
		ArrayList<Long> week = new ArrayList<Long>();
		//if the day is not monday, then set current Calendar to selectedDay and then set Monday
		if (selectedCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			selectedCalendar = retrieveWantedDay(selectedCalendar, Calendar.MONDAY, -1);
		}
		//Monday
		week.add(selectedCalendar.getTimeInMillis());
		final Calendar calendarTemp = (Calendar) selectedCalendar.clone();
		final Calendar prevMondayCal = retrieveWantedDay(calendarTemp, Calendar.MONDAY, -1); //finding previous monday Calendar
		setPrevMonday(prevMondayCal.getTimeInMillis());

		//Remaining days up to Saturday
		while (selectedCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
			selectedCalendar.add(Calendar.DATE, 1);
			week.add(selectedCalendar.getTimeInMillis());
		}
		/* We are now in the saturday Calendar. Now modifying it to retrieve the next Monday. */
		final Calendar nextMondayCal = retrieveWantedDay((Calendar) selectedCalendar.clone(), Calendar.MONDAY, 1); //finding next monday Calendar
		final Long aTimeInMillis = nextMondayCal.getTimeInMillis();
		setNextMonday(aTimeInMillis);
		return week;
	}
}
