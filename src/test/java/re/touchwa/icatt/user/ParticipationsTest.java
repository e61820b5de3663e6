/*
 * Tests the participation calendar against the server's participation list, whose entries give a
 * day offset from today and a state number. The calendar starts at the current month and only
 * moves forward: show taps the next-month control until the day's month is on screen and keeps
 * track of it in mShown, so days must be visited in month order. marked compares a day cell's
 * background bitmap with an icon's, tap opens a day and presses a dialog button, and state reads
 * the stored state back from the server data.
 */
package re.touchwa.icatt.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.YearMonth;

import it.bhuman.icatt.R;
import re.touchwa.icatt.Phone;
import re.touchwa.icatt.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class ParticipationsTest {

    /**
     * Captured once, so every offset and every day in a test is measured from the same date.
     */
    private final LocalDate mToday = LocalDate.now();
    private CampusServer mServer;
    private Phone mPhone;
    /**
     * Follows the month on screen; only show changes it, and only forward.
     */
    private YearMonth mShown = YearMonth.now();

    @Before
    public void setUp() throws Exception {
        mServer = CampusServer.start();
        mPhone = SignIn.student("mario.rossi", "Mario2024!");
        mPhone.run("start .user.activity.UserManagePartecipantionsActivity");
        mPhone.idle();
    }

    @After
    public void tearDown() {
        Phone.quit();
        mServer.stop();
    }

    /** Moves the calendar on to the day's month. */
    private TextView show(LocalDate day) throws Exception {
        while (mShown.isBefore(YearMonth.from(day))) {
            mPhone.run("tap >");
            mPhone.idle();
            mShown = mShown.plusMonths(1);
        }
        // The cell is found by the day number as text.
        return (TextView) mPhone.find(String.valueOf(day.getDayOfMonth()));
    }

    private boolean marked(LocalDate day, int icon) throws Exception {
        Drawable mark = show(day).getBackground();
        // The bitmaps are compared with ==, as the same object; a background that is not a
        // BitmapDrawable counts as unmarked.
        return mark instanceof BitmapDrawable
                && ((BitmapDrawable) mark).getBitmap() == ((BitmapDrawable) RuntimeEnvironment.getApplication().getDrawable(icon)).getBitmap();
    }

    private void tap(LocalDate day, String button) throws Exception {
        mPhone.click(show(day), false);
        mPhone.run("tap " + button);
    }

    private int state(LocalDate day) throws Exception {
        JSONArray days = mServer.data.getJSONObject("booklet").getJSONObject("participations").getJSONArray("4810123");
        for (int i = 0; i < days.length(); i++) {
            // An entry's day is today plus its offset: offset 3 matches mToday.plusDays(3); a day
            // with no entry returns -1.
            if (mToday.plusDays(days.getJSONObject(i).getInt("offset")).equals(day)) return days.getJSONObject(i).getInt("state");
        }
        return -1;
    }

    @Test
    public void bookingAndRefusalChangeTheDaysMark() throws Exception {
        // Three and five days ahead, waited on below with the to-confirm and confirmed icons.
        LocalDate pending = mToday.plusDays(3), booked = mToday.plusDays(5);
        mPhone.until(() -> marked(pending, R.drawable.participations_to_confirm_icon));
        tap(pending, "Yes");
        // The server stores state 1 after the Yes; the mark and the message are checked in the
        // same poll.
        mPhone.until(() -> state(pending) == 1 && marked(pending, R.drawable.participations_confirmed_icon) && mPhone.screen().contains("is confirmed."));

        mPhone.until(() -> marked(booked, R.drawable.participations_confirmed_icon));
        mPhone.click(show(booked), false);
        assertTrue(mPhone.screen().contains("Do you want to refuse this participation?"));
        mPhone.run("tap Confirm");
        // Refusing stores state 9, the state the refused icon shows.
        mPhone.until(() -> state(booked) == 9 && marked(booked, R.drawable.participations_refused_icon));
    }

    @Test
    public void aChangeNoLongerPossibleKeepsTheDayAndTheNextMonthLoads() throws Exception {
        // Today was refused: booking again closed three days before.
        mPhone.until(() -> marked(mToday, R.drawable.participations_refused_icon));
        tap(mToday, "Yes");
        mPhone.until(() -> mPhone.screen().contains("This change is no longer possible."));
        mPhone.run("tap OK");
        mPhone.idle();
        // The failed change leaves the stored state at 9 and the refused mark in place.
        assertEquals(9, state(mToday));
        assertTrue(marked(mToday, R.drawable.participations_refused_icon));

        LocalDate next = mToday;
        while (state(next) < 0 || !YearMonth.from(next).equals(mShown.plusMonths(1))) next = next.plusDays(1);
        int state = state(next);
        LocalDate day = next;
        // Maps the stored state to its icon: 0 to confirm, 9 refused, 99 rebookable, any other
        // confirmed; the newly loaded month must draw it.
        mPhone.until(() -> marked(day, state == 0 ? R.drawable.participations_to_confirm_icon : state == 9 ? R.drawable.participations_refused_icon
                : state == 99 ? R.drawable.participations_rebookable_icon : R.drawable.participations_confirmed_icon));
    }
}
