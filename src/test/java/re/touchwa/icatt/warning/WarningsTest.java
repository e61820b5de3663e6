/*
 * Drives the notices screens of a signed-in app against a server started anew for each test, and
 * checks both the screen and the data the server keeps. Each test opens a screen through Phone,
 * waits for its content with until, and acts by tapping or typing. It then reads the list adapter,
 * the screen text or the JSON the server holds for student 4810123. The helpers read that JSON
 * directly, so the server's data serves as the record of what the app sent.
 */
package re.touchwa.icatt.warning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import it.bhuman.icatt.R;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.models.Notification;
import re.touchwa.icatt.models.Warning;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.warning.activity.ArchiveListActivity;
import re.touchwa.icatt.warning.activity.WarningDetailActivity;

/** mario.rossi's notices and notifications, their detail and archive, and the request-info form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WarningsTest {

    /**
     * Holds the attachment files the request tests create; JUnit deletes the folder after each
     * test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private CampusServer mServer;
    private Phone mPhone;

    @Before
    public void signIn() throws Exception {
        // A new server and session come from SignedIn for every test, before the Phone that drives
        // the app is made.
        mServer = SignedIn.mario();
        mPhone = new Phone();
    }

    @After
    public void stopServer() {
        // Ends the app process first, then the server this test's signIn started.
        Phone.quit();
        mServer.stop();
    }

    /**
     * Starts the named activity and waits until the view called list has at least one row, so
     * callers read loaded rows rather than an empty adapter.
     */
    private ListView openList(String activity) throws Exception {
        mPhone.start(activity);
        mPhone.until(() -> ((ListView) mPhone.find("list")).getCount() > 0);
        return (ListView) mPhone.find("list");
    }

    private static int background(ListView list, int position) {
        // Builds the row's view afresh through the adapter, with no view to reuse, and reads its
        // background colour; a row whose background is not a ColorDrawable fails the cast.
        return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
    }

    private JSONObject notice(String id) {
        // Reads the server's copy of the notices for student 4810123, not the app's, so a test can
        // see what the app has stored there.
        JSONArray notices = mServer.data.optJSONObject("warnings").optJSONObject("students").optJSONObject("4810123").optJSONArray("comunicazioni");
        for (int i = 0; i < notices.length(); i++) {
            // Returns the first notice whose id matches, or null if none does; ids compare as
            // strings, e.g. 5001.
            if (notices.optJSONObject(i).optString("id").equals(id)) return notices.optJSONObject(i);
        }
        return null;
    }

    private String title(ListView list, int position) {
        Object item = list.getItemAtPosition(position);
        // Notices show their subject; any other row is taken as a Notification and named by its
        // type, e.g. type SO gives notification SO.
        return item instanceof Warning ? ((Warning) item).oggetto : "notification " + ((Notification) item).tipo_notifica;
    }

    @Test
    public void listShowsNotificationsThenNoticesNewestFirstUnreadApart() throws Exception {
        ListView list = openList(".warning.activity.WarningListActivity");
        String[] titles = new String[list.getCount()];
        for (int i = 0; i < titles.length; i++) titles[i] = title(list, i);
        // Expects exactly six rows: the three notifications, then the three current notices in
        // this order.
        assertArrayEquals(new String[]{"notification SO", "notification CA", "notification ST", "Student office closed on Friday",
                "Spring session: exam timetable", "Tuition fees: second instalment"}, titles);
        int unread = RuntimeEnvironment.getApplication().getColor(R.color.warningReadBackgroundColor);
        // Row 4, the exam timetable notice, has the warningReadBackgroundColor colour, which the
        // test treats as unread; row 5 is opaque white.
        assertEquals(unread, background(list, 4));
        assertEquals(0xFFFFFFFF, background(list, 5));
    }

    @Test
    public void notificationRowShowsTypeDateAndMessage() throws Exception {
        openList(".warning.activity.WarningListActivity");
        mPhone.click(mPhone.find("Lesson suspended"), false);
        mPhone.settle();
        assertTrue(mPhone.current() instanceof WarningDetailActivity);
        String screen = mPhone.screen();
        // The expected date is derived from today plus three days, in day/month/year form, so the
        // check holds on whatever day it runs.
        String date = LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // no English text: the "default" one
        assertTrue(screen, screen.contains("#warningTitle \"Lesson suspended\"") && screen.contains("#warningSubTitle \"Event date: " + date + "\"")
                && screen.contains("#warningBody \"The Statistics lesson is suspended.\""));
    }

    @Test
    public void openingAnUnreadNoticeMarksItReadAndItsAttachmentOffersTheAppsThatOpenIt() throws Exception {
        ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.PdfActivity");
        // Registers an activity that accepts ACTION_VIEW for application/pdf, so the system has an
        // app that can open the attachment and the chooser can list it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(reader, pdf);

        openList(".warning.activity.WarningListActivity");
        mPhone.click(mPhone.find("Spring session: exam timetable"), false);
        // Waits on the server's copy: the notice counts as read only once letta is true there.
        mPhone.until(() -> notice("5001").optBoolean("letta"));
        mPhone.click(mPhone.find("exam.timetable.pdf"), false);
        // Waits for the chooser titled Open with and keeps the screen text it matched.
        String screen = mPhone.until(() -> mPhone.screen().contains("\"Open with\""));
        // the server's "application/octect-stream" is opened as a PDF
        assertTrue(screen, screen.contains("PdfActivity"));
        // The attachment is saved under its own name in the app's cache folder, and its bytes must
        // begin with the PDF signature.
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "exam.timetable.pdf");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));

        mPhone.back();
        // After going back, current() can be null or another activity for a while, so the wait
        // checks for the list activity and its reloaded rows.
        mPhone.until(() -> mPhone.current() != null && mPhone.current().getClass().getSimpleName().equals("WarningListActivity")
                && ((ListView) mPhone.find("list")).getCount() > 0);
        ListView list = (ListView) mPhone.find("list");
        // Row 4 turns white once the list shows the notice as read.
        mPhone.until(() -> background(list, 4) == 0xFFFFFFFF);
    }

    @Test
    public void unreadNoticeWithoutCampaignMemberStaysUnread() throws Exception {
        openList(".warning.activity.WarningListActivity");
        mPhone.click(mPhone.find("Student office closed on Friday"), false);
        // idle is used rather than until, as nothing on screen is expected to change.
        mPhone.idle();
        assertFalse(mPhone.screen(), mPhone.screen().contains("last snackbar"));
        mPhone.back();
        mPhone.idle();
        ListView list = (ListView) mPhone.find("list");
        // Row 3, the notice just opened, still has the unread colour.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.warningReadBackgroundColor), background(list, 3));
    }

    @Test
    public void archiveListsTheExpiredNotices() throws Exception {
        openList(".warning.activity.WarningListActivity");
        mPhone.click(mPhone.find("archiveLabel"), false);
        mPhone.settle();
        assertTrue(mPhone.current() instanceof ArchiveListActivity);
        ListView list = (ListView) mPhone.find("list");
        mPhone.until(() -> list.getCount() > 0);
        // Exactly two archived notices, in this order.
        assertEquals(2, list.getCount());
        assertEquals("Library: new opening hours", title(list, 0));
        assertEquals("Autumn graduation ceremony", title(list, 1));
    }

    /** The form up to its subject, with the referent and the topic "Via Roma" chosen. */
    private void fillForm(String subject) throws Exception {
        // Opens the form, taps Close on what it first shows, then waits until Loading leaves the
        // screen before the filters are used.
        mPhone.start(".warning.activity.RequestInfoActivity");
        mPhone.click(mPhone.find("Close"), false);
        mPhone.until(() -> !mPhone.screen().contains("Loading"));
        mPhone.run("tap filterReferent");
        mPhone.run("pick listView 0");
        mPhone.run("tap filterArgument");
        mPhone.run("pick listView 1");
        assertTrue(mPhone.screen(), mPhone.screen().contains("#labelArgument \"Topic: Via Roma\""));
        mPhone.type("warningObject", subject);
        mPhone.type("warningText", "Please send me my enrolment certificate.");
    }

    private void attach(File file) throws Exception {
        // Taps the file button and hands the file back as the picker's result, then lets the
        // screen settle so its name row appears.
        mPhone.run("tap browse_files_btn");
        mPhone.result(file);
        mPhone.settle();
    }

    private JSONArray requests() throws Exception {
        // The server's stored requests for student 4810123; unlike notice, any missing key here
        // throws JSONException.
        return mServer.data.getJSONObject("warnings").getJSONObject("students").getJSONObject("4810123").getJSONArray("richieste");
    }

    @Test
    public void requestWithTwoFilesIsSentAndTheServerHoldsThem() throws Exception {
        // File names with more than one dot check that the whole name, not just its last part,
        // reaches the server.
        File report = mFolder.newFile("report.final.pdf");
        Files.write(report.toPath(), "%PDF-1.4 report".getBytes(StandardCharsets.US_ASCII));
        File notes = mFolder.newFile("notes.v2.txt");
        Files.write(notes.toPath(), "Second attachment".getBytes(StandardCharsets.US_ASCII));
        fillForm("Certificate request");
        attach(report);
        attach(notes);
        assertTrue(mPhone.screen(), mPhone.screen().contains("#attach_file_name \"report.final.pdf\"") && mPhone.screen().contains("#attach_file_name \"notes.v2.txt\""));
        mPhone.run("tap buttonSend");
        // The request is read from the server only after the app reports it sent.
        mPhone.until(() -> mPhone.screen().contains("last snackbar: Your request has been sent."));
        JSONObject request = requests().getJSONObject(0);
        assertEquals("Certificate request", request.getString("titolo"));
        // The chosen topic reaches the server as sottoCategoria 111.
        assertEquals("111", request.getString("sottoCategoria"));
        JSONArray files = request.getJSONArray("listaFiles");
        assertEquals(2, files.length());
        // The app keeps its attachments by name, in no set order.
        for (int i = 0; i < 2; i++) {
            JSONObject file = files.getJSONObject(i);
            // Matches each stored file to its source by name, since the order is not fixed; the
            // type follows the extension, pdf as application/pdf and txt as text/plain.
            File sent = file.getString("fileName").equals("report.final.pdf") ? report : notes;
            assertEquals(sent.getName(), file.getString("fileName"));
            assertEquals(sent == report ? "application/pdf" : "text/plain", file.optString("fileType"));
            // The MIME decoder also accepts Base64 text split over lines.
            assertArrayEquals(Files.readAllBytes(sent.toPath()), Base64.getMimeDecoder().decode(file.getString("base64string")));
        }
    }

    @Test
    public void emptySubjectAndOversizedFilesStopTheRequest() throws Exception {
        // An empty subject blocks sending with the form error snackbar.
        fillForm("");
        mPhone.run("tap buttonSend");
        String screen = mPhone.screen();
        assertTrue(screen, screen.contains("last snackbar: " + RuntimeEnvironment.getApplication().getString(R.string.REQUEST_INFO_FORM_form_compiling_error)));

        mPhone.type("warningObject", "Certificate request");
        File big = mFolder.newFile("scan.pdf");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // A 50,000,000-byte file, about 47.7 MiB, made by setting its length without writing
            // its content.
            file.setLength(50_000_000);
        }
        attach(big);
        mPhone.run("tap buttonSend");
        screen = mPhone.screen();
        // The oversized attachment stops the send with the file size error.
        assertTrue(screen, screen.contains(RuntimeEnvironment.getApplication().getString(R.string.REQUEST_INFO_FORM_form_file_size_error)));
        // Neither failed try reached the server: it holds no requests.
        assertEquals(0, requests().length());
    }
}
