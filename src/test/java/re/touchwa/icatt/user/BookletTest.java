/*
 * Signs in two students through the login screen with SignIn and opens UserBookletActivity, then
 * compares the averages, credits and exam counts on screen with the values the data gives. The
 * first test also taps the grade chart with touch events and reads the dialog it opens. The second
 * checks a booklet whose average comes from the record, with no weighted average or pie chart.
 */
package re.touchwa.icatt.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class BookletTest {

    private CampusServer mServer;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server; tearDown quits the app before stopping it.
        mServer = CampusServer.start();
    }

    @After
    public void tearDown() {
        Phone.quit();
        mServer.stop();
    }

    @Test
    public void bookletShowsAveragesChartsAndExams() throws Exception {
        Phone phone = SignIn.student("mario.rossi", "Mario2024!");
        phone.run("start .user.activity.UserBookletActivity");
        String screen = phone.until(() -> phone.screen().contains("\"Chinese Language I\""));
        assertTrue(screen, screen.contains("#userExamNumbers \"14\"") && screen.contains("#userMean \"27 / 30\"")
                && screen.contains("#weightedAverage \"26.77\"") && screen.contains("#calculatedAverage \"98.14\"")
                && screen.contains("#userCredits \"96 CFU\""));
        // The extra-curricular exams come last, under their header.
        assertTrue(screen, screen.indexOf("\"Computer Skills\"") < screen.indexOf("#examHeader \"Extra-curricular exams\"")
                && screen.indexOf("#examHeader") < screen.indexOf("\"Chinese Language I\""));

        // A tap on the first point of the grades (30 cum laude, top left) shows its exam.
        View chart = phone.find("lineChart");
        // Down and up share one point 50 ms apart, a short tap; coordinates 1,1 are the chart's
        // top left corner.
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Waits for a dialog in the screen dump before its exam fields are read.
        screen = phone.until(() -> phone.screen().contains("dialog:"));
        assertTrue(screen, screen.contains("dialog:") && screen.contains("#examName \"Economic History\"")
                && screen.contains("#examVote \"30L\"") && screen.contains("#examCFU \"7 CFU\""));
    }

    @Test
    public void romeMedicineBookletTakesTheAverageFromTheRecord() throws Exception {
        Phone phone = SignIn.student("luca.verdi", "Luca2024!");
        phone.run("start .user.activity.UserBookletActivity");
        String screen = phone.until(() -> phone.screen().contains("\"Physiology\""));
        assertTrue(screen, screen.contains("#userExamNumbers \"4\"") && screen.contains("#userMean \"27.4 / 30\"")
                && screen.contains("\"Physiology\""));
        // Neither the weighted average nor the pie chart appears for this booklet.
        assertFalse(screen, screen.contains("#weightedAverage") || screen.contains("#pieChart"));
    }
}
