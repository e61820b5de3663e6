package re.touchwa.icatt.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Part of the campus server stand-in: the weekly calendar, presence confirmation and the feedback hook.
 * Data: "calendar"."events" (matricola -> events) and "calendar"."studyRooms" (seat -> free rooms),
 * each dated by "day", its offset from today, and carrying the calendar fields the app reads. An
 * event may name its course and teaching unit in the student's career ("course", "unit") for the
 * server to fill in: the calendar shows a course's lessons of the favourite unit (the first-choice
 * unit without one), and an exam the course's modes.
 * Confirmed presences go to "calendar"."presences", the feedback hook's posts to "calendar"."feedback".
 */
class CalendarRoutes {

    private static final DateTimeFormatter RANGE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final CampusServer mServer;

    CalendarRoutes(CampusServer server) {
        mServer = server;
        // (matricola, seat, username, lang, year, year, degree course, surname, Monday, Saturday)
        server.route("WEEKLY_CALENDAR_RANGE", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            LocalDate from = LocalDate.parse(call.arg(9), RANGE);
            LocalDate to = LocalDate.parse(call.arg(10), RANGE);
            String matricola = student.getString("matricola");
            JSONArray events = new JSONArray();
            JSONArray own = calendar().getJSONObject("events").optJSONArray(matricola);
            for (int i = 0; own != null && i < own.length(); i++) {
                JSONObject event = event(matricola, own.getJSONObject(i), from, to);
                if (event != null) events.put(event);
            }
            JSONArray rooms = calendar().getJSONObject("studyRooms").optJSONArray(student.getJSONObject("anagrafica").optString("codSede"));
            for (int i = 0; rooms != null && i < rooms.length(); i++) {
                JSONObject event = event(matricola, rooms.getJSONObject(i), from, to);
                if (event != null) events.put(event.put("FLAG_AULA_STUDIO", 1));
            }
            // As the server's XML-to-JSON bridge does: one element is an object, more an array.
            return new JSONObject().put("INSEGNAMENTI_CALENDARIO", events.length() == 0 ? ""
                    : new JSONObject().put("INSEGNAMENTO_CALENDARIO", events.length() == 1 ? events.get(0) : events));
        });
        // (matricola, classroom calendar id): only today's lessons held in a classroom
        server.route("WEEKLY_CALENDAR_CONFIRM_PRESENCE", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            String matricola = student.getString("matricola");
            JSONArray own = calendar().getJSONObject("events").optJSONArray(matricola);
            String esito = "KO";
            for (int i = 0; own != null && i < own.length(); i++) {
                JSONObject event = own.getJSONObject(i);
                if (event.optInt("day") == 0 && event.optString("ID_CALENDARIO_AULA").equals(call.arg(2))
                        && !event.optString("COD_AULA").isEmpty() && event.optInt("FLAG_SOSPENSIONE") != 1) {
                    CommonRoutes.section(calendar(), "presences").put(matricola + "-" + call.arg(2), LocalDate.now().format(DAY));
                    esito = "OK";
                }
            }
            return new JSONObject().put("NotificaAggiornamento", new JSONObject().put("esito", esito));
        });
        server.path("/hooks/catch/YOUR_ACCOUNT_ID/YOUR_HOOK_ID/", call -> {
            calendar().getJSONArray("feedback").put(call.body());
            return new JSONObject().put("status", "success");
        });
    }

    private JSONObject calendar() {
        return CommonRoutes.section(mServer.data, "calendar");
    }

    /** The event as the app reads it if its day falls in the range and it is of a followed unit, else null. */
    private JSONObject event(String matricola, JSONObject data, LocalDate from, LocalDate to) throws Exception {
        LocalDate day = LocalDate.now().plusDays(data.optInt("day"));
        if (day.isBefore(from) || day.isAfter(to)) return null;
        JSONObject event = new JSONObject(data.toString());
        event.remove("day");
        event.remove("course");
        event.remove("unit");
        event.put("DATA_EVENTO", day.format(DAY));
        if (!data.has("course")) return event;
        JSONObject course = null;
        JSONArray courses = CommonRoutes.section(CommonRoutes.section(mServer.data, "courses"), "careers")
                .getJSONObject(matricola).getJSONArray("insegnamenti");
        for (int i = 0; i < courses.length(); i++) {
            if (courses.getJSONObject(i).getString("codice").equals(data.getString("course"))) course = courses.getJSONObject(i);
        }
        JSONObject favorite = CommonRoutes.favorite(mServer, matricola, course.getString("codice"));
        JSONArray units = new JSONArray(course.getJSONObject("dettaglio").getJSONArray("unitaDidattiche").toString());
        JSONObject unit = null;
        for (int i = 0; i < units.length(); i++) {
            JSONObject each = units.getJSONObject(i);
            each.put("preferito", favorite != null && favorite.optString("unit").equals(each.optString("codice")));
            if (each.optString("codice").equals(data.optString("unit"))) unit = each;
        }
        String followed = favorite != null ? favorite.optString("unit") : null;
        for (int i = 0; followed == null && i < units.length(); i++) {
            if (units.getJSONObject(i).optBoolean("primaScelta")) followed = units.getJSONObject(i).optString("codice");
        }
        if (!unit.optString("codice").equals(followed)) return null;
        JSONObject teacher = unit.getJSONObject("docente");
        event.put("COD_INSEGNAMENTO", course.getString("codice")).put("DES_INSEGNAMENTO", course.getString("nome"))
                .put("COD_UNITA_DIDATTICA", unit.get("codice")).put("NOM_UNITA_DIDATTICA", unit.getString("nome"))
                .put("ID_EDIZIONE", unit.get("idEdizione")).put("COD_DOCENTE", teacher.getString("codice"))
                .put("COG_NOM_DOCENTE", teacher.getString("cognome") + " " + teacher.getString("nome"))
                .put("FLAG_PREFERITO", unit.getBoolean("preferito") ? 1 : 0).put("FLAG_PRIMA_SCELTA", unit.optBoolean("primaScelta") ? 1 : 0)
                .put("UNITA_DIDATTICHE", units.length() == 1 ? units.get(0) : units);
        // An exam's modes are the course's: those offered and the one the student chose.
        if (event.optInt("FLAG_APPELLO") == 1) {
            event.put("FLG_PRES_REMOTO", course.optInt("modAppPresRemoto")).put("MOD_SVOLGIMENTO_SCELTA", course.optString("modSvolgimentoScelta"));
        }
        return event;
    }
}
