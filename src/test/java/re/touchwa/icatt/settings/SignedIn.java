package re.touchwa.icatt.settings;

import android.content.Context;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import re.touchwa.icatt.Phone;
import re.touchwa.icatt.server.CampusServer;
import re.touchwa.icatt.util.SessionManager;

/** The app's stored state after a student signed in, as LoginActivity leaves it, then Home. */
final class SignedIn {

    static Phone home(CampusServer server, boolean privacyShown) throws Exception {
        return home(server, 0, privacyShown);
    }

    /** The student of the data file's users record at that index (0 mario.rossi, 2 luca.verdi). */
    static Phone home(CampusServer server, int user, boolean privacyShown) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject record = server.list("users").getJSONObject(user);
        JSONObject appUser = record.getJSONArray("registrations").getJSONObject(0).getJSONObject("appUser");
        SessionManager.getInstance(app).createLoginSession(appUser.toString(), record.getString("username"), record.getString("password"),
                appUser.getString("matricola"), true, appUser.getString("profiloUtente"), "2026/2027");
        if (privacyShown) PrivacyPermissionManager.setPrivacyPermissionsShown(app);
        Phone phone = new Phone();
        phone.start(".main.activity.HomeActivity");
        phone.idle();
        return phone;
    }

    /** The student's blocked courses as the campus server keeps them. */
    static String blacklist(CampusServer server) throws Exception {
        return server.data.getJSONObject("settings").getJSONObject("blacklist").getJSONObject("4810123").getJSONArray("2026").toString();
    }
}
