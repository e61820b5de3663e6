package re.touchwa.icatt.maps;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.util.SessionManager;

/**
 * The map, accommodation and computer-room screens against a new campus server stand-in, with
 * mario.rossi's session stored as the login leaves it, on a tall phone that lays whole lists out.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class MapsScreens {

    protected final Application mApp = RuntimeEnvironment.getApplication();
    protected CampusServer mServer;
    protected Phone mPhone;

    @Before
    public void signIn() throws Exception {
        mServer = CampusServer.start();
        // Each test has a new app and a new server.
        Phone.newProcess();
        JSONObject user = mServer.list("users").getJSONObject(0);
        JSONObject appUser = user.getJSONArray("registrations").getJSONObject(0).getJSONObject("appUser");
        SessionManager.getInstance(mApp).createLoginSession(appUser.toString(), user.getString("username"), user.getString("password"),
                appUser.getString("matricola"), true, appUser.getString("profiloUtente"), "2026/2027");
        mPhone = new Phone();
    }

    @After
    public void stopServer() {
        Phone.quit();
        mServer.stop();
    }

    /** Starts the activity by name and lets the server's replies arrive. */
    protected void open(String... activityAndExtras) throws Exception {
        mPhone.start(activityAndExtras);
        mPhone.idle();
    }
}
