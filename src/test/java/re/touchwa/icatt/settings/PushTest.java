/*
 * Tests push-token registration, posted notifications and their detail screen, and the tutorial's
 * exit. Each test starts with Phone.newProcess() and a freshly started server, and most reach Home
 * through SignedIn.home, which writes the stored session directly instead of logging in. The
 * helpers read the outcome from two places: the server's pushTokens map and the app's
 * sendTokenToServer preference.
 */
package re.touchwa.icatt.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.main.activity.HomeActivity;
import re.touchwa.icatt.models.Notification;
import re.touchwa.icatt.pushnotification.fcm.TWRInstanceIDListenerService;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.tutorial.activity.TutorialActivity;
import re.touchwa.icatt.warning.activity.NotificationDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private CampusServer server;

    @Before
    public void setUp() throws Exception {
        server = CampusServer.start();
        Phone.newProcess();
    }

    @After
    public void tearDown() {
        Phone.quit();
        server.stop();
    }

    private JSONObject tokens() throws Exception {
        // The server keeps registered tokens under settings.pushTokens, keyed by student, so a
        // missing key means nothing was registered for that student.
        return server.data.getJSONObject("settings").getJSONObject("pushTokens");
    }

    private static boolean tokenSent() {
        // Reads false when the flag was never written, so a flag left unset counts as "not sent".
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("sendTokenToServer", false);
    }

    @Test
    public void homeRegistersThePushTokenOnceAndANewTokenAgain() throws Exception {
        // setupService creates the service and runs its onCreate, so onNewToken can be called on
        // it directly.
        TWRInstanceIDListenerService service = Robolectric.setupService(TWRInstanceIDListenerService.class);
        // A registration the push server refuses (no token) leaves the token to be sent.
        service.onNewToken("");
        // A phone that only idles, with nobody signed in, must not have marked the token as sent.
        Phone phone = new Phone();
        phone.idle();
        assertFalse(tokenSent());

        phone = SignedIn.home(server, true);
        // The stored token must equal the one Firebase currently reports, and the flag is then
        // set.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), tokens().getJSONObject("4810123").getString("token"));
        assertTrue(tokenSent());

        // After the server entry is removed, reopening Home must not register again, because the
        // stored flag is still true.
        tokens().remove("4810123");
        phone.start(".main.activity.HomeActivity");
        phone.idle();
        assertFalse(tokens().has("4810123"));

        // A new token starts a fresh registration even though the flag is already set.
        service.onNewToken("refreshed-token");
        phone.idle();
        assertEquals("refreshed-token", tokens().getJSONObject("4810123").getString("token"));
    }

    @Test
    public void homeOfARomeMedicineStudentRegistersNoToken() throws Exception {
        // User index 2 is the Rome-medicine student; for that profile nothing is registered and
        // the flag stays unset.
        SignedIn.home(server, 2, true);
        assertEquals(0, tokens().length());
        assertFalse(tokenSent());
    }

    @Test
    public void eachPushShowsANotificationWhoseDetailDeactivatesItsCourse() throws Exception {
        Phone phone = SignedIn.home(server, true);
        // Each push is given as key=value data fields, as a push message carries them, with the
        // notification's details passed as a JSON string.
        phone.push("message=Extra Marketing lesson on Saturday", "type=ST",
                "notification={\"data_evento\": \"2026-12-17T09:00:00Z\", \"tipo_notifica\": \"ST\", \"cod_insegnamento\": \"80104\","
                        + " \"cod_insegnamento_padre\": \"80104\", \"descrizione_insegnamento\": \"International Marketing\", \"cod_docente\": \"10004\","
                        + " \"nominativo_docente\": \"Marco Riva\"}");
        phone.push("message=The Microeconomics lesson moves to room G.110", "type=CA",
                "notification={\"data_evento\": \"2026-12-18T09:00:00Z\", \"tipo_notifica\": \"CA\", \"cod_insegnamento\": \"80001\","
                        + " \"cod_insegnamento_padre\": \"80001\", \"descrizione_insegnamento\": \"Microeconomics\", \"cod_docente\": \"10001\","
                        + " \"nominativo_docente\": \"Anna Ferri\", \"descrizione_aula\": \"Room G.110\"}");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(2, posted.size());
        // The content intent holds a list of intents for the back stack; the last one opens the
        // detail and carries the Notification extra.
        Intent[] first = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        assertEquals("Extra Marketing lesson on Saturday",
                ((Notification) first[first.length - 1].getSerializableExtra("BUNDLE_NOTIFICATION")).getMessage());

        phone.notification();
        phone.settle();
        // The detail that opens is the second push's, as the checks on its teacher and classroom
        // show.
        assertTrue(phone.screen(), phone.current() instanceof NotificationDetailActivity);
        String screen = phone.screen();
        // The event time is shown as a day/month/year date, the CA type is shown as "Classroom
        // change", and descrizione_aula is shown as the classroom line.
        assertTrue(screen, screen.contains("\"Notification of 18/12/2026\"") && screen.contains("\"Type: Classroom change\"")
                && screen.contains("\"Teacher: Anna Ferri\"") && screen.contains("\"The Microeconomics lesson moves to room G.110\"")
                && screen.contains("\"Classroom: Room G.110\""));

        phone.run("tap deactivateButton");
        phone.run("tap Yes");
        phone.idle();
        // Deactivation adds only the shown notification's course code to the server's blacklist,
        // not the other push's.
        assertTrue(SignedIn.blacklist(server).contains("\"cod_insegnamento\":\"80001\""));
        assertFalse(SignedIn.blacklist(server).contains("80104"));
        phone.start(".settings.activity.NotificationManagerActivity");
        phone.idle();
        // The deactivated course then appears in the notification manager's list.
        assertTrue(phone.screen().contains("#notificationCourse \"Microeconomics\""));

        // The notification's back stack: WarningListActivity's parent, Home, lies under the detail.
        phone.run("back");
        phone.run("back");
        assertTrue(phone.current() instanceof HomeActivity);
        // After the two backs, Home is the only activity left.
        assertEquals(1, phone.stackSize());
    }

    @Test
    public void tutorialButtonStoresTheFlagAndOpensHome() throws Exception {
        SignedIn.home(server, true);
        Phone phone = new Phone();
        // A new Phone starts the tutorial on its own, after SignedIn.home has stored the session.
        phone.start(".tutorial.activity.TutorialActivity");
        assertTrue(phone.current() instanceof TutorialActivity);
        phone.run("tap tutorial_start");
        assertTrue(phone.current() instanceof HomeActivity);
        // Home replaces the tutorial instead of stacking above it, and the shown flag is stored.
        assertEquals(1, phone.stackSize());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("TUTORIAL_SHARED", Context.MODE_PRIVATE)
                .getBoolean("USER_CONFIG_TUTORIAL_SHOWN", false));
    }
}
