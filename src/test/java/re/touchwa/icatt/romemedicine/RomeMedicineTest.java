/*
 * Drives the app under Robolectric as a signed-in medicine student against a CampusServer started
 * fresh for each test, covering the exams list, an exam's detail tabs, the appeal web page, the
 * teacher list and search, disciplines, channels and the favourite channel. The @Before method
 * launches the app, logs in and saves the privacy screen, so every test starts from that point;
 * @After quits the phone and then stops the server. Tests move between screens with Phone commands
 * and poll with until(), because loading is asynchronous. Several tests either edit mServer.data
 * before navigating or read it back afterwards to see what the app sent. Dates are computed
 * relative to today by day(), so the expected strings hold on any run date.
 */
package re.touchwa.icatt.romemedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import it.bhuman.icatt.R;
import re.touchwa.icatt.Phone;
import re.touchwa.icatt.course.adapters.LessonsAdapter;
import re.touchwa.icatt.requests.TWRRequestQueue;
import re.touchwa.icatt.romemedicine.course.activity.CourseWebViewActivity;
import re.touchwa.icatt.romemedicine.course.activity.MedicineCourseDetailActivity;
import re.touchwa.icatt.romemedicine.course.adapters.AppealsAdapter;
import re.touchwa.icatt.romemedicine.groupchannel.activity.GroupChanneListActivity;
import re.touchwa.icatt.romemedicine.models.TimeAppeal;
import re.touchwa.icatt.romemedicine.teachers.activity.TeacherDetailActivity;
import re.touchwa.icatt.server.CampusServer;

