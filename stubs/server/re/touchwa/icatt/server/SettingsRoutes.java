package re.touchwa.icatt.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the campus server stand-in: the notification blacklist ("settings"."blacklist":
 * matricola -> academic year -> blocked courses) and the push registration ("settings"."pushTokens":
 * registry -> the last registration the app sent).
 */
class SettingsRoutes {

    private static final String[] KEYS = {"cod_insegnamento", "cod_insegnamento_padre", "cod_docente"};

    SettingsRoutes(CampusServer server) {
        // (matricola, academic year): GET lists, POST {3 keys} reactivates, PUT {3 keys + 2 names} blocks
        server.route("BLACKLIST_NOTIFICATION", call -> {
            if (call.student() == null) return CampusServer.sessionExpired();
            JSONObject ofStudent = CommonRoutes.section(CommonRoutes.section(CommonRoutes.section(server.data, "settings"), "blacklist"), call.arg(1));
            JSONArray blocked = ofStudent.optJSONArray(call.arg(2));
            if (blocked == null) ofStudent.put(call.arg(2), blocked = new JSONArray());
            if (call.method.equals("GET")) return blocked;
            JSONObject body = call.body();
            int found = indexOf(blocked, body);
            if (call.method.equals("PUT")) {
                if (found < 0) {
                    JSONObject item = new JSONObject();
                    for (String key : new String[]{KEYS[0], KEYS[1], KEYS[2], "descrizione_insegnamento", "nominativo_docente"}) item.put(key, body.optString(key));
                    blocked.put(item);
                }
                return new JSONObject().put("message", "Notifications deactivated for " + body.optString("descrizione_insegnamento"));
            }
            if (found < 0) return new JSONObject().put("message", "Notifications for this course are already active");
            String course = blocked.getJSONObject(found).optString("descrizione_insegnamento");
            blocked.remove(found);
            return new JSONObject().put("message", "Notifications reactivated for " + course);
        });
        // The push server: {token, app_id, registry, language, platform_type, version}
        server.path("/mobile/notifications/register/Android", call -> {
            JSONObject body = call.body();
            if (body.optString("token").isEmpty()) return new JSONObject().put("status", 400).put("message", "Missing token");
            CommonRoutes.section(CommonRoutes.section(server.data, "settings"), "pushTokens").put(body.optString("registry"), body);
            System.out.println("push server stand-in: token " + body.optString("token") + " registered for " + body.optString("registry"));
            return new JSONObject().put("status", 200);
        });
    }

    private static int indexOf(JSONArray blocked, JSONObject item) throws Exception {
        for (int i = 0; i < blocked.length(); i++) {
            boolean same = true;
            for (String key : KEYS) same &= blocked.getJSONObject(i).optString(key).equals(item.optString(key));
            if (same) return i;
        }
        return -1;
    }
}
