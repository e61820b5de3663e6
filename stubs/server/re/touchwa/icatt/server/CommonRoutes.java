package re.touchwa.icatt.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the campus server stand-in: what several screens share, the favourite teaching unit
 * of each course ("favorites": matricola -> course code -> unit), the teachers' contacts and
 * notices ("teachers": teacher code -> record) and the campus seats ("sedi").
 */
class CommonRoutes {

    CommonRoutes(CampusServer server) {
        // (matricola, unit code, edition, course code, "1" favourite / "0" not, degree course, teacher, origin, username)
        server.route("CORSI_update_favorite_flag", call -> {
            JSONObject favorites = section(server.data, "favorites");
            JSONObject ofStudent = favorites.optJSONObject(call.arg(1));
            if (ofStudent == null) favorites.put(call.arg(1), ofStudent = new JSONObject());
            JSONObject current = ofStudent.optJSONObject(call.arg(4));
            if (call.arg(5).equals("1")) {
                ofStudent.put(call.arg(4), new JSONObject().put("unit", call.arg(2)).put("idEdizione", call.arg(3)).put("teacher", call.arg(7)));
            } else if (current != null && current.optString("unit").equals(call.arg(2))) {
                ofStudent.remove(call.arg(4));
            }
            return new JSONObject().put("IntegerHolder", new JSONObject().put("value", 1));
        });
        server.route("DOCENTI_load_by_code", call -> {
            JSONObject teacher = section(server.data, "teachers").optJSONObject(call.arg(1));
            JSONObject contacts = new JSONObject();
            for (String key : new String[]{"email", "telefono_1", "telefono_2", "ricevimento"}) {
                contacts.put(key, teacher != null ? teacher.optString(key) : "");
            }
            return new JSONObject().put("DocentiListResponse", new JSONObject().put("docenti", contacts));
        });
        server.route("DOCENTI_load_avvisi", call -> {
            JSONObject teacher = section(server.data, "teachers").optJSONObject(call.arg(1));
            JSONArray notices = teacher != null && teacher.has("avvisi") ? teacher.getJSONArray("avvisi") : new JSONArray();
            return new JSONObject().put("AvvisiListResponse", new JSONObject().put("avvisi", notices));
        });
        server.route("RETRIEVE_list_sedi", call -> new JSONObject().put("Sede", server.list("sedi")));
        server.route("RETRIEVE_list_sedi_facolta", call -> new JSONObject().put("Sedi", new JSONObject().put("sedi", server.list("sedi"))));
    }

    /** The favourite unit record {unit, idEdizione, teacher} of the student's course, or null. */
    static JSONObject favorite(CampusServer server, String matricola, String courseCode) {
        JSONObject ofStudent = section(server.data, "favorites").optJSONObject(matricola);
        return ofStudent == null ? null : ofStudent.optJSONObject(courseCode);
    }

    static JSONObject section(JSONObject data, String key) {
        JSONObject section = data.optJSONObject(key);
        if (section == null) {
            section = new JSONObject();
            try {
                data.put(key, section);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return section;
    }
}
