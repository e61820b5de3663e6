/*
 * Exercises Home's weekly calendar end to end: each test starts CampusServer, signs in through the
 * real login screens with signIn, then reads and taps calendar rows and checks both the screen and
 * server.data. Several tests edit the server's JSON in place (rooms, exam modes, suspension
 * flags), so that a later reload or request sees the change. reload is the sync point: it notes
 * the static CalendarEventManager.mEventCourseList, runs a step and waits until that reference
 * changes, which marks a new calendar reply. allPages and row page through the ViewPager one day
 * at a time. text renders views as quoted lines, so assertions can match whole values. The SUNDAY
 * branches cover the Monday-to-Saturday week.
 */
package re.touchwa.icatt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.course.activity.CourseListActivity;
import re.touchwa.icatt.freeclassrooms.activity.FreeClassroomsActivity;
import re.touchwa.icatt.main.activity.HomeActivity;
import re.touchwa.icatt.main.adapters.CalendarAdapter;
import re.touchwa.icatt.main.fragment.HomeFragment;
import re.touchwa.icatt.maps.activity.MapsActivity;
import re.touchwa.icatt.requests.TWRRequestQueue;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.settings.PrivacyPermissionManager;
import re.touchwa.icatt.util.CalendarEventManager;
import re.touchwa.icatt.util.Utils;

