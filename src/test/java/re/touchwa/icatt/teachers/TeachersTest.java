/*
 * Checks the teacher screens for a student signed in through SignedIn.mario, whose server each
 * test stops at the end. Setup opens TeacherListActivity and waits until its list adapter has
 * items. Tests then tap teachers by their shown names, read field ids and quoted texts from the
 * screen dump, and follow the links to the notices and the course list.
 */
package re.touchwa.icatt.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.course.activity.CourseListActivity;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.teachers.activity.TeacherDetailActivity;
import re.touchwa.icatt.teachers.activity.TeacherWarningDetailActivity;
import re.touchwa.icatt.teachers.activity.TeacherWarningsActivity;
import re.touchwa.icatt.warning.SignedIn;

/** The teachers of mario.rossi's career, their contacts, notices and courses. */
@RunWith(RobolectricTestRunner.class)
public class TeachersTest {

    private CampusServer mServer;
    private Phone mPhone;

    @Before
    public void openTeacherList() throws Exception {
        // SignedIn.mario returns the running server, which stopServer stops after the app quits.
        mServer = SignedIn.mario();
        mPhone = new Phone();
        mPhone.start(".teachers.activity.TeacherListActivity");
        // The adapter count is polled so tests can tap names as soon as setup returns.
        mPhone.until(() -> ((RecyclerView) mPhone.find("recyclerView")).getAdapter().getItemCount() > 0);
    }

    @After
    public void stopServer() {
        Phone.quit();
        mServer.stop();
    }

    @Test
    public void listHasEachCareerTeacherOnceAndTheSearchFiltersByName() throws Exception {
        String screen = mPhone.screen();
        // Paolo Conti teaches two of the six courses
        assertEquals(6, ((RecyclerView) mPhone.find("recyclerView")).getAdapter().getItemCount());
        // Equal first and last indexes mean the name appears once, so a teacher of two courses is
        // listed only once.
        assertEquals(screen.indexOf("Paolo Conti"), screen.lastIndexOf("Paolo Conti"));
        // The query is typed in capitals against a mixed-case surname, so the filter must ignore
        // case.
        mPhone.type("floating_search_view", "FER");
        screen = mPhone.until(() -> mPhone.screen().contains("#body \"Anna Ferri\""));
        assertFalse(screen, screen.contains("#body \"Paolo Conti\""));
        // Only one body row is left after filtering, and it opens the detail screen.
        mPhone.click(mPhone.find("body"), false);
        mPhone.settle();
        assertTrue(mPhone.current() instanceof TeacherDetailActivity);
    }

    @Test
    public void detailShowsTheContactsItHasAndOpensTheNoticesHighlightedFirst() throws Exception {
        mPhone.click(mPhone.find("Anna Ferri"), false);
        String screen = mPhone.until(() -> mPhone.screen().contains("#teacherReceiving \"Tuesday 10:00-12:00, room G.103\""));
        assertTrue(screen, screen.contains("#teacherEmail \"anna.ferri@university.example\"") && screen.contains("#teacherPhone1 \"+39 02 7234 1001\""));
        // A teacher without a second phone has no teacherPhone2 field on screen at all.
        assertFalse(screen, screen.contains("#teacherPhone2"));
        mPhone.click(mPhone.find("teacherWarningsLabel"), false);
        mPhone.settle();
        assertTrue(mPhone.current() instanceof TeacherWarningsActivity);
        screen = mPhone.screen();
        // The highlighted notice must come first and the rest run newest first; a missing title
        // gives -1, which fails at least one of these comparisons.
        int highlighted = screen.indexOf("Mid-term test: rules"), newest = screen.indexOf("Lezione del 20 novembre"), older = screen.indexOf("Office hours moved");
        assertTrue(screen, highlighted > 0 && highlighted < newest && newest < older);
        // Row 0 is the highlighted notice, whose detail opens.
        mPhone.run("pick list 0");
        assertTrue(mPhone.current() instanceof TeacherWarningDetailActivity);
        screen = mPhone.screen();
        assertTrue(screen, screen.contains("#warningTitle \"Mid-term test: rules\"") && screen.contains("#warningAttachments \"Attachments: 1\""));
    }

    @Test
    public void teacherWithoutNoticesHidesTheLabelAndHerCoursesOpenFiltered() throws Exception {
        mPhone.click(mPhone.find("Elena Galli"), false);
        String screen = mPhone.until(() -> mPhone.screen().contains("#teacherReceiving \"Monday 9:00-11:00, room G.015\""));
        // With no phone and no notices, both the phone field and the notices label are hidden.
        assertFalse(screen, screen.contains("#teacherPhone1") || screen.contains("#teacherWarningsLabel"));
        mPhone.click(mPhone.find("teacherCoursesLabelText"), false);
        mPhone.settle();
        assertTrue(mPhone.current() instanceof CourseListActivity);
        screen = mPhone.until(() -> mPhone.screen().contains("#courseName"));
        // The course list opens filtered to this teacher's courses only.
        assertTrue(screen, screen.contains("#courseName \"Corporate Finance\"") && !screen.contains("#courseName \"Microeconomics\""));
    }
}
