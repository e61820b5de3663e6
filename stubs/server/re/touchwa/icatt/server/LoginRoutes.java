package re.touchwa.icatt.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Part of the campus server stand-in: signing in and out. Credentials are checked against the data
 * file's "users"; each user has one or more registrations (appUser records, one per matricola).
 * While the data holds a "maintenance" page, signing in answers with it.
 */
class LoginRoutes {

    private final CampusServer mServer;

    LoginRoutes(CampusServer server) {
        mServer = server;
        server.route("LOGIN", this::login);
        server.route("RELOGIN", this::login);
        server.route("CHOOSE_MATRICOLA", this::chooseMatricola);
        server.route("LOGOUT", call -> {
            call.endSession();
            return "LOGGED_OUT";
        });
        server.route("AVVISI_insert_flag_studente", call -> {
            JSONObject student = registration(server, call.body().optString("matricola"));
            if (student == null) return new JSONObject().put("IntegerHolder", new JSONObject().put("value", 0));
            student.getJSONObject("anagrafica").put("FLAG_DIDATTICA_COVID", call.body().optBoolean("flagDidatticaCovid"));
            return new JSONObject().put("IntegerHolder", new JSONObject().put("value", 1));
        });
        server.path("/mobile/rest/login/obtainToken", call -> {
            JSONObject body = call.body();
            JSONObject student = registration(server, body.optString("matricola"));
            JSONObject user = student == null ? null : userOf(server, student.optString("matricola"));
            if (user == null || !user.getString("password").equals(body.optString("password"))) {
                return new JSONObject().put("error", new JSONObject().put("faultcode", "001").put("faultstring", "Invalid credentials"));
            }
            return new JSONObject().put("StringHolder", new JSONObject().put("value", token(student)));
        });
    }

    /** LOGIN and RELOGIN: RELOGIN also names the registration the app signed in with before. */
    private Object login(CampusServer.Call call) throws Exception {
        // A server under maintenance answers with its page.
        if (!mServer.data.optString("maintenance").isEmpty()) return mServer.data.getString("maintenance");
        JSONObject body = call.body();
        JSONObject result = new JSONObject().put("accessGranted", false);
        JSONObject user = null;
        JSONArray users = mServer.list("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("username").equalsIgnoreCase(body.optString("username"))) user = users.getJSONObject(i);
        }
        if (user == null || !user.getString("password").equals(body.optString("password"))) {
            return new JSONObject().put("LoginResult", result.put("errorCode", "0202").put("errorMessage", "Invalid credentials"));
        }
        if (user.optBoolean("passwordExpired")) {
            return new JSONObject().put("LoginResult", result.put("errorCode", "0203")
                    .put("errorMessage", "Password expired").put("linkResetPassword", user.optString("linkResetPassword")));
        }
        JSONObject session = call.newSession().put("username", user.getString("username"));
        JSONArray registrations = user.getJSONArray("registrations");
        String matricola = body.optString("matricola");
        if (registrations.length() > 1 && registration(mServer, matricola) == null) {
            JSONArray accounts = new JSONArray();
            for (int i = 0; i < registrations.length(); i++) {
                accounts.put(registrations.getJSONObject(i).getJSONObject("accountInformation"));
            }
            return new JSONObject().put("LoginResult", result.put("accessGranted", true)
                    .put("userAccountInformationList", new JSONObject().put("accountInformations", accounts)));
        }
        JSONObject appUser = registrations.length() > 1 ? registration(mServer, matricola) : registrations.getJSONObject(0).getJSONObject("appUser");
        return signedIn(session, user, appUser);
    }

    private Object chooseMatricola(CampusServer.Call call) throws Exception {
        JSONObject session = call.session();
        JSONObject appUser = registration(mServer, call.arg(1));
        if (session == null || appUser == null || !userOf(mServer, call.arg(1)).getString("username").equals(session.optString("username"))) {
            return CampusServer.sessionExpired();
        }
        return signedIn(session, userOf(mServer, call.arg(1)), appUser);
    }

    private JSONObject signedIn(JSONObject session, JSONObject user, JSONObject appUser) throws Exception {
        session.put("matricola", appUser.getString("matricola"));
        JSONObject result = new JSONObject().put("accessGranted", true).put("appUser", appUser)
                .put("profilatura", user.getJSONObject("profilatura"));
        if (user.has("comunicazioni")) result.put("comunicazioni", user.get("comunicazioni"));
        return new JSONObject().put("LoginResult", result);
    }

    private static String token(JSONObject student) throws Exception {
        if (!student.has("token")) student.put("token", UUID.randomUUID().toString());
        return student.getString("token");
    }

    /** The appUser record of the registration with that matricola, or null. */
    static JSONObject registration(CampusServer server, String matricola) throws Exception {
        JSONObject user = userOf(server, matricola);
        if (user == null) return null;
        JSONArray registrations = user.getJSONArray("registrations");
        for (int i = 0; i < registrations.length(); i++) {
            JSONObject appUser = registrations.getJSONObject(i).getJSONObject("appUser");
            if (appUser.getString("matricola").equals(matricola)) return appUser;
        }
        return null;
    }

    /** The user that holds the registration with that matricola, or null. */
    static JSONObject userOf(CampusServer server, String matricola) throws Exception {
        JSONArray users = server.list("users");
        for (int u = 0; u < users.length(); u++) {
            JSONArray registrations = users.getJSONObject(u).getJSONArray("registrations");
            for (int i = 0; i < registrations.length(); i++) {
                if (registrations.getJSONObject(i).getJSONObject("appUser").getString("matricola").equals(matricola)) return users.getJSONObject(u);
            }
        }
        return null;
    }
}
