/*
 * Prepares the signed-in starting point for the warning tests. It starts a campus server, begins a
 * new app process and saves the server's first user's first registration as the app's login
 * session. It then runs the app's relogin request with the same credentials, waits for its reply
 * and returns the server for the caller to stop.
 */
package re.touchwa.icatt.warning;


import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import re.touchwa.icatt.requests.TWRReloginFromAppRequest;
import re.touchwa.icatt.Phone;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.util.SessionManager;

/**
 * mario.rossi as the app keeps him after signing in, against a new campus server stand-in, with
 * the session the app's sign-in request opened there.
 */
public class SignedIn {

    public static CampusServer mario() throws Exception {
        CampusServer server = CampusServer.start();
        Phone.newProcess();
        JSONObject appUser = server.data.getJSONArray("users").getJSONObject(0).getJSONArray("registrations")
                .getJSONObject(0).getJSONObject("appUser");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).createLoginSession(appUser.toString(),
                "mario.rossi", "Mario2024!", "4810123", true, "STUDENTE", "2026/2027");
        boolean[] signedIn = {false};
        new TWRReloginFromAppRequest(RuntimeEnvironment.getApplication()).run(reply -> signedIn[0] = true, "mario.rossi", "Mario2024!", "4810123");
        // Up to 200 rounds of 25 ms, about five seconds in all; the server is returned even if no
        // reply came.
        for (int i = 0; i < 200 && !signedIn[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return server;
    }
}
