/*
 * Walks the app from launch through sign-in and out again, against a campus server started fresh
 * for each test. toLogin launches a new Phone, lets the splash delay pass and opens the login
 * screen. signIn fills and sends the form from there, and relaunch starts the app again within the
 * same test. Tests then check the current activity, the screen text and the SessionManager state.
 * Where the app writes back, they also check the server's data.
 */
package re.touchwa.icatt.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.commons.BEMessageActivity;
import re.touchwa.icatt.course.activity.CourseListActivity;
import re.touchwa.icatt.main.activity.HomeActivity;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.settings.PrivacyPermissionManager;
import re.touchwa.icatt.user.activity.UserBookletActivity;
import re.touchwa.icatt.user.activity.UserDetailActivity;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.welcome.activity.LoginActivity;
import re.touchwa.icatt.welcome.activity.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private CampusServer mServer;
    private Phone mPhone;

    @Before
    public void setUp() throws Exception {
        // No one is signed in at first: each test signs in through the screens itself.
        mServer = CampusServer.start();
    }

    @After
    public void tearDown() {
        // The app process ends before its server stops.
        Phone.quit();
        mServer.stop();
    }

    /** From the launcher to the login screen, the privacy choices already made. */
    private void toLogin() throws Exception {
        mPhone = new Phone().launch();
        // Moves the main looper's clock 2,100 ms on, so posts delayed by up to that much run and
        // the splash has gone by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        mPhone.settle();
        PrivacyPermissionManager.setPrivacyPermissionsShown(mApp);
        mPhone.run("tap buttonLogin");
    }

    /** A new start of the app past its splash, with the replies to its sign-in handled. */
    private void relaunch() throws Exception {
        mPhone = new Phone().launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        mPhone.idle();
    }

    /**
     * Each call starts from a new launch through toLogin, then idles so the sign-in replies are
     * handled before the test looks at the screen.
     */
    private void signIn(String username, String password) throws Exception {
        toLogin();
        mPhone.type("username", username);
        mPhone.type("password", password);
        mPhone.run("tap buttonSignIn");
        mPhone.idle();
    }

    @Test
    public void goodSignInShowsCommunicationsAndReachesHome() throws Exception {
        signIn("mario.rossi", "Mario2024!");
        // A good sign-in first shows the communications, the enrolment deadline among them, which
        // take two taps to pass.
        assertTrue(mPhone.screen().contains("Enrolment deadline"));
        mPhone.run("tap Understood");
        mPhone.run("tap I have read it");
        mPhone.idle();

        assertTrue(mPhone.current() instanceof HomeActivity);
        String screen = mPhone.screen();
        assertTrue(screen, screen.contains("Welcome, Mario Rossi"));
        assertTrue(screen, screen.contains("My exams") && screen.contains("Booklet") && screen.contains("Notices") && screen.contains("Teachers"));
        // A non-empty SSO token shows the session was stored.
        assertFalse(SessionManager.getInstance(mApp).getSSOToken().isEmpty());
        // The type-99 communication's "read" button told the server.
        assertTrue(mServer.data.getJSONArray("users").getJSONObject(0).getJSONArray("registrations").getJSONObject(0)
                .getJSONObject("appUser").getJSONObject("anagrafica").getBoolean("FLAG_DIDATTICA_COVID"));
    }

    @Test
    public void refusedSignInsShowTheirDialogs() throws Exception {
        signIn("mario.rossi", "wrong");
        // A wrong password gives the invalid credentials dialog and leaves the login form in place
        // for a second try.
        assertTrue(mPhone.screen().contains(mApp.getString(it.bhuman.icatt.R.string.LOGIN_credentials_invalid)));
        mPhone.run("tap Close");

        mPhone.type("username", "anna.neri");
        mPhone.type("password", "Anna2024!");
        mPhone.run("tap buttonSignIn");
        mPhone.idle();
        assertTrue(mPhone.screen().contains(mApp.getString(it.bhuman.icatt.R.string.LOGIN_credentials_expired)));
        // Yes on the expired dialog shows the reset address, yet the app stays on the login
        // screen, signed out.
        mPhone.run("tap Yes");
        assertTrue(mPhone.screen().contains("https://password.university.example/reset"));
        assertTrue(mPhone.current() instanceof LoginActivity);
        assertFalse(SessionManager.getInstance(mApp).isLoggedIn());
    }

    @Test
    public void twoRegistrationsGoThroughTheRegistryChoice() throws Exception {
        signIn("giulia.bianchi", "Giulia2024!");
        // More than one registration shows the registry picker before home.
        assertTrue(mPhone.screen().contains("#registry"));
        // The default registration comes first: the second is the Milan one.
        mPhone.pick("registry", 1);
        mPhone.run("tap buttonSignIn");
        mPhone.idle();

        assertTrue(mPhone.current() instanceof HomeActivity);
        // The chosen registration's number is saved under MATRICOLA in the iCATT_SHARED
        // preferences.
        assertEquals("5020111", Utils.getStringFromShared(mApp, "iCATT_SHARED", "MATRICOLA"));
        assertTrue(mPhone.screen().contains("Welcome, Giulia Bianchi"));
    }

    @Test
    public void startWhileSignedInSignsInAgainAndOpensHome() throws Exception {
        signIn("luca.verdi", "Luca2024!");
        assertTrue(mPhone.current() instanceof HomeActivity);

        // A start with the session stored signs in again and goes straight to home.
        relaunch();
        assertTrue(mPhone.current() instanceof HomeActivity);
        assertTrue(mPhone.screen(), mPhone.screen().contains("Hello Luca Verdi (Channel A)"));

        // A server that answers with an HTML page instead: the page is shown.
        mServer.data.put("maintenance", "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">"
                + "<html><body><p>Service under maintenance</p></body></html>");
        relaunch();
        assertTrue(mPhone.current() instanceof BEMessageActivity);
        assertTrue(mPhone.screen().contains("Service under maintenance"));

        // No server answers: the welcome screen opens.
        String server = System.getProperty("icatt.server");
        mServer.stop();
        System.setProperty("icatt.server", server);
        relaunch();
        assertTrue(mPhone.current() instanceof WelcomeActivity);
    }

    @Test
    public void tilesAndSideMenuOpenTheirScreens() throws Exception {
        signIn("mario.rossi", "Mario2024!");
        mPhone.run("tap Understood");
        mPhone.run("tap I have read it");
        mPhone.idle();

        // top_sx is the tile that opens the course list.
        mPhone.run("tap top_sx");
        mPhone.idle();
        assertTrue(mPhone.current() instanceof CourseListActivity);
        mPhone.run("back");
        assertTrue(mPhone.current() instanceof HomeActivity);

        // The screen turns: the recreated Home keeps its fragment and its menu.
        mPhone.current().recreate();
        mPhone.settle();
        // The side menu is opened through buttonMenu, and its entries are found by their quoted
        // titles in the screen text.
        mPhone.run("menu buttonMenu");
        mPhone.idle();
        String menu = mPhone.screen();
        assertTrue(menu, menu.contains("\"Booklet\"") && menu.contains("\"Settings\"") && menu.contains("\"Library\""));
        mPhone.run("tap Booklet");
        mPhone.idle();
        assertTrue(mPhone.current() instanceof UserBookletActivity);
    }

    @Test
    public void logOutReturnsToWelcome() throws Exception {
        signIn("luca.verdi", "Luca2024!");
        mPhone.run("tap welcomeLabel");
        // The welcome label opens the user's details, which show the course.
        assertTrue(mPhone.current() instanceof UserDetailActivity);
        assertTrue(mPhone.screen().contains("Medicine and Surgery"));
        mPhone.run("tap buttonLogout");
        // Yes confirms the logout dialog.
        mPhone.run("tap Yes");
        mPhone.idle();

        assertTrue(mPhone.current() instanceof WelcomeActivity);
        assertFalse(SessionManager.getInstance(mApp).isLoggedIn());
        // Only the welcome screen is left: stackSize reports 1.
        assertEquals(1, mPhone.stackSize());
    }
}
