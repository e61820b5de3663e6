/*
 * Exercises the exam list and the course detail screens, checking both what they show and what the
 * JSON in mServer.data holds after each action. Each test opens a course by its year heading and
 * name, drives views with tap, waits on text or a condition with until, and closes dialogs with
 * answer. course(id) reads the stored course object, so registrations, favourites and exam mode
 * can be checked on the data side as well as on screen. The helpers at the end pick the remote
 * exam mode, read the detail title, and format appeal dates relative to today so the expected
 * strings follow the current date.
 */
package re.touchwa.icatt.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import it.bhuman.icatt.R;

import re.touchwa.icatt.course.activity.CourseDetailActivity;
import re.touchwa.icatt.course.activity.FavoriteCourseListActivity;
import re.touchwa.icatt.course.activity.SurveyWebViewActivity;
import re.touchwa.icatt.maps.activity.MapsActivity;
import re.touchwa.icatt.models.Teacher;
import re.touchwa.icatt.teachers.activity.TeacherDetailActivity;
import re.touchwa.icatt.util.SessionManager;

/** My exams: the list by year, a course's detail, its favourite unit, appeals and exam mode. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends CourseScreens {

    @Test
    public void examsListGroupsTheYearsAndOpensTheDetail() throws Exception {
        mPhone.start(".course.activity.CourseListActivity");
        until("Year 3");
        // Only the last year starts open.
        assertTrue(texts(), texts().contains("Year 1\nYear 2\nYear 3\nMarketing\nMarco Riva\nRegister\nEconometrics\nPaolo Conti\nRegister\n"));
        // Tapping a heading expands that year.
        tap("Year 2");
        assertTrue(texts(), texts().contains("Corporate Finance\nElena Galli, Luigi Moretti\nRegister\n"));
        // The favourite star is visible on one course and gone on another, following the data each
        // course carries.
        assertEquals(View.VISIBLE, in("Corporate Finance", R.id.courseFavorite).getVisibility());
        assertEquals(View.GONE, in("Business Law", R.id.courseFavorite).getVisibility());
        tap("Year 1");
        // A course already registered shows "Registered" instead of "Register".
        assertTrue(texts(), texts().contains("Mathematics\nElena Galli\nRegistered\n"));

        tap(mPhone.current().findViewById(R.id.button_Blackboard));
        // The Blackboard button switches the list to that section, as its header shows.
        assertTrue(mPhone.screen().contains("VIEW " + mApp.getString(R.string.BLACKBOARD_COURSES)));
        tap(mPhone.current().findViewById(R.id.courseSearch));
        // The search button opens the favourite course list, which then loads its own rows.
        assertTrue(mPhone.current() instanceof FavoriteCourseListActivity);
        until("Public Economics");
        mPhone.back();
        mPhone.settle();

        // The "register" badge opens the detail with the registration started.
        tap(in("Marketing", R.id.courseRegistered));
        // The appeal dates heading shows that the badge started the registration flow.
        until(mApp.getString(R.string.COURSE_detail_appeals_dates));
        assertTrue(mPhone.current() instanceof CourseDetailActivity);
    }

    @Test
    public void detailShowsTheUnitsNoticesLessonsAndAppeals() throws Exception {
        openCourse("Year 1", "Microeconomics");
        // The detail title joins the course name and teacher with " - ".
        assertEquals("Microeconomics - Anna Ferri", title());
        assertEquals("2", ((TextView) mPhone.current().findViewById(R.id.badgeView).findViewById(R.id.textView)).getText().toString());
        // tab(0) is notices, tab(1) lessons, tab(2) appeals, each returned as the tab's text.
        String notices = tab(0);
        assertTrue(notices, notices.contains("Extra lessons\n") && notices.contains("Cancelled lessons\n") && notices.contains("Room G.015 - Gregorianum"));
        String lessons = tab(1);
        assertTrue(lessons, lessons.contains("Monday\n09:30") && lessons.contains("Room N.210 - Nervi building") && lessons.contains("Giorgio Bassi"));
        String appeals = tab(2);
        // An appeal 45 days ahead is listed and one 20 days back is not.
        assertTrue(appeals, appeals.contains("Pre-test") && appeals.contains("Exam queue") && appeals.contains(day(45)));
        assertFalse(appeals, appeals.contains(day(-20)));

        tap(mPhone.current().findViewById(R.id.courseTeacherName));
        assertTrue(mPhone.current() instanceof TeacherDetailActivity);
        // The teacher reaches the next screen as a serializable extra, checked here by its codice.
        assertEquals("10001", ((Teacher) mPhone.current().getIntent().getSerializableExtra("BUNDLE_TEACHER")).codice);
        until("anna.ferri@university.example");
        mPhone.back();
        mPhone.settle();
        // The more button on a room row opens the map with the room code, the part before " - ",
        // as its extra.
        tap(in("Room G.015 - Gregorianum", R.id.tableMore));
        assertTrue(mPhone.current() instanceof MapsActivity);
        assertEquals("G.015", mPhone.current().getIntent().getStringExtra("BUNDLE_STRING"));
        mPhone.back();
        mPhone.settle();
        // Two backs: from the map to the detail, then from the detail to the list.
        mPhone.back();
        mPhone.settle();

        // A course of two units: the module sheet loads the other unit.
        openCourse("Year 2", "Corporate Finance");
        assertEquals("Corporate Finance - Module 1 - Elena Galli", title());
        tap(mPhone.current().findViewById(R.id.courseTitleDetail));
        // The formatted string, which passes the second module's name twice and its teacher,
        // selects the other unit's row in the module sheet.
        tap(mApp.getString(R.string.COURSE_teching_unit_detail_title, "Corporate Finance - Module 2", "Corporate Finance - Module 2", "Luigi Moretti"));
        until(() -> title().equals("Corporate Finance - Module 2 - Luigi Moretti"));
        // The lessons tab now holds the second unit's room.
        assertTrue(tab(1), tab(1).contains("Room G.015 - Gregorianum"));
    }

    @Test
    public void starMakesTheUnitTheFavouriteAndTheListShowsIt() throws Exception {
        openCourse("Year 1", "Microeconomics");
        ImageView star = mPhone.current().findViewById(R.id.courseFavorite);
        // The star's drawable is checked by the resource it was created from.
        assertEquals(R.drawable.ic_star_unselected, shadowOf(star.getDrawable()).getCreatedFromResId());
        tap(star);
        until(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_selected);
        // The server records the chosen unit under the course's key inside favorites.
        assertEquals("70001", mServer.data.getJSONObject("favorites").getJSONObject("4810123").getJSONObject("80001").getString("unit"));
        mPhone.back();
        // Back on the list, the course now shows its star.
        until(() -> in("Microeconomics", R.id.courseFavorite).getVisibility() == View.VISIBLE);

        openCourse("Year 1", "Microeconomics");
        ImageView again = mPhone.current().findViewById(R.id.courseFavorite);
        tap(again);
        until(() -> shadowOf(again.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_unselected);
        // Unstarring removes the course's key altogether rather than leaving it empty.
        assertFalse(mServer.data.getJSONObject("favorites").getJSONObject("4810123").has("80001"));
    }

    @Test
    public void registeringForAnAppealShowsTheRegistration() throws Exception {
        openCourse("Year 3", "Marketing");
        tap(mPhone.current().findViewById(R.id.subscribeButton));
        until(mApp.getString(R.string.COURSE_detail_appeals_dates));
        ListView appeals = mPhone.current().findViewById(R.id.appealsList);
        // Index 1 picks the second appeal in the list, and the confirm button registers for it.
        tap(appeals.getChildAt(1));
        tap(mPhone.current().findViewById(R.id.appCompatButton));
        // The confirmation names the date of the chosen appeal, ten days from today.
        until("You are registered for Marketing on " + day(10));
        assertTrue(texts(), texts().contains("Status: Registered") && texts().contains("Chosen mode: On site"));
        JSONObject course = course("80005");
        assertTrue(course.getBoolean("iscrittoAppello"));
        // The server marks the course registered and stores the chosen appeal's id.
        assertEquals("9501-1", course.getJSONObject("iscrizione").getString("appello"));

        answer(DialogAction.POSITIVE);
        mPhone.back();
        // After the dialog and a back, the list's badge reads "Registered".
        until("Marketing\nMarco Riva\nRegistered\n");
    }

    @Test
    public void unregisteringAsksFirstThenRemovesTheRegistration() throws Exception {
        openCourse("Year 2", "Financial Accounting");
        assertTrue(texts(), texts().contains("Status: Registered"));
        tap(mPhone.current().findViewById(R.id.unsubscribeButton));
        answer(DialogAction.NEGATIVE);
        // Answering no leaves the registration untouched on the server.
        assertTrue(course("80007").getBoolean("iscrittoAppello"));

        tap(mPhone.current().findViewById(R.id.unsubscribeButton));
        answer(DialogAction.POSITIVE);
        until("Your registration has been cancelled.");
        assertFalse(course("80007").getBoolean("iscrittoAppello"));
        // Once cancelled, the subscribe container shows again.
        assertEquals(View.VISIBLE, mPhone.current().findViewById(R.id.subscribeContainer).getVisibility());
    }

    @Test
    public void unregisteringFailsOnceRegistrationsAreClosed() throws Exception {
        openCourse("Year 1", "Mathematics");
        tap(mPhone.current().findViewById(R.id.unsubscribeButton));
        answer(DialogAction.POSITIVE);
        // The server refuses because registrations are closed, and the screen shows its message
        // under an error title.
        until("Registrations for this appeal are closed: it can no longer be cancelled.");
        assertTrue(texts().contains(mApp.getString(R.string.error)));
        assertTrue(course("80009").getBoolean("iscrittoAppello"));
        // The registration stays both on the server and on screen.
        assertEquals(View.VISIBLE, mPhone.current().findViewById(R.id.unsubscribeContainer).getVisibility());
    }

    @Test
    public void examModeChangesToRemoteWithAWrittenSelfDeclaration() throws Exception {
        openCourse("Year 2", "Financial Accounting");
        // Option 1 is the reason that needs written text.
        chooseRemote(1);
        mPhone.type("selfdeclaration_editedtext", " ab ");
        // This short text leaves OK disabled.
        assertFalse(mPhone.find("ok_btn_exam_mode_selfdeclaration_dialog").isEnabled());
        mPhone.type("selfdeclaration_editedtext", "Surgery è recent");
        tap(mPhone.find("ok_btn_exam_mode_selfdeclaration_dialog"));
        until("Your exam mode is now: online.");
        assertTrue(texts(), texts().contains("Chosen mode: Online"));
        JSONObject course = course("80007");
        assertEquals("R", course.getString("modSvolgimentoScelta"));
        // The accented letter is stored as "e'".
        assertEquals("Surgery e' recent", course.getString("autocertificazioneText"));
        assertEquals("RD02", course.getString("autocertificazioneCode"));
    }

    @Test
    public void remoteModeWithAStatedReasonNeedsNoText() throws Exception {
        openCourse("Year 2", "Financial Accounting");
        chooseRemote(0);
        until("Your exam mode is now: online.");
        JSONObject course = course("80007");
        assertEquals("R", course.getString("modSvolgimentoScelta"));
        assertEquals("", course.getString("autocertificazioneText"));
        // Option 0 carries its own code and sends empty text.
        assertEquals("RD01", course.getString("autocertificazioneCode"));
    }

    @Test
    public void compulsorySurveyOpensTheSurveyWithTheSsoToken() throws Exception {
        openCourse("Year 1", "Organizational Behaviour");
        tap(mPhone.current().findViewById(R.id.subscribeButton));
        until("Before registering you must fill in the evaluation survey of this course.");
        // No SSO token is held before the survey is opened.
        assertTrue(SessionManager.getInstance(mApp).getSSOToken().isEmpty());
        answer(DialogAction.POSITIVE);
        until(() -> mPhone.current() instanceof SurveyWebViewActivity);
        String token = SessionManager.getInstance(mApp).getSSOToken();
        // Accepting the dialog obtains a token before the survey screen opens.
        assertFalse(token.isEmpty());
        WebView survey = mPhone.current().findViewById(R.id.webView);
        assertEquals("https://surveys.campus.example/qstweb", shadowOf(survey).getLastLoadedUrl());
        // The WebView sends the token as a cookie header with its request.
        assertEquals("INNOAUTHCOOKIE=" + token + ";", shadowOf(survey).getLastAdditionalHttpHeaders().get("Cookie"));
    }

    @Test
    public void eligibilityDecidesWhatRegisteringShows() throws Exception {
        // An optional survey: closing it goes on to the appeal dates.
        openCourse("Year 3", "Econometrics");
        tap(mPhone.current().findViewById(R.id.subscribeButton));
        until("The evaluation survey of this course is open: you may fill it in now or go on to register.");
        // Answering no skips the optional survey and goes on to registration.
        answer(DialogAction.NEGATIVE);
        until(mApp.getString(R.string.COURSE_detail_appeals_dates));
        mPhone.back();
        mPhone.settle();

        // Any other outcome: its message, and no dates.
        openCourse("Year 1", "Statistics");
        tap(mPhone.current().findViewById(R.id.subscribeButton));
        until("You must pass Mathematics before registering for Statistics.");
        assertFalse(texts().contains(mApp.getString(R.string.COURSE_detail_appeals_dates)));
        // The message closes with a single button, and no dates were shown.
        answer(DialogAction.POSITIVE);
        mPhone.back();
        mPhone.settle();

        // Eligible, but no appeal is open.
        openCourse("Year 2", "Business Law");
        tap(mPhone.current().findViewById(R.id.subscribeButton));
        // The error appears instead of the dates.
        until(mApp.getString(R.string.ERROR_no_appeals));
    }

    /**
     * Opens the exam mode editor, selects remote and confirms, waits for the reason list by its
     * last option's text, then picks the row at option and confirms it.
     */
    private void chooseRemote(int option) throws Exception {
        tap(mPhone.current().findViewById(R.id.EditButton));
        tap(mPhone.find("sel_remote_btn_exam_mode_sel_dialog"));
        tap(mPhone.find("ok_btn_exam_mode_sel_dialog"));
        until("Another serious reason (explain it)");
        mPhone.pick("options_list_rv", option);
        tap(mPhone.find("ok_btn_selfdeclaration_opt"));
    }

    private String title() {
        return ((TextView) mPhone.current().findViewById(R.id.courseTitleDetail)).getText().toString();
    }

    /** A date as the appeals show it, that many days from today. */
    private static String day(int days) {
        // The pattern gives the full weekday name, the day of month without padding, the full
        // month name and the year, in English whatever the device locale.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.ENGLISH));
    }
}
