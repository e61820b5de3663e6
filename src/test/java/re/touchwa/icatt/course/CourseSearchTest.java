/*
 * Drives the saved-courses screen and the course search reached from its filter dialog, and checks
 * both what the screens show and what the server's data records. Each test starts
 * FavoriteCourseListActivity and waits for the saved row before opening the filter dialog.
 * searchByCourseName bundles the three filter steps and works from either screen, since both have
 * the openFilter button. saved reads the student's saved course codes straight from mServer.data,
 * so an assertion made after a tap sees the server's side of the change. The tests rely on the
 * server's fixture data: one course saved at start, a last-year course found by teacher, and
 * course offers that the name filter must leave out.
 */
package re.touchwa.icatt.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import it.bhuman.icatt.R;

import re.touchwa.icatt.course.activity.CourseSearchListActivity;

/** Saved courses and the course search, from the search field of my exams. */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchTest extends CourseScreens {

    @Test
    public void filterSearchesBothYearsAndRemovingASavedCourseAsksFirst() throws Exception {
        mPhone.start(".course.activity.FavoriteCourseListActivity");
        // until(String) also waits for the loading text to disappear, so the row with its Remove
        // label means the saved list has really been filled.
        until("Public Economics\nSara Longo\nRemove\n");
        tap(mPhone.current().findViewById(R.id.openFilter));
        Spinner seats = (Spinner) mPhone.find("spinnerSeat");
        Spinner faculties = (Spinner) mPhone.find("spinnerFaculty");
        assertEquals("Milano - Largo Gemelli", seats.getSelectedItem());
        assertEquals("Faculty of Economics", faculties.getSelectedItem());
        assertEquals(2, faculties.getCount());
        // Picking seat index 2 must refill the faculty spinner for that seat; the assertion below
        // checks its new selection.
        mPhone.pick("spinnerSeat", 2);
        mPhone.settle();
        assertEquals("Faculty of Agriculture", faculties.getSelectedItem());
        // Seat index 0 is picked again so the teacher search that follows runs with the default
        // seat.
        mPhone.pick("spinnerSeat", 0);
        mPhone.settle();

        // By teacher alone (the course name is left out of the request): a course of last year.
        mPhone.type("editTeacherName", "conti");
        // answer taps a button on the last dialog that dialogs() collects, which here is the
        // filter dialog just filled in.
        answer(DialogAction.POSITIVE);
        until(() -> mPhone.current() instanceof CourseSearchListActivity);
        assertTrue(texts(), texts().contains("Advanced Statistics\nPaolo Conti\n"));
        mPhone.back();
        mPhone.settle();

        until("Public Economics");
        // in() climbs from the title text up to its list row, so the tap reaches this row's own
        // toggle and not another row's.
        tap(in("Public Economics", R.id.courseRegistered));
        answer(DialogAction.NEGATIVE);
        // After the negative answer the server still keeps the one saved code.
        assertEquals(1, saved().length());
        tap(in("Public Economics", R.id.courseRegistered));
        answer(DialogAction.POSITIVE);
        // The removal goes through a server request, so the test waits for the row to vanish
        // before counting the saved codes.
        until(() -> !texts().contains("Public Economics"));
        assertEquals(0, saved().length());
    }

    @Test
    public void savingAResultAddsItToTheSavedCoursesAndResultsFilterAgain() throws Exception {
        mPhone.start(".course.activity.FavoriteCourseListActivity");
        until("Public Economics");
        searchByCourseName("marketing");
        until(() -> mPhone.current() instanceof CourseSearchListActivity);
        tap("International Marketing");
        answer(DialogAction.POSITIVE);
        until("The course has been saved.");
        // Index 1 because the course saved before the test stays at index 0 and the new code is
        // added after it.
        assertEquals("80104", saved().getString(1));

        // Filtering again from the results, by course name alone; a disabled offer stays out.
        searchByCourseName("economics");
        until("Public Economics\nSara Longo\n");
        assertFalse(texts(), texts().contains("Labour Economics") || texts().contains("International Marketing"));
        // A search with no course this year shows only last year's rows, and one with none no row.
        searchByCourseName("statistics");
        until("Advanced Statistics\nPaolo Conti\n");
        assertFalse(texts(), texts().contains("Public Economics"));
        searchByCourseName("zoology");
        // There is no text to wait for here, so the test just idles; an adapter with zero items
        // proves that no row exists, not merely that none is visible.
        mPhone.idle();
        assertEquals(0, ((RecyclerView) mPhone.current().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        mPhone.back();
        // Back returns to the saved list, which now also shows the newly saved course.
        until("International Marketing\nMarco Riva\nRemove\n");
    }

    @Test
    public void searchesThatGetNoReplyCloseTheirProgress() throws Exception {
        mPhone.start(".course.activity.FavoriteCourseListActivity");
        until("Public Economics");
        searchByCourseName("marketing");
        until(() -> mPhone.current() instanceof CourseSearchListActivity);

        // With the server stopped, the next search gets no reply, and its progress dialog, the
        // latest dialog shown, must still close.
        mServer.stop();
        searchByCourseName("economics");
        mPhone.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        mPhone.back();
        mPhone.idle();
        // This search is made from the saved list rather than the results, so both screens are
        // checked for a request that fails.
        searchByCourseName("economics");
        mPhone.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Searches from the filter dialog by course name alone. */
    private void searchByCourseName(String name) {
        tap(mPhone.current().findViewById(R.id.openFilter));
        mPhone.type("editCourseName", name);
        answer(DialogAction.POSITIVE);
    }

    private JSONArray saved() throws Exception {
        // The array is keyed by the student number that was stored at sign-in, and it is read
        // fresh on each call.
        return mServer.data.getJSONObject("courses").getJSONObject("saved").getJSONArray("4810123");
    }
}
