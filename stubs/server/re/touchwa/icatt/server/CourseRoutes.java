package re.touchwa.icatt.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the campus server stand-in: the student's career (exams by year), course detail,
 * appeals, exam mode, saved courses and course search. Data: "courses"."careers" (matricola ->
 * {listaDiAnni, insegnamenti}); a course's favourite unit comes from the shared "favorites".
 */
class CourseRoutes {

    private final CampusServer mServer;

    CourseRoutes(CampusServer server) {
        mServer = server;
        // (matricola, username, seat, year, year, lang, degree course code, degree course, surname)
        server.route("CORSI_course_list", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            return new JSONObject().put("Carriera", career(student.getString("matricola")));
        });
    }

    /** The student's career as the app reads it, each course marked with its favourite unit. */
    JSONObject career(String matricola) throws Exception {
        JSONObject career = new JSONObject(CommonRoutes.section(CommonRoutes.section(mServer.data, "courses"), "careers")
                .getJSONObject(matricola).toString());
        JSONArray courses = career.getJSONArray("insegnamenti");
        for (int i = 0; i < courses.length(); i++) {
            JSONObject course = courses.getJSONObject(i);
            JSONObject favorite = CommonRoutes.favorite(mServer, matricola, course.getString("codice"));
            course.put("preferito", favorite != null);
            JSONObject detail = course.optJSONObject("dettaglio");
            JSONArray units = detail != null ? detail.optJSONArray("unitaDidattiche") : null;
            for (int u = 0; units != null && u < units.length(); u++) {
                units.getJSONObject(u).put("preferito", favorite != null && favorite.optString("unit").equals(units.getJSONObject(u).optString("codice")));
            }
        }
        return career;
    }
}
