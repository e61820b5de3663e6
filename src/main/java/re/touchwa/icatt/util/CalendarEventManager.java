/*
 * Parses a calendar API response into four static lists: plain events, course events,
 * participation entries and study-room entries dated today. fromAPI replaces all four lists first,
 * so each call discards the previous result, and the lists are empty rather than null when the
 * input is null. The payload may hold a single object or an array at either of two nesting levels.
 * Every object found goes through retrieveFromJson, which may add it to the study-room list or the
 * participation list, and always adds it to exactly one of the course or plain event lists.
 */
package re.touchwa.icatt.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import re.touchwa.icatt.models.CalendarEvent;
import re.touchwa.icatt.models.CalendarEventCourse;
import re.touchwa.icatt.models.CalendarEventParticipation;
import re.touchwa.icatt.models.ClassroomEvent;

public class CalendarEventManager {

    public static ArrayList<CalendarEvent> mEventList;
    public static ArrayList<CalendarEventParticipation> mEventPartecipationList;
    public static ArrayList<CalendarEventCourse> mEventCourseList;
    public static ArrayList<ClassroomEvent> mEventClassroomList;
    private static String mCurrDate = "";

    private static Boolean mIsSwiped;

    public static void fromAPI(JSONObject json, boolean isSwiped) {
        mEventList = new ArrayList<>();
        mEventPartecipationList = new ArrayList<>();
        mEventCourseList = new ArrayList<>();
        mEventClassroomList = new ArrayList<>();
        // retrieveFromJsonFreeClassrooms reads this flag, so it must be set before parsing. When
        // it is true, no study-room entries are collected.
        mIsSwiped = isSwiped;

        if (json==null)
            return;

        // SET CURRENT DATE
        LocalDate curr = LocalDate.now();
        // Today's date is formatted as dd/MM/yyyy so it can be compared as text with each entry's
        // DATA_EVENTO. An entry written in any other format never matches.
        DateTimeFormatter currFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        mCurrDate = curr.format(currFormatter);

        Object jsonArray = json.opt("INSEGNAMENTI_CALENDARIO");
        if (jsonArray instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) jsonArray;
            Object singleOrArrayEvents = jsonObject.opt("INSEGNAMENTO_CALENDARIO");
            if (singleOrArrayEvents != null) {

                if (singleOrArrayEvents instanceof JSONObject){
                    retrieveFromJson((JSONObject)singleOrArrayEvents);
                }else if (singleOrArrayEvents instanceof JSONArray){
                    retrieveFromJsonArray((JSONArray)singleOrArrayEvents);
                }

            }else{
                // With no INSEGNAMENTO_CALENDARIO key, the wrapper object itself is treated as a
                // single event.
                retrieveFromJson(jsonObject);
            }
        }else if (jsonArray instanceof JSONArray) {
            // A top-level array is parsed directly, with no wrapper object around it.
            retrieveFromJsonArray((JSONArray)jsonArray);
        }
    }

    private static void retrieveFromJson(JSONObject jsonObj) {
        if (jsonObj==null) {
            return;
        }

        retrieveFromJsonFreeClassrooms(jsonObj);
        retrieveFromJsonParticipation(jsonObj);

        if (jsonObj.has("COD_UNITA_DIDATTICA")) {
            CalendarEventCourse calendarEventCourse = new CalendarEventCourse(jsonObj);
            mEventCourseList.add(calendarEventCourse);
        } else {
            CalendarEvent calendarEvent = new CalendarEvent(jsonObj);
            mEventList.add(calendarEvent);
        }
    }

    private static void retrieveFromJsonFreeClassrooms(JSONObject jsonObj) {
        if (jsonObj != null && mIsSwiped == false && jsonObj.has("FLAG_AULA_STUDIO")) {
            int flag = jsonObj.optInt("FLAG_AULA_STUDIO");
            String dateEvent = jsonObj.optString("DATA_EVENTO");
            // An entry qualifies only if its flag is 1 and its date string equals today's. A
            // flagged entry dated the day before is skipped.
            if (flag == 1 && dateEvent.equals(mCurrDate)) {
                ClassroomEvent classroomEvent = new ClassroomEvent(jsonObj);
                mEventClassroomList.add(classroomEvent);
            }
        }
    }

    private static void retrieveFromJsonParticipation(JSONObject jsonObj) {
        if (jsonObj!=null && !jsonObj.has("COD_UNITA_DIDATTICA")) {

            if (jsonObj.has("FLAG_AULA_STUDIO")){
                // An entry without COD_UNITA_DIDATTICA becomes a participation unless
                // FLAG_AULA_STUDIO is exactly 1. A missing flag, or a value such as 0, still
                // counts.
                if (jsonObj.optInt("FLAG_AULA_STUDIO") != 1){
                    retrieveParticipation(jsonObj);
                }
            }
            else{
                retrieveParticipation(jsonObj);
            }

        }

    }

    private static void retrieveParticipation (JSONObject jsonObj){
        CalendarEventParticipation calendarEventLecture = new CalendarEventParticipation(jsonObj);
        mEventPartecipationList.add(calendarEventLecture);
    }

    private static void retrieveFromJsonArray(JSONArray jsonArray) {
        if (jsonArray==null) {
            return;
        }
        for (int i=0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for elements that are not objects, and retrieveFromJson
            // then skips them.
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            retrieveFromJson(jsonObj);
        }
    }
}
