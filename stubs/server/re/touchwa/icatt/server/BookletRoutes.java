package re.touchwa.icatt.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Part of the campus server stand-in: the booklet, its averages, the e-mail change and the participation calendar.
 * Data: "booklet"."exams" (matricola -> exam records) and "booklet"."participations" (matricola -> days, each
 * {offset: days from today, state}). A participation day before today can no longer change (-102); a day whose
 * state is no longer the one the app saw, or a refused day booked again later than three days before it, answers -101.
 */
class BookletRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final CampusServer mServer;

    BookletRoutes(CampusServer server) {
        mServer = server;
        server.route("LIBRETTO_retrieve", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONArray exams = exams(student);
            return new JSONObject().put("Esame", exams.length() == 1 ? exams.get(0) : exams);
        });
        // (matricola) averages of the curricular exams with a numeric grade, lode counting 30
        server.route("MEDIE_LIBRETTO_retrieve", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONArray exams = exams(student);
            double grades = 0, weighted = 0, credits = 0;
            int count = 0;
            for (int i = 0; i < exams.length(); i++) {
                JSONObject exam = exams.getJSONObject(i);
                String grade = exam.optString("voto").split("/")[0];
                if (exam.optString("extra_curriculare").equals("S") || !grade.matches("\\d+")) continue;
                double cfu = Double.parseDouble(exam.optString("crediti_formativi").replace(",", "."));
                grades += Integer.parseInt(grade);
                weighted += Integer.parseInt(grade) * cfu;
                credits += cfu;
                count++;
            }
            JSONObject averages = new JSONObject().put("mediaCrediti", credits);
            if (count > 0) {
                averages.put("mediaCalcolata", round(grades / count)).put("mediaPonderata", round(weighted / credits))
                        .put("media110", round(weighted / credits * 110 / 30));
            }
            return new JSONObject().put("medieLaurea", averages);
        });
        // (email) the whole changed record, with the academic year the app keeps beside it
        server.route("ANAGRAFICA_changeMail", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            student.getJSONObject("anagrafica").put("email", call.arg(1));
            JSONObject record = new JSONObject(student.toString()).put("aac", student.getJSONObject("anagrafica").optString("aac"));
            return new JSONObject().put("Anagrafica", record);
        });
        // (matricola, first day, last day as dd-MM-yyyy)
        server.route("PARTICIPANTS_retrieve_list", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            LocalDate from = LocalDate.parse(call.arg(2), DAY), to = LocalDate.parse(call.arg(3), DAY);
            JSONArray days = participations(student), presences = new JSONArray();
            for (int i = 0; i < days.length(); i++) {
                LocalDate date = LocalDate.now().plusDays(days.getJSONObject(i).getInt("offset"));
                if (date.isBefore(from) || date.isAfter(to)) continue;
                presences.put(new JSONObject().put("DATA_EVENTO", date.getDayOfMonth() + "/" + date.getMonthValue() + "/" + date.getYear())
                        .put("STATO_PRESENZA", days.getJSONObject(i).getInt("state")));
            }
            return new JSONObject().put("Presenze", presences);
        });
        // body {data dd-MM-yyyy, matricola, serviceAccount, statoAttuale, nuovoStato}
        server.route("PARTICIPANTS_edit_state", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONObject body = call.body();
            LocalDate date = LocalDate.parse(body.getString("data"), DAY);
            JSONObject day = null;
            JSONArray days = participations(student);
            for (int i = 0; i < days.length(); i++) {
                if (LocalDate.now().plusDays(days.getJSONObject(i).getInt("offset")).equals(date)) day = days.getJSONObject(i);
            }
            int current = body.optInt("statoAttuale", -1), next = body.optInt("nuovoStato", -1);
            if (day == null) return esito(-1, "No lessons on this day");
            if (date.isBefore(LocalDate.now())) return esito(-102, "The day has passed");
            if (day.getInt("state") != current) return esito(-101, "The participation has changed meanwhile");
            if (current == 9 && next == 1 && LocalDate.now().isAfter(date.minusDays(3))) return esito(-101, "Booking again closed three days before");
            boolean allowed = current == 0 || current == 9 ? next == 1 || next == 9 : current == 1 || current == 5 ? next == 9 : current == 99 && next == 5;
            if (!allowed) return esito(-1, "Change not allowed");
            day.put("state", next);
            return esito(0, "OK");
        });
    }

    private JSONArray exams(JSONObject student) throws Exception {
        JSONArray exams = CommonRoutes.section(mServer.data, "booklet").optJSONObject("exams").optJSONArray(student.getString("matricola"));
        return exams != null ? exams : new JSONArray();
    }

    private JSONArray participations(JSONObject student) throws Exception {
        JSONArray days = CommonRoutes.section(mServer.data, "booklet").optJSONObject("participations").optJSONArray(student.getString("matricola"));
        return days != null ? days : new JSONArray();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JSONObject esito(int code, String description) throws Exception {
        return new JSONObject().put("RESPONSE", new JSONObject().put("ESITO", code).put("DESC_ESITO", description));
    }
}