/** The weekly calendar on Home, its row links, free classrooms and the feedback prompt. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Evaluated once when the class loads, so every test in a run branches on the same day.
     */
    private static final boolean SUNDAY = LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY;
    private CampusServer server;

    @Before
    public void setUp() throws Exception {
        server = CampusServer.start();
    }

    @After
    public void tearDown() {
        Phone.quit();
        server.stop();
    }

    @Test
    public void weekShowsItsLessonsAndEmptyDaysAndRefreshReloadsIt() throws Exception {
        // A registry of -1 skips the registration picker.
        Phone phone = signIn("mario.rossi", "Mario2024!", -1);
        View day = ((CalendarAdapter) ((ViewPager) phone.find("calendarPager")).getAdapter()).getCurrentItem();
        // A page height of zero would mean the day was never laid out, and a pager shorter than
        // its page would clip rows.
        assertTrue("the day is as tall as its rows", phone.find("calendarPager").getHeight() >= day.getHeight() && day.getHeight() > 0);
        String week = allPages(phone);
        // Each value is quoted by text(), so "09:00" in quotes matches a whole TextView and not
        // part of a longer string.
        assertTrue(week, week.contains("\"09:00\"") && week.contains("\"10:30\"") && week.contains("\"Lesson\"") && week.contains("\"MICROECONOMICS\"")
                && week.contains("Ferri Anna") && week.contains("\"G.016-Aula Gemelli\"") && week.contains("No lessons or exams on this day"));
        // The room moves: a pull to refresh shows it.
        for (JSONObject event : events("4810123")) if ("80001".equals(event.optString("course"))) event.put("DES_AULA", "G.020-Aula Vito");
        // The first fragment of HomeActivity's support manager is taken as HomeFragment; calling
        // onRefresh directly stands for the pull gesture.
        HomeFragment home = (HomeFragment) ((HomeActivity) phone.current()).getSupportFragmentManager().getFragments().get(0);
        reload(phone, home::onRefresh);
        assertTrue(phone.screen().contains("Calendar updated"));
        assertTrue(allPages(phone).contains("G.020-Aula Vito"));
        // A row's room opens the map with that room.
        phone.click(row(phone, "MICROECONOMICS").findViewById(id("courseLocation")), false);
        phone.settle();
        assertTrue(phone.current() instanceof MapsActivity);
        // The map screen gets the room identifier as BUNDLE_STRING, and assertPlace then checks
        // the place it shows for it.
        assertEquals("G.016", phone.current().getIntent().getStringExtra("BUNDLE_STRING"));
        assertPlace(phone, "Aula Gemelli", "Via Carducci, 20123 Milano");
    }

    @Test
    public void anExamWithAChoiceOfModesShowsTheChosenOne() throws Exception {
        JSONArray courses = server.data.getJSONObject("courses").getJSONObject("careers").getJSONObject("4810123").getJSONArray("insegnamenti");
        for (int i = 0; i < courses.length(); i++) {
            // put returns the same object, so both exam-mode fields are set on course 80002 in one
            // chain.
            if ("80002".equals(courses.getJSONObject(i).getString("codice"))) courses.getJSONObject(i).put("modAppPresRemoto", 1).put("modSvolgimentoScelta", "R");
        }
        // Home's week runs Monday to Saturday: on a Sunday today's exam moves to Saturday.
        for (JSONObject event : events("4810123")) if (SUNDAY && event.optInt("FLAG_APPELLO") == 1) event.put("day", -1);
        Phone phone = signIn("mario.rossi", "Mario2024!", -1);
        // row matches the course name exactly, so the "EXAM: " prefix is part of the name as the
        // calendar shows it.
        String exam = text(row(phone, "EXAM: STATISTICS"));
        assertTrue(exam, exam.contains("\"Exam mode: On site/Online\"") && exam.contains("\"Chosen mode: Online\""));
    }

    @Test
    public void nextWeekArrowLoadsTheNextWeek() throws Exception {
        Phone phone = signIn("mario.rossi", "Mario2024!", -1);
        // The arrow only asks for another week; reload waits for that week's reply to replace the
        // event list.
        reload(phone, () -> phone.click(phone.find("week_next_arrow"), false));
        // previousOrSame keeps a Monday as it is and otherwise steps back to the last Monday, and
        // plusWeeks(1) moves to the next week; the dd/M pattern pads the day to two digits but not
        // the month.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(1);
        assertEquals(monday.format(DateTimeFormatter.ofPattern("dd/M")), ((TextView) phone.find("tabDay")).getText().toString());
        String week = allPages(phone);
        assertTrue(week, week.contains("ECONOMETRICS") && !week.contains("MICROECONOMICS"));

        // A week asked for again before its reply cancels the earlier request.
        List<Request<?>> sent = Collections.synchronizedList(new ArrayList<>());
        // Only week-calendar URLs are recorded, so other requests cannot take the first slot that
        // the check below reads.
        TWRRequestQueue.getInstance(phone.current()).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("/calendario/settimana")) sent.add(request);
        });
        phone.click(phone.find("week_back_arrow"), false);
        // Advancing the main looper by 500 ms lets the first request be queued without waiting for
        // its reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        reload(phone, () -> phone.click(phone.find("week_back_arrow"), false));
        // The second back click is made while the first request is pending, so the first queued
        // request must have been cancelled.
        assertTrue(sent.get(0).isCanceled());
        // A load cut off by another screen starts again on the way back.
        phone.click(phone.find("week_next_arrow"), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Settings is opened before the next week's reply arrives; coming back must start the load
        // again and close its progress dialog.
        phone.start(".settings.activity.SettingsListActivity");
        phone.back();
        phone.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(allPages(phone).contains("\"Lesson\""));
    }

    @Test
    public void teacherSheetPicksTheFavouriteUnitAndTheCalendarFollowsIt() throws Exception {
        Phone phone = signIn("mario.rossi", "Mario2024!", -1);
        // The row writes the teacher surname first, while the sheet below shows the first name
        // first.
        assertTrue(text(row(phone, "CORPORATE FINANCE")).contains("Galli Elena"));
        phone.click(row(phone, "CORPORATE FINANCE").findViewById(id("courseTeacher")), false);
        phone.settle();
        // starred returns null when no row has a star; String.valueOf turns that into "null", so
        // the check fails as an assertion rather than with a NullPointerException.
        assertTrue(String.valueOf(starred(phone)).endsWith("(Elena Galli)"));
        // Picking sheet row 1 changes the favourite unit, and reload waits for the calendar reply
        // that follows.
        reload(phone, () -> phone.pick("listView", 1));
        // The server stores the chosen unit under the student number and the course code.
        assertEquals("70006", server.data.getJSONObject("favorites").getJSONObject("4810123").getJSONObject("80003").getString("unit"));
        assertFalse("no progress dialog left", phone.screen().contains("Loading"));
        assertTrue(text(row(phone, "CORPORATE FINANCE")).contains("Moretti Luigi"));
        phone.click(row(phone, "CORPORATE FINANCE").findViewById(id("courseTeacher")), false);
        phone.settle();
        assertTrue(String.valueOf(starred(phone)).endsWith("(Luigi Moretti)"));
    }

    @Test
    public void presenceIsConfirmedOnlyForATodaysLessonStillHeld() throws Exception {
        // Registry 1 picks the second registration offered to this user at sign-in.
        Phone phone = signIn("giulia.bianchi", "Giulia2024!", 1);
        if (SUNDAY) {
            // Home's week runs Monday to Saturday: on a Sunday no lesson of today is there to confirm.
            assertFalse(allPages(phone).contains("Confirm presence"));
            return;
        }
        confirm(phone, "POLITICAL PHILOSOPHY", "Your presence has been confirmed.");
        // Confirmed presences are keyed as student number and calendar-room id joined by a dash.
        assertTrue(server.data.getJSONObject("calendar").getJSONObject("presences").has("5020111-9101"));
        // The lesson is cancelled after the calendar was loaded: the server refuses.
        for (JSONObject event : events("5020111")) if (event.getInt("ID_CALENDARIO_AULA") == 9102) event.put("FLAG_SOSPENSIONE", 1);
        confirm(phone, "SOCIOLOGY", "Your presence could not be confirmed.");
        // The refused confirmation leaves no key for calendar id 9102.
        assertFalse(server.data.getJSONObject("calendar").getJSONObject("presences").has("5020111-9102"));
    }

    @Test
    public void freeClassroomsListTodaysStudyRoomsByStartTime() throws Exception {
        Phone phone = signIn("mario.rossi", "Mario2024!", -1);
        phone.run("tap aule_libere");
        assertTrue(phone.current() instanceof FreeClassroomsActivity);
        if (SUNDAY) {
            // Home's week runs Monday to Saturday: on a Sunday it stores no study room of today.
            assertTrue(phone.screen().contains("#free_classrooms_empty_view_container"));
            return;
        }
        ViewGroup list = (ViewGroup) phone.find("free_classrooms_rw");
        // Exactly two study rooms today, listed in order of start time.
        assertEquals(2, list.getChildCount());
        // The (?s) flag lets .* cross the line breaks between the quoted texts.
        assertTrue(text(list.getChildAt(0)).matches("(?s).*08:30.*13:00.*Aula Negri.*"));
        assertTrue(text(list.getChildAt(1)).matches("(?s).*15:00.*19:00.*Aula Gemelli.*"));
        phone.click(list.getChildAt(0).findViewById(id("courseLocation")), false);
        phone.settle();
        assertEquals("N.102", phone.current().getIntent().getStringExtra("BUNDLE_STRING"));
        assertPlace(phone, "Aula Negri", "Via Nirone, 20123 Milano");
    }

    /** The map shows the place of that name and address (the server's data has it). */
    private static void assertPlace(Phone phone, String name, String address) throws Exception {
        // Idling first lets the map finish resolving the place before the screen is read.
        phone.idle();
        String screen = phone.screen();
        // The doubled backslash matches an escaped line break in the screen text, so the
        // description must begin with the whole name followed by a break.
        assertTrue(screen, screen.contains("#poiDescription \"" + name + "\\n") && screen.contains("#poiAddress \"" + address + "\""));
    }

    @Test
    public void negativeFeedbackSendsTheStudentsAnswer() throws Exception {
        Phone phone = signIn("mario.rossi", "Mario2024!", -1);
        // Home opens for the fourth time.
        Utils.setSharedValue(phone.current(), "iCATT_SHARED", "FEEDBACK_COUNTER", 3);
        // Starting Home reloads the calendar, so reload waits for that reply before the prompt is
        // looked for.
        reload(phone, () -> phone.start(".main.activity.HomeActivity"));
        phone.until(() -> phone.screen().contains("Do you find the app useful?"));
        phone.run("tap Not really");
        phone.run("tap feedback_calendar");
        phone.run("type feedback_comment Week arrows are slow");
        phone.run("tap feedback_send");
        JSONArray received = server.data.getJSONObject("calendar").getJSONArray("feedback");
        // The server appends each feedback it receives to this array; waiting on its length keeps
        // the assertions from running before the request arrives.
        phone.until(() -> received.length() > 0);
        JSONObject feedback = received.getJSONObject(0);
        assertEquals("4810123", feedback.getString("matricola"));
        assertEquals("MI", feedback.getString("sede"));
        // The "Not really" answer is sent as response value 0.
        assertEquals(0, feedback.getInt("response_value"));
        assertTrue(feedback.getBoolean("af_calendario") && !feedback.getBoolean("af_login"));
        assertEquals("Week arrows are slow", feedback.getString("comment"));
        assertEquals(5, Utils.getFeedbackCounter(phone.current()));
    }

    @Test
    public void calendarStarOpensTheCourseList() throws Exception {
        Phone phone = signIn("mario.rossi", "Mario2024!", -1);
        phone.run("tap iStellina");
        assertTrue(phone.screen().contains("The calendar shows the lessons of your favourite teaching units."));
        phone.run("tap md_buttonDefaultPositive");
        assertTrue(phone.current() instanceof CourseListActivity);
    }

    // ---- steps

    /** Signs in through the login screen (registry: the registration to pick, or -1) up to Home's calendar. */
    private Phone signIn(String username, String password, int registry) throws Exception {
        Phone phone = new Phone().launch();
        // Advancing the main looper by 2100 ms lets the timed start-up steps that fall due by then
        // run before the first settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        phone.settle();
        // Privacy choices made before (the welcome screen has cleared them).
        PrivacyPermissionManager.setPrivacyPermissionsShown(phone.current());
        phone.run("tap buttonLogin");
        phone.run("type username " + username);
        phone.run("type password " + password);
        // The whole sign-in is wrapped in reload because the calendar reply only comes once Home
        // opens.
        reload(phone, () -> {
            phone.run("tap buttonSignIn");
            if (registry >= 0) {
                phone.until(() -> phone.screen().contains("#registry"));
                phone.run("pick registry " + registry);
                phone.run("tap buttonSignIn");
            }
            // The communications at sign-in are read and closed.
            phone.until(() -> {
                String screen = phone.screen();
                int button = screen.indexOf("ComunicationButton \"");
                // 20 is the length of the marker text, including its opening quote, so the
                // substring is the button label up to the next quote; each communication is tapped
                // until Home is reached.
                if (button >= 0) phone.run("tap " + screen.substring(button + 20, screen.indexOf('"', button + 20)));
                return phone.current() instanceof HomeActivity;
            });
        });
        return phone;
    }

    private void confirm(Phone phone, String course, String answer) throws Exception {
        phone.click(row(phone, course).findViewById(id("classroom_presence_to_confirm")), false);
        phone.run("tap md_buttonDefaultPositive");
        // The snackbar must start with the expected answer; a different answer keeps the wait
        // going.
        phone.until(() -> phone.screen().contains("#snackbar_text \"" + answer));
    }

    /**
     * Unlike Runnable, a step may throw checked exceptions, which phone.run and phone.until calls
     * inside steps need.
     */
    private interface Step {
        void run() throws Exception;
    }

    /** Runs the step and waits for the calendar reply it brings to be shown. */
    private static void reload(Phone phone, Step step) throws Exception {
        // Idling first lets any earlier reply land, so it cannot be mistaken for the reply the
        // step brings.
        phone.idle();
        Object before = CalendarEventManager.mEventCourseList;
        step.run();
        // The comparison is by reference: a new list object, even with the same events, ends the
        // wait.
        phone.until(() -> CalendarEventManager.mEventCourseList != before);
        phone.idle();
    }

    /** The screen of each day of the shown week. */
    private static String allPages(Phone phone) {
        ViewPager pager = (ViewPager) phone.find("calendarPager");
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each page is selected and settled before it is read, so the pager is left on the
            // last day afterwards.
            pager.setCurrentItem(i);
            phone.settle();
            all.append(text(((CalendarAdapter) pager.getAdapter()).getCurrentItem()));
        }
        return all.toString();
    }

    /** The row of the course on the first day of the week that has one. */
    private static View row(Phone phone, String course) {
        ViewPager pager = (ViewPager) phone.find("calendarPager");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The pager is left on the day where the row was found, so a click that follows hits a
            // laid-out view.
            pager.setCurrentItem(i);
            phone.settle();
            View row = find(((CalendarAdapter) pager.getAdapter()).getCurrentItem(), course);
            if (row != null) return row;
        }
        throw new AssertionError("no row " + course);
    }

    private static View find(View view, String course) {
        // Only a cellContainer is tested for a name, and the name must match the courseName text
        // exactly.
        if (view.getId() == id("cellContainer") && course.equals(((TextView) view.findViewById(id("courseName"))).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), course);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts the view shows, quoted, one a line. */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        // Invisible views and their children add nothing; a TextView's text is quoted on its own
        // line, even when it is empty.
        StringBuilder text = new StringBuilder(view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) text.append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** The row of the open teacher sheet that has the favourite star. */
    private static String starred(Phone phone) {
        ListView sheet = (ListView) phone.find("listView");
        String starred = null;
        for (int i = 0; i < sheet.getChildCount(); i++) {
            // A row counts as starred when its image_debug view is visible; a second starred row
            // fails the assertion.
            if (sheet.getChildAt(i).findViewById(id("image_debug")).getVisibility() == View.VISIBLE) {
                assertNull("one star only", starred);
                starred = ((TextView) sheet.getChildAt(i).findViewById(id("textView"))).getText().toString();
            }
        }
        return starred;
    }

    private java.util.List<JSONObject> events(String matricola) throws Exception {
        JSONArray events = server.data.getJSONObject("calendar").getJSONObject("events").getJSONArray(matricola);
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        // The list holds the server's own objects, so a put on an element changes what the server
        // serves next.
        for (int i = 0; i < events.length(); i++) list.add(events.getJSONObject(i));
        return list;
    }

    private static int id(String name) {
        // The id is resolved by name at run time; getIdentifier returns 0 for an unknown name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }
}
