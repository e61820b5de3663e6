package re.touchwa.icatt.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the campus server stand-in: the Rome-medicine exams, teachers, lessons, notices and appeals.
 * Data: "rome"."exams", each with its teaching channels ("teachers": lessons, exercises groups and
 * the three kinds of notices) and its "appeals" (students registered in "registered"). Dates are
 * "day" offsets from today; a channel's teacher name comes from the shared "teachers" and its
 * favourite flag from the shared "favorites" (course code = codiceInsegnamento).
 */
class RomeRoutes {

    private static final String[] APPEAL_TYPES = {"P", "Pre-test", "A", "Exam call", "C", "Exam queue"};

    private final CampusServer mServer;

    RomeRoutes(CampusServer server) {
        mServer = server;
        server.route("ROME_RETRIEVE_esami_da_sostenere", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONArray exams = new JSONArray();
            for (JSONObject exam : exams()) {
                JSONObject row = new JSONObject(exam.toString());
                row.remove("teachers");
                row.remove("appeals");
                // the date of the last appeal the student is registered for ("" = not registered)
                Date registered = null;
                for (JSONObject appeal : list(exam, "appeals")) {
                    Date date = day(appeal, "");
                    if (registered(appeal, student) && (registered == null || date.after(registered))) registered = date;
                }
                row.put("iscr_ult_appello", registered == null ? "" : format(registered, "dd/MM/yyyy"));
                row.put("sostenuto", "N").put("flag_piano", "S");
                List<JSONObject> teachers = list(exam, "teachers");
                JSONObject teacher = teachers.isEmpty() ? null : contact(teachers.get(0));
                row.put("docenteEsame", teacher == null ? "" : teacher.getString("nome") + " " + teacher.getString("cognome"));
                exams.put(row);
            }
            return new JSONObject().put("Esame", exams);
        });
        // ("RM", academic year, new exam code, previous exam code, exam code, exam year, enrolment year, seat)
        server.route("ROME_RETRIEVE_insegnamento_docenti", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONArray teachers = new JSONArray();
            for (JSONObject channel : list(exam(call.arg(5)), "teachers")) {
                JSONObject favorite = CommonRoutes.favorite(server, student.getString("matricola"), channel.getString("codiceInsegnamento"));
                JSONObject contact = contact(channel);
                teachers.put(new JSONObject().put("nome", contact.getString("nome")).put("cognome", contact.getString("cognome"))
                        .put("codiceDocente", channel.getString("codiceDocente")).put("codPadre", call.arg(5))
                        .put("frazionamento", 1).put("descrAgg", "").put("tipoOrario", "FR")
                        .put("codiceInsegnamento", channel.getString("codiceInsegnamento"))
                        .put("descrizioneInsegnamento", channel.getString("descrizioneInsegnamento"))
                        .put("descrizioneCanale", channel.getString("descrizioneCanale"))
                        .put("flagPreferito", favorite != null && favorite.optString("unit").equals(channel.getString("idLezione"))
                                && favorite.optString("idEdizione").equals(channel.getString("idEdizione")))
                        .put("annoAccademico", call.arg(2))
                        .put("idLezione", channel.getInt("idLezione")).put("idEdizione", channel.getInt("idEdizione")));
            }
            return new JSONObject().put("DocenteDidattica", teachers);
        });
        // The tabs of an exam's channel: ("RM", academic year, exam code, teacher, teacher's year, seat, teacher)
        notices("ROME_RETRIEVE_cambi_aula", "roomChanges");
        notices("ROME_RETRIEVE_avvisi_sospese", "postponed");
        notices("ROME_RETRIEVE_avvisi_straordinarie", "extraClasses");
        server.route("ROME_RETRIEVE_orario_lezioni", call -> {
            JSONArray lessons = new JSONArray();
            for (JSONObject channel : channels(call)) {
                for (JSONObject lesson : list(channel, "lessons")) lessons.put(lesson(lesson));
            }
            return new JSONObject().put("OrarioLezioniResponse", new JSONObject().put("anno", call.arg(2)).put("codice", call.arg(3)).put("orarioLezioni", lessons));
        });
        server.route("ROME_RETRIEVE_orario_esercitazioni", call -> {
            JSONArray groups = new JSONArray();
            for (JSONObject channel : channels(call)) {
                JSONArray exercises = channel.optJSONArray("exercises");
                for (int g = 0; exercises != null && g < exercises.length(); g++) {
                    JSONArray group = new JSONArray();
                    for (int i = 0; i < exercises.getJSONArray(g).length(); i++) group.put(lesson(exercises.getJSONArray(g).getJSONObject(i)));
                    groups.put(new JSONObject().put("frequenza", "N - Non obbligatoria").put("orarioEsercitazioni", group));
                }
            }
            return new JSONObject().put("OrarioEsercitazioniResponse", new JSONObject().put("anno", call.arg(2)).put("codice", call.arg(3)).put("gruppoOrariEsercitazione", groups));
        });
        server.route("ROME_RETRIEVE_orario_appelli", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONArray appeals = new JSONArray();
            for (JSONObject appeal : list(exam(call.arg(3)), "appeals")) {
                Date date = day(appeal, appeal.getString("ora"));
                String type = appeal.getString("type");
                String typeName = "";
                for (int i = 0; i < APPEAL_TYPES.length; i += 2) if (APPEAL_TYPES[i].equals(type)) typeName = APPEAL_TYPES[i + 1];
                appeals.put(new JSONObject().put("annoAccApp", call.arg(2)).put("appello", appeal.getString("appello"))
                        .put("codiceEdificio", 1).put("edificio", appeal.getString("edificio"))
                        .put("dayOfAppello", format(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")).put("formattedGiorno", format(date, "EEE dd MMM yyyy"))
                        .put("giorno", format(date, "dd")).put("ora", appeal.getString("ora")).put("oraAppello", date.getTime())
                        .put("iscritto", registered(appeal, student)).put("codTipoAppello", type).put("dscTipoAppello", typeName)
                        .put("idAppelloProfitto", appeal.getInt("id")));
            }
            return new JSONObject().put("OrarioAppelliResponse", new JSONObject().put("orarioAppelli", appeals));
        });
    }

    private void notices(String key, String kind) {
        mServer.route(key, call -> {
            JSONArray notices = new JSONArray();
            for (JSONObject channel : channels(call)) {
                for (JSONObject notice : list(channel, kind)) {
                    Date date = day(notice, notice.getString("ora"));
                    String[] hours = notice.getString("ora").split("-");
                    notices.put(new JSONObject().put("codAula", notice.getString("codAula")).put("descAula", notice.getString("descAula"))
                            .put("day", format(date, "yyyy-MM-dd'T'HH:mm:ssZ")).put("hourOfDay", format(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
                            .put("ora", notice.getString("ora")).put("durata", String.valueOf(Integer.parseInt(hours[1]) - Integer.parseInt(hours[0]))));
                }
            }
            return new JSONObject().put("AvvisiLezioniResponse", new JSONObject().put("avvisi", notices));
        });
    }

    private List<JSONObject> exams() throws Exception {
        return list(CommonRoutes.section(mServer.data, "rome"), "exams");
    }

    /** The exam with that code, or null. */
    private JSONObject exam(String code) throws Exception {
        for (JSONObject exam : exams()) {
            if (exam.getString("insegnamento").equals(code)) return exam;
        }
        return null;
    }

    /** The channels the teacher (argument 4) holds in the exam (argument 3). */
    private List<JSONObject> channels(CampusServer.Call call) throws Exception {
        List<JSONObject> channels = new ArrayList<>();
        for (JSONObject channel : list(exam(call.arg(3)), "teachers")) {
            if (channel.getString("codiceDocente").equals(call.arg(4))) channels.add(channel);
        }
        return channels;
    }

    private JSONObject lesson(JSONObject lesson) throws Exception {
        Date date = day(lesson, lesson.getString("ora"));
        return new JSONObject().put("giorno", format(date, "EEE dd/MM/yyyy").toUpperCase(Locale.ENGLISH)).put("ora", lesson.getString("ora"))
                .put("codAula", lesson.getString("codAula")).put("descAula", lesson.getString("descAula"))
                .put("hourOfDay", format(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")).put("dayOfWeek", format(date, "EEEE").toUpperCase(Locale.ENGLISH))
                .put("nomeEsercitatore", lesson.optString("nomeEsercitatore")).put("cognomeEsercitatore", "");
    }

    /** The shared "teachers" record of the channel's teacher. */
    private JSONObject contact(JSONObject channel) throws Exception {
        return CommonRoutes.section(mServer.data, "teachers").getJSONObject(channel.getString("codiceDocente"));
    }

    private static boolean registered(JSONObject appeal, JSONObject student) throws Exception {
        JSONArray registered = appeal.optJSONArray("registered");
        for (int i = 0; registered != null && i < registered.length(); i++) {
            if (registered.getString(i).equals(student.getString("matricola"))) return true;
        }
        return false;
    }

    /** Today plus the entry's "day" offset, at the start hour of its "HH-HH" time range. */
    private static Date day(JSONObject entry, String hours) throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, entry.getInt("day"));
        calendar.set(Calendar.HOUR_OF_DAY, hours.isEmpty() ? 0 : Integer.parseInt(hours.split("-")[0]));
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static List<JSONObject> list(JSONObject owner, String key) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = owner == null ? null : owner.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }
}
