/*
 * Tests the privacy screen shown on the first Home visit, closing it without saving, and the
 * notification manager's blocked courses. Each test starts with Phone.newProcess() and a fresh
 * server, and reaches Home through SignedIn.home; passing false for privacyShown leaves the
 * privacy flag unset. The results are read from the PRIVACY_SHARED preferences, from Dynatrace's
 * user privacy options and from the server's blacklist.
 */
package re.touchwa.icatt.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dynatrace.android.agent.Dynatrace;
import com.dynatrace.android.agent.conf.DataCollectionLevel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.main.activity.HomeActivity;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.settings.activity.NotificationManagerActivity;
import re.touchwa.icatt.settings.activity.PrivacyManagerActivity;
import re.touchwa.icatt.settings.activity.SettingsListActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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

    private static SharedPreferences privacy() {
        // The privacy screen stores its choices in this preferences file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PRIVACY_SHARED", Context.MODE_PRIVATE);
    }

    @Test
    public void firstHomeOpensPrivacyWhoseSaveStoresChoicesAndReturnsHome() throws Exception {
        Phone phone = SignedIn.home(server, false);
        // With the flag unset, opening Home brings the privacy screen up first.
        assertTrue(phone.current() instanceof PrivacyManagerActivity);
        phone.run("tap id_performace_permission");
        phone.run("tap id_privacy_permission_save_btn");
        assertTrue(phone.current() instanceof HomeActivity);
        assertEquals(1, phone.stackSize());
        assertTrue(privacy().getBoolean("USER_PRIVACY_PERMISSION_SHOWN_KEY", false));
        assertTrue(privacy().getBoolean("USER_PRIVACY_PERFORMANCE_KEY", false));
        // The default is true, so this assertion passes only if a false value was actually stored
        // for crash reporting.
        assertFalse(privacy().getBoolean("USER_PRIVACY_CRASH_KEY", true));

        // From settings the screen shows the stored choices; saving applies them to the agent.
        phone.start(".settings.activity.SettingsListActivity");
        phone.run("tap Privacy permissions");
        assertTrue(phone.current() instanceof PrivacyManagerActivity);
        // Opened from settings, the screen shows the choice saved earlier as checked.
        assertTrue(phone.screen().contains("#id_performace_permission \"Performance and usage data\" [checked]"));
        phone.run("tap id_crash_permission");
        phone.run("tap id_privacy_permission_save_btn");
        // Saving returns to the settings list and applies both choices to Dynatrace: crash
        // reporting turned on, and performance on as the USER_BEHAVIOR collection level.
        assertTrue(phone.current() instanceof SettingsListActivity);
        assertTrue(Dynatrace.getUserPrivacyOptions().isCrashReportingOptedIn());
        assertEquals(DataCollectionLevel.USER_BEHAVIOR, Dynatrace.getUserPrivacyOptions().getDataCollectionLevel());
    }

    @Test
    public void closingPrivacyOnFirstUseStaysHome() throws Exception {
        Phone phone = SignedIn.home(server, false);
        // Closing through the menu returns to Home without storing the flag.
        phone.run("menu buttonCloseSettings");
        assertTrue(phone.current() instanceof HomeActivity);
        assertEquals(1, phone.stackSize());
        assertFalse(PrivacyPermissionManager.isPrivacyPermissionsShown(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void notificationManagerListsBlockedCoursesAndReactivatesOne() throws Exception {
        Phone phone = SignedIn.home(server, true);
        phone.start(".settings.activity.SettingsListActivity");
        phone.run("tap Notification management");
        phone.idle();
        assertTrue(phone.current() instanceof NotificationManagerActivity);
        String screen = phone.screen();
        // The blocked courses and their teachers are listed as the server's blacklist holds them.
        assertTrue(screen, screen.contains("\"Statistics\"") && screen.contains("\"Paolo Conti\"") && screen.contains("\"Marketing\""));

        phone.run("tap Statistics");
        // The confirmation names both the course and its teacher.
        assertTrue(phone.screen().contains("Receive notifications about Statistics (Paolo Conti) again?"));
        phone.run("tap Yes");
        phone.idle();
        screen = phone.screen();
        assertFalse(screen, screen.contains("\"Statistics\""));
        assertTrue(screen, screen.contains("\"Marketing\"") && screen.contains("Notifications reactivated for Statistics"));
        // Reactivation removes the course from the list and from the server, leaves the other
        // course in place and confirms with a message.
        assertFalse(SignedIn.blacklist(server).contains("Statistics"));
    }
}