/** The Rome-medicine student's exams, exam detail, appeal page, teachers, disciplines and group channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RomeMedicineTest {

    /**
     * The server's data JSON is both the fixture the app reads and the store its writes land in,
     * which is why tests can seed it and assert on it.
     */
    private CampusServer mServer;
    private Phone mPhone;

    @Before
    public void signIn() throws Exception {
        mServer = CampusServer.start();
        mPhone = new Phone().launch();
        // Advances the main looper's clock by 2.1 seconds so that runnables posted with a delay at
        // launch have run before settle() and the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        mPhone.settle();
        mPhone.run("tap buttonLogin");
        mPhone.type("username", "luca.verdi");
        mPhone.type("password", "Luca2024!");
        mPhone.run("tap buttonSignIn");
        // Sign-in completes asynchronously, so the test polls for the privacy screen's save button
        // before tapping it.
        mPhone.until(() -> shows("id_privacy_permission_save_btn"));
        mPhone.run("tap id_privacy_permission_save_btn");
    }

    @After
    public void stop() {
        // Phone.quit() is static and runs before the server stops, so the app is torn down while
        // its backend still answers.
        Phone.quit();
        mServer.stop();
    }

    @Test
    public void examsAreGroupedByYearWithTheStudentsYearOpen() throws Exception {
        mPhone.run("tap My exams");
        // Waiting for the open year's group proves the exams have loaded before the visibility
        // checks run.
        mPhone.until(() -> shows("Year 5"));
        assertTrue(shows("Year 3") && shows("Pharmacology") && shows("Hygiene and public health"));
        // Pathology belongs to Year 3, which stays collapsed until the tap below, so its row must
        // not exist yet.
        assertFalse(shows("Pathology and physiopathology"));
        mPhone.run("tap Year 3");
        // row() climbs from the exam's name to the row that holds courseRegistered: a registered
        // exam reads "Registered", and one open for registration reads "Register".
        assertEquals("Registered", row("Pathology and physiopathology", R.id.courseRegistered));
        assertEquals("Register", row("Pharmacology", R.id.courseRegistered));

        // an exam without teachers has no detail
        mPhone.run("tap Hygiene and public health");
        // screen() includes the last snackbar's text, which is how the refusal is detected, since
        // no detail activity opens.
        mPhone.until(() -> mPhone.screen().contains("last snackbar: The course detail is not available."));
        assertFalse(mPhone.current() instanceof MedicineCourseDetailActivity);
    }

    @Test
    public void examDetailShowsTheTeacherAndTheThreeTabs() throws Exception {
        openExam("Pharmacology");
        assertTrue(shows("Giovanni Serra") && shows("Channel A") && shows("PHARMACOLOGY"));
        // star() compares drawable resource ids, so the unselected star means this channel is not
        // the stored favourite.
        assertEquals(R.drawable.ic_star_unselected, star());
        // the badge counts the notices of the three routes: 2 room changes, 1 cancelled, 1 extra lesson
        mPhone.until(() -> "4".equals(text(mPhone.find("badgeView"), R.id.textView)));

        LessonsAdapter lessons = adapter(LessonsAdapter.class);
        // The count covers headers and lesson rows together, with the lessons header at position 0
        // and the exercises header at position 4; day(1) formats tomorrow, so the header's range
        // follows the run date.
        assertEquals(7, lessons.getCount());
        assertEquals("Lessons 2026/27 (from " + day(1) + " to " + day(8) + ")", lessons.getItem(0));
        assertEquals("Exercises 2026/27 (from " + day(4) + " to " + day(11) + ")", lessons.getItem(4));

        // appeals grouped by idAppelloProfitto, each group in P, A, C order, then the single appeal
        AppealsAdapter appeals = adapter(AppealsAdapter.class);
        // Each appeal becomes one token: "alone" for a single appeal, otherwise its group id
        // joined to its type code, so group 501 with type P gives "501P". Every token is followed
        // by a space, which is why the expected string ends with one.
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < appeals.getCount(); i++) {
            TimeAppeal appeal = appeals.getItem(i);
            order.append(appeal.isAlone ? "alone" : appeal.idAppelloProfitto + appeal.codTipoAppello).append(' ');
        }
        assertEquals("501P 501A 501C 502P 502A 502C alone ", order.toString());
    }

    @Test
    public void subscribeOpensTheAppealPageWithTheToken() throws Exception {
        openExam("Pharmacology");
        mPhone.run("tap subscribeButton");
        // The appeal id in the expected URL belongs to the unregistered exam's open appeal.
        assertAppealPage("164401");
    }

    @Test
    public void aRegisteredExamShowsItsAppealAndUnsubscribeOpensThePage() throws Exception {
        mPhone.run("tap My exams");
        mPhone.until(() -> shows("Year 3"));
        mPhone.run("tap Year 3");
        mPhone.run("tap Pathology and physiopathology");
        mPhone.until(() -> mPhone.current() instanceof MedicineCourseDetailActivity);
        // A registered exam shows its booked appeal's date, nine days after today in the fixture.
        assertTrue(shows("Appeal: " + day(9)));
        mPhone.run("tap unsubscribeButton");
        assertAppealPage("164301");
    }

    @Test
    public void teachersAreListedOnceSortedAndFoundByName() throws Exception {
        // Pharmacology's teachers can't be fetched (a channel without teacher): the others are
        // listed.
        mServer.data.getJSONObject("rome").getJSONArray("exams").getJSONObject(1).getJSONArray("teachers")
                .put(new JSONObject().put("codiceDocente", "20099"));
        // The added teacher code has no record on the server, so that fetch fails while the
        // remaining teachers must still appear.
        mPhone.run("tap Teachers");
        mPhone.until(() -> shows("Laura Pellegrini"));
        // findViewHolderForAdapterPosition returns only bound holders, so reading every row relies
        // on all four fitting the 640dp-tall screen set by @Config.
        RecyclerView list = (RecyclerView) mPhone.find("recyclerView");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.teacherName));
        }
        // The expected names are alphabetical and each appears once, although some teachers teach
        // more than one exam.
        assertEquals(List.of("Chiara Fontana", "Davide Marchi", "Giovanni Serra", "Laura Pellegrini"), names);

        // A lowercase part of a surname must match exactly one suggestion.
        mPhone.run("type floating_search_view serra");
        mPhone.until(() -> shows("suggestions_list") && shows("body"));
        RecyclerView suggestions = (RecyclerView) mPhone.find("suggestions_list");
        assertEquals(1, suggestions.getAdapter().getItemCount());
        mPhone.click(suggestions.findViewHolderForAdapterPosition(0).itemView, false);
        mPhone.until(() -> mPhone.current() instanceof TeacherDetailActivity && shows("giovanni.serra@university.example"));
        assertTrue(shows("+39 06 3015 2001"));
        // The second phone field is absent entirely, not merely empty, when the teacher has a
        // single number.
        assertFalse(shows("teacherPhone2"));
    }

    @Test
    public void switchingTheFavouriteChannelSendsTheOldOffThenTheNewOn() throws Exception {
        JSONObject favorites = mServer.data.getJSONObject("favorites");
        // Seeds the favourite for this exam with unit 7102, edition 902 and teacher 20002 before
        // the exam is opened, so the detail opens on that channel rather than the first one.
        favorites.put("7030456", new JSONObject().put("RMIM401", new JSONObject().put("unit", "7102").put("idEdizione", "902").put("teacher", "20002")));
        openExam("Internal medicine and general surgery");
        // the favourite channel is shown first
        assertTrue(shows("Channel B") && shows("Chiara Fontana"));
        assertEquals(R.drawable.ic_star_selected, star());

        // several teachers: the title leads to the disciplines, a discipline to its channels
        mPhone.run("tap courseTitleDetail");
        assertTrue(shows("General surgery") && shows("Clinical skills"));
        mPhone.run("tap Internal medicine");
        assertTrue(mPhone.current() instanceof GroupChanneListActivity);
        mPhone.run("tap Channel A - Giovanni Serra");
        mPhone.until(() -> mPhone.current() instanceof MedicineCourseDetailActivity && shows("Giovanni Serra"));
        assertEquals(R.drawable.ic_star_unselected, star());

        // The list is synchronized because Volley may call the listener off the main thread.
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        RequestQueue.RequestEventListener listener = (request, event) -> {
            // Only REQUEST_QUEUED is recorded, so each request is counted once even though it
            // raises further events as it runs.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("/corsi/preferito")) sent.add(request.getUrl());
        };
        // The listener is attached after navigation so that it records only the requests caused by
        // the star tap; it is removed again below because the queue is a shared instance.
        TWRRequestQueue.getInstance(mPhone.current()).getRequestQueue().addRequestEventListener(listener);
        mPhone.run("tap star_favorite");
        mPhone.run("tap Confirm");
        mPhone.until(() -> star() == R.drawable.ic_star_selected && shows("Giovanni Serra"));
        // Idling lets the second request be queued before the count is read.
        mPhone.idle();
        TWRRequestQueue.getInstance(mPhone.current()).getRequestQueue().removeRequestEventListener(listener);
        // The order is checked: the old favourite's unit 7102 goes off with preferito=0 first,
        // then the new unit 7101 goes on with preferito=1, and the server's stored favourite ends
        // up as 7101.
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("unitaDidattica=7102&idEdizione=902&insegnamento=RMIM401&preferito=0"));
        assertTrue(sent.get(1), sent.get(1).contains("unitaDidattica=7101&idEdizione=901&insegnamento=RMIM401&preferito=1"));
        assertEquals("7101", favorites.getJSONObject("7030456").getJSONObject("RMIM401").getString("unit"));

        // the favourite's discipline, found by search, opens its channels too
        mPhone.run("tap courseTitleDetail");
        // The discipline list's search takes the same route to the channels as a tap on a
        // discipline.
        mPhone.run("type floating_search_view internal");
        mPhone.until(() -> shows("body"));
        mPhone.run("tap body");
        assertTrue(mPhone.current() instanceof GroupChanneListActivity);
    }

    @Test
    public void theCheckMarkFallsOnTheChosenEditionOnly() throws Exception {
        openExam("Internal medicine and general surgery");
        mPhone.run("tap courseTitleDetail");
        mPhone.until(() -> shows("Clinical skills"));
        mPhone.run("tap Clinical skills");
        // Waits until the list holds at least two entries before picking the one at index 1.
        mPhone.until(() -> ((RecyclerView) mPhone.find("recyclerView")).getAdapter().getItemCount() > 1);
        mPhone.pick("recyclerView", 1);
        mPhone.until(() -> mPhone.current() instanceof MedicineCourseDetailActivity && shows("Laura Pellegrini"));
        // two editions of the same lesson, same channel and teacher: only the chosen one is checked
        mPhone.run("tap group_channel_name");
        // Waits for both editions to be listed before their holders are read.
        mPhone.until(() -> mPhone.current() instanceof GroupChanneListActivity && ((RecyclerView) mPhone.find("recyclerView")).getAdapter().getItemCount() == 2);
        RecyclerView channels = (RecyclerView) mPhone.find("recyclerView");
        // The unchosen edition's check is INVISIBLE rather than GONE, so both rows keep the same
        // layout.
        assertEquals(View.INVISIBLE, channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selection_from_dsc).getVisibility());
        assertEquals(View.VISIBLE, channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selection_from_dsc).getVisibility());
    }

    /**
     * Works only for exams shown in the year group that is already open; an exam in a collapsed
     * year needs its year tapped first, as the registered-exam test does.
     */
    private void openExam(String name) throws Exception {
        mPhone.run("tap My exams");
        mPhone.until(() -> shows(name));
        mPhone.run("tap " + name);
        // The tab layout appears only once the detail has loaded, so checking the activity alone
        // would be too early.
        mPhone.until(() -> mPhone.current() instanceof MedicineCourseDetailActivity && shows("tabLayout"));
    }

    /**
     * Checks three things: the loaded URL carries the appeal id, the request's Cookie header
     * carries the student's token with the appeal path, and CookieManager holds the same cookie
     * for that URL.
     */
    private void assertAppealPage(String appealId) throws Exception {
        mPhone.until(() -> mPhone.current() instanceof CourseWebViewActivity);
        WebView page = (WebView) mPhone.find("webView");
        String url = "https://exams.university.example/auth/studente/Appelli/AppelliA.do?ADSCE_ID=" + appealId;
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        String token = null;
        JSONArray users = mServer.data.getJSONArray("users");
        // The expected token is read from the server's record for the signed-in user, taken from
        // the first registration's appUser.
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("username").equals("luca.verdi")) token = user.getJSONArray("registrations").getJSONObject(0).getJSONObject("appUser").getString("token");
        }
        assertEquals("INNOAUTHCOOKIE=" + token + "; path=/auth/studente/Appelli/", shadowOf(page).getLastAdditionalHttpHeaders().get("Cookie"));
        assertEquals("INNOAUTHCOOKIE=" + token, CookieManager.getInstance().getCookie(url));
    }

    /**
     * Phone.find throws IllegalArgumentException when no view matches the id or text; turning that
     * into a boolean lets shows() serve as an until() condition.
     */
    private boolean shows(String idOrText) {
        try {
            mPhone.find(idOrText);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }


    /** The text of the view with that id in the row that shows the name. */
    private String row(String name, int id) {
        // Climbs parent by parent until an ancestor contains the id, so it reaches the row of a
        // list regardless of how deeply the name is nested.
        View row = mPhone.find(name);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return text(row, id);
    }

    private static String text(View parent, int id) {
        // The id must name a TextView, otherwise the cast fails.
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    private int star() {
        // Robolectric's drawable shadow records the resource a drawable was inflated from, so the
        // result can be compared directly with R.drawable constants.
        return shadowOf(((ImageView) mPhone.find("star_favorite")).getDrawable()).getCreatedFromResId();
    }

    /** The adapter of the detail's tab list that is of that class. */
    private <T> T adapter(Class<T> type) throws Exception {
        // Pager pages and their adapters appear only after the detail loads, so the search repeats
        // inside until() and clears the previous attempt's matches each time.
        ViewGroup pager = (ViewGroup) mPhone.find("viewPager");
        List<Object> found = new ArrayList<>();
        mPhone.until(() -> {
            found.clear();
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView list = pager.getChildAt(i).findViewById(R.id.listView);
                Adapter adapter = list == null ? null : list.getAdapter();
                // A ListView that has headers or footers wraps its adapter in
                // HeaderViewListAdapter, so the wrapped adapter is the one compared against the
                // requested class.
                if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                if (type.isInstance(adapter)) found.add(adapter);
            }
            return !found.isEmpty();
        });
        // When several pages match, the first in child order is returned.
        return type.cast(found.get(0));
    }

    /**
     * Uses Calendar.add, so an offset that crosses a month or year end rolls the date over
     * correctly; the fixed English locale and dd/MM/yyyy pattern match the app's own date format.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(calendar.getTime());
    }
}
