package re.touchwa.icatt.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the campus server stand-in: the student's career (exams by year), course detail,
 * appeals, exam mode, saved courses and course search. Data in "courses": "careers" (matricola ->
 * {listaDiAnni, insegnamenti}), "units" (teaching unit -> lessons, notices and appeals, their dates
 * as offsets in days from today), "checks" (matricola -> course -> eligibility other than 0),
 * "remoteOptions" (self-declarations for remote exams), "offerta" (the course offer the search
 * looks in) and "saved" (matricola -> saved offer codes). A course's favourite unit comes from the
 * shared "favorites". Also the SSO login the evaluation survey signs in with.
 */
class CourseRoutes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final CampusServer mServer;

    CourseRoutes(CampusServer server) {
        mServer = server;
        // (matricola, username, seat, year, year, lang, degree course code, degree course, surname)
        server.route("CORSI_course_list", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            return new JSONObject().put("Carriera", career(student.getString("matricola")));
        });
        // (matricola, username, seat, lang, unit code); body: the course as the app holds it
        server.route("CORSI_teaching_detail", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONObject detail = section("units").optJSONObject(call.arg(5));
            JSONObject unit = new JSONObject().put("codice", Integer.parseInt(call.arg(5)));
            if (detail != null) {
                for (String key : new String[]{"lezioni", "esercitazioni"}) {
                    JSONObject period = detail.optJSONObject(key);
                    if (period != null) unit.put(key, new JSONObject(period.toString())
                            .put("dal", DAY.format(at(period.getInt("dalGiorni"), "00:00")))
                            .put("al", DAY.format(at(period.getInt("alGiorni"), "00:00"))));
                }
                for (String key : new String[]{"straordinarie", "sospese", "cambiAula"}) {
                    JSONArray notices = new JSONArray();
                    for (JSONObject notice : list(detail.opt(key))) {
                        ZonedDateTime at = at(notice.getInt("giorni"), notice.getString("ora"));
                        notices.put(new JSONObject().put("aula", notice.getString("aula")).put("descrAula", notice.getString("descrAula"))
                                .put("data", DATE.format(at)).put("dataFormattata", SHOWN.format(at))
                                .put("orari", new JSONObject().put("ora", notice.getString("ora")).put("durata", notice.getString("durata"))));
                    }
                    if (notices.length() > 0) unit.put(key, notices);
                }
                unit.put("appelli", new JSONObject().put("annoAccademico", year(student)).put("appello", appeals(detail, false, year(student))));
            }
            return new JSONObject().put("InsegnamentoDettaglio", new JSONObject().put("unitaDidattiche", unit));
        });
        // (attendance year, teacher, seat, course, parent course, current year, previous year,
        // matricola, lang, session, username)
        server.route("CORSI_check_exam", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            String matricola = student.getString("matricola");
            JSONObject course = careerCourse(matricola, call.arg(4));
            JSONObject check = of("checks", matricola).optJSONObject(call.arg(4));
            JSONObject result = check != null ? new JSONObject(check.toString())
                    : new JSONObject().put("esito", 0).put("descrizione", "Choose the appeal you want to register for.");
            if (course == null) result.put("esito", 1).put("descrizione", "This course is not in your study plan: you cannot register for its appeals.");
            JSONArray open = new JSONArray();
            for (JSONObject unit : course == null ? new ArrayList<JSONObject>() : units(course)) {
                JSONObject detail = section("units").optJSONObject(unit.getString("codice"));
                if (detail != null && unit.getJSONObject("docente").getString("codice").equals(call.arg(2))) open = appeals(detail, true, year(student));
            }
            return new JSONObject().put("AmmissibilitaAppelli", result.put("appelli", open));
        });
        // body: the appeal, the teacher, the chosen mode and self-declaration
        server.route("CORSI_appeal_registration", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONObject body = call.body();
            String matricola = student.getString("matricola");
            JSONObject course = careerCourse(matricola, body.optString("codiceInsegnamento"));
            JSONObject check = of("checks", matricola).optJSONObject(body.optString("codiceInsegnamento"));
            String appealCode = body.optString("idappelloprofitto") + "-" + body.optString("progAppello");
            JSONObject appeal = course == null ? null : appeal(course, appealCode);
            JSONObject refusal = null;
            if (course == null) refusal = outcome(1, "This course is not in your study plan.");
            else if (course.optBoolean("iscrittoAppello")) refusal = outcome(2, "You are already registered for an appeal of this course.");
            else if (check != null && check.getInt("esito") != 99) refusal = outcome(check.getInt("esito"), check.getString("descrizione"));
            else if (appeal == null || !appeal.optBoolean("disponibile") || appeal.getInt("giorni") <= 0) refusal = outcome(3, "This appeal is no longer open for registration.");
            if (refusal != null) return new JSONObject().put("Iscrizione", refusal);
            int id = 5000;
            for (JSONObject other : careerCourses(matricola)) {
                if (other.has("iscrizione")) id = Math.max(id, other.getJSONObject("iscrizione").getInt("idIscrizione"));
            }
            JSONObject teacher = mServer.data.getJSONObject("teachers").optJSONObject(body.optString("codiceDocente"));
            course.put("iscrittoAppello", true).put("modSvolgimentoScelta", body.optString("modSvolgimentoScelta"))
                    .put("autocertificazioneText", body.optString("autocertificazioneText"))
                    .put("iscrizione", new JSONObject().put("idIscrizione", id + 1).put("appello", appealCode).put("giorniIscrizione", 0)
                            .put("codiceDocente", body.optString("codiceDocente"))
                            .put("docenteAppello", teacher == null ? "" : teacher.getString("nome") + " " + teacher.getString("cognome")));
            JSONObject registration = registration(course);
            return new JSONObject().put("Iscrizione", registration.put("esito", 0).put("descrizioneEsito",
                    "You are registered for " + course.getString("nome") + " on " + registration.getString("dataAppelloFormattata") + "."));
        });
        // (registration, matricola, username, teacher, course, lang)
        server.route("CORSI_appeal_unsubscribe", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONObject course = registeredCourse(student.getString("matricola"), call.arg(1));
            JSONObject result = new JSONObject().put("ESITO", 0).put("DESC_ESITO", "Your registration has been cancelled.");
            if (course == null) result.put("ESITO", -1).put("DESC_ESITO", "No registration with this number.");
            else if (!course.optBoolean("iscrizioneAperta")) result.put("ESITO", 2).put("DESC_ESITO", "Registrations for this appeal are closed: it can no longer be cancelled.");
            else course.put("iscrittoAppello", false).put("modSvolgimentoScelta", "").put("autocertificazioneText", "").remove("iscrizione");
            return new JSONObject().put("RESPONSE", result);
        });
        // (lang, application)
        server.route("CORSI_remote_exam_registration_options", call -> {
            JSONArray options = new JSONArray();
            for (JSONObject option : list(courses().opt("remoteOptions"))) {
                if (option.getString("lingua").equalsIgnoreCase(call.arg(1)) && option.getString("applicativo").equals(call.arg(2))) options.put(option);
            }
            return options;
        });
        // body: registration, mode, self-declaration text and code, locale
        server.route("CORSI_update_exam_mode", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONObject body = call.body();
            JSONObject course = registeredCourse(student.getString("matricola"), body.optString("idIscrizione"));
            String mode = body.optString("modSvolgimentoScelta");
            JSONObject option = null;
            for (JSONObject candidate : list(courses().opt("remoteOptions"))) {
                if (candidate.getString("autocertificazioneCode").equals(body.optString("autocertificazioneCode"))) option = candidate;
            }
            JSONObject result;
            if (course == null) result = outcome(1, "No registration with this number.");
            else if (!course.optBoolean("iscrizioneAperta")) result = outcome(2, "Registrations for this appeal are closed: the exam mode can no longer be changed.");
            else if (!mode.equals("P") && !mode.equals("R") || course.optInt("modAppPresRemoto") == 0) result = outcome(3, "This exam cannot be taken in that mode.");
            else if (mode.equals("R") && course.optInt("modAppPresRemoto") == 2 && (option == null
                    || !option.getString("autocertificazioneTextFlag").equals("F") && body.optString("autocertificazioneText").trim().length() < 4)) {
                result = outcome(4, "A remote exam needs a self-declaration of the reason.");
            } else {
                course.put("modSvolgimentoScelta", mode).put("autocertificazioneText", body.optString("autocertificazioneText"))
                        .put("autocertificazioneCode", body.optString("autocertificazioneCode"));
                result = outcome(0, mode.equals("R") ? "Your exam mode is now: online." : "Your exam mode is now: on site.");
            }
            return new JSONObject().put("ModificaIscrizione", result.put("modSvolgimentoScelta", course == null ? "" : course.getString("modSvolgimentoScelta")));
        });
        // (matricola, seat, year, enrolment year, lang, username)
        server.route("RICERCA_CORSI_salvati", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONArray courses = new JSONArray();
            JSONArray saved = saved(student.getString("matricola"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject offer = offer(saved.getString(i));
                if (offer != null) courses.put(markFavorite(student.getString("matricola"), savedCourse(offer)));
            }
            return new JSONObject().put("Carriera", new JSONObject().put("listaDiAnni", new JSONArray()).put("insegnamenti", courses));
        });
        // (seat, year, faculty, teaching seat, matricola, username, course name, teacher name)
        server.route("RICERCA_CORSI_libera", call -> {
            if (call.student() == null) return CampusServer.sessionExpired();
            // A name filter is left out when unused; one that is sent must say something.
            for (String filter : new String[]{"insegnamento", "docente"}) {
                if (!call.params(filter).isEmpty() && call.param(filter).trim().isEmpty()) {
                    return new JSONObject().put("error", new JSONObject().put("faultcode", "011").put("faultstring", "Empty search filter: " + filter));
                }
            }
            JSONArray hits = new JSONArray();
            for (JSONObject offer : list(courses().opt("offerta"))) {
                JSONObject teacher = offer.getJSONObject("docente");
                String teacherName = (teacher.getString("nome") + " " + teacher.getString("cognome")).toLowerCase();
                if (offer.getString("sede").equalsIgnoreCase(call.arg(4)) && String.valueOf(offer.get("facolta")).equals(call.arg(3))
                        && String.valueOf(offer.get("annoAccademico")).equals(call.arg(2))
                        && offer.getString("nome").toLowerCase().contains(call.arg(7).toLowerCase()) && teacherName.contains(call.arg(8).toLowerCase())) {
                    hits.put(new JSONObject().put("abilitato", offer.getBoolean("abilitato")).put("codInsegnamento", offer.getString("codice"))
                            .put("insegnamento", offer.getString("nome")).put("annoAccademico", offer.get("annoAccademico")).put("tipo", offer.getString("tipo"))
                            .put("docDocente", teacher.getString("codice")).put("nomeDocente", teacher.getString("nome")).put("cognomeDocente", teacher.getString("cognome"))
                            .put("codiceCorsoLaurea", offer.getString("codiceCorsoDiLaurea")).put("descrizioneCorsoLaurea", offer.getString("descrizioneCorsoDiLaurea")));
                }
            }
            Object records = hits.length() == 1 ? hits.get(0) : hits;
            return new JSONObject().put("Offerta_Response", hits.length() == 0 ? "" : new JSONObject().put("RECORD_OFFERTA", records));
        });
        // (matricola, course, year, seat, type, teacher code, name, surname, course name, degree
        // course code and name, student's surname, lang, username)
        server.route("RICERCA_CORSI_salva_insegnamento", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONObject offer = offer(call.arg(2));
            JSONArray saved = saved(student.getString("matricola"));
            boolean done = offer != null && offer.getBoolean("abilitato") && indexOf(saved, call.arg(2)) < 0;
            if (done) saved.put(call.arg(2));
            return new JSONObject().put("IntegerHolder", new JSONObject().put("value", done ? 1 : 0));
        });
        // (matricola, course, degree course, username)
        server.route("RICERCA_CORSI_elimina_insegnamento", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONArray saved = saved(student.getString("matricola"));
            int index = indexOf(saved, call.arg(2));
            if (index < 0) {
                return new JSONObject().put("error", new JSONObject().put("faultcode", "010").put("faultstring", "This course is not among your saved courses."));
            }
            saved.remove(index);
            return new JSONObject().put("message", "The course has been removed from your saved courses.");
        });
        // form: username=<matricola>, password
        server.path("/sso/ws/json/login", call -> {
            Map<String, String> form = call.form();
            JSONObject user = LoginRoutes.userOf(server, form.getOrDefault("username", ""));
            if (user == null || !user.getString("password").equals(form.get("password"))) {
                return new JSONObject().put("result", false).put("message", "Invalid credentials");
            }
            return new JSONObject().put("result", true).put("data", new JSONObject().put("token", UUID.randomUUID().toString()));
        });
    }

    /** The student's career as the app reads it, each course marked with its favourite unit. */
    JSONObject career(String matricola) throws Exception {
        JSONObject stored = careers().optJSONObject(matricola);
        JSONObject career = stored == null ? new JSONObject().put("listaDiAnni", new JSONArray()).put("insegnamenti", new JSONArray())
                : new JSONObject(stored.toString());
        for (JSONObject course : list(career.get("insegnamenti"))) {
            markFavorite(matricola, course);
            if (course.has("iscrizione")) course.put("iscrizione", registration(course));
        }
        return career;
    }

    private JSONObject markFavorite(String matricola, JSONObject course) throws Exception {
        JSONObject favorite = CommonRoutes.favorite(mServer, matricola, course.getString("codice"));
        course.put("preferito", favorite != null);
        for (JSONObject unit : units(course)) {
            unit.put("preferito", favorite != null && favorite.optString("unit").equals(unit.optString("codice")));
        }
        return course;
    }

    /** The registration as the app reads it, from the stored one (appeal code and day offset). */
    private JSONObject registration(JSONObject course) throws Exception {
        JSONObject stored = course.getJSONObject("iscrizione");
        JSONObject appeal = appeal(course, stored.getString("appello"));
        ZonedDateTime at = at(appeal.getInt("giorni"), appeal.getString("ora"));
        ZonedDateTime on = at(stored.getInt("giorniIscrizione"), "00:00");
        return new JSONObject().put("idIscrizione", stored.getInt("idIscrizione"))
                .put("dataAppello", DATE.format(at)).put("dataAppelloFormattata", SHOWN.format(at) + " " + appeal.getString("ora"))
                .put("dataIscrizione", DATE.format(on)).put("dataIscrizioneFormattata", SHOWN.format(on))
                .put("docenteAppello", stored.getString("docenteAppello")).put("codiceDocente", stored.getString("codiceDocente"));
    }

    /** The unit's appeals with their dates; only the open ones (available, still ahead) if asked. */
    private JSONArray appeals(JSONObject detail, boolean open, int year) throws Exception {
        JSONArray appeals = new JSONArray();
        for (JSONObject appeal : list(detail.opt("appelli"))) {
            if (open && (!appeal.getBoolean("disponibile") || appeal.getInt("giorni") <= 0)) continue;
            ZonedDateTime at = at(appeal.getInt("giorni"), appeal.getString("ora"));
            JSONObject shown = new JSONObject(appeal.toString()).put("data", DATE.format(at)).put("dataFormattata", SHOWN.format(at))
                    .put("giorno", at.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH)).put("annoAccademico", year)
                    .put("codice", appeal.getInt("idAppelloProfitto") + "-" + appeal.getString("progressivo"));
            shown.remove("giorni");
            appeals.put(shown);
        }
        return appeals;
    }

    /** The stored appeal ("idAppelloProfitto-progressivo") of one of the course's units, or null. */
    private JSONObject appeal(JSONObject course, String code) throws Exception {
        for (JSONObject unit : units(course)) {
            JSONObject detail = section("units").optJSONObject(unit.getString("codice"));
            for (JSONObject appeal : list(detail == null ? null : detail.opt("appelli"))) {
                if ((appeal.getInt("idAppelloProfitto") + "-" + appeal.getString("progressivo")).equals(code)) return appeal;
            }
        }
        return null;
    }

    private List<JSONObject> careerCourses(String matricola) throws Exception {
        JSONObject career = careers().optJSONObject(matricola);
        return list(career == null ? null : career.get("insegnamenti"));
    }

    private JSONObject careerCourse(String matricola, String code) throws Exception {
        for (JSONObject course : careerCourses(matricola)) {
            if (course.getString("codice").equals(code)) return course;
        }
        return null;
    }

    private JSONObject registeredCourse(String matricola, String idIscrizione) throws Exception {
        for (JSONObject course : careerCourses(matricola)) {
            JSONObject registration = course.optJSONObject("iscrizione");
            if (registration != null && String.valueOf(registration.getInt("idIscrizione")).equals(idIscrizione)) return course;
        }
        return null;
    }

    /** A saved course as the app reads it: the offer with its one teaching unit. */
    private static JSONObject savedCourse(JSONObject offer) throws Exception {
        JSONObject teacher = new JSONObject(offer.getJSONObject("docente").toString()).put("visibile", true);
        JSONObject unit = new JSONObject().put("codice", offer.getInt("unita")).put("nome", offer.getString("nome")).put("descrizione", offer.getString("nome"))
                .put("docente", teacher).put("idEdizione", offer.getInt("idEdizione")).put("annoAccademico", offer.getInt("annoAccademico"))
                .put("primaScelta", true).put("visibile", true).put("codiceCorsoLaurea", offer.getString("codiceCorsoDiLaurea")).put("idUnitaDidattica", offer.getInt("unita"));
        return new JSONObject().put("codice", offer.getString("codice")).put("nome", offer.getString("nome")).put("origine", "R")
                .put("annoAccademicoFrequenza", offer.getInt("annoAccademico")).put("codiceSedeInsegnamento", offer.getString("sede"))
                .put("codiceCorsoDiLaurea", offer.getString("codiceCorsoDiLaurea")).put("descrizioneCorsoDiLaurea", offer.getString("descrizioneCorsoDiLaurea"))
                .put("docenti", teacher).put("dettaglio", new JSONObject().put("unitaDidattiche", unit));
    }

    private JSONObject offer(String code) throws Exception {
        for (JSONObject offer : list(courses().opt("offerta"))) {
            if (offer.getString("codice").equals(code)) return offer;
        }
        return null;
    }

    private JSONArray saved(String matricola) throws Exception {
        JSONObject saved = section("saved");
        if (!saved.has(matricola)) saved.put(matricola, new JSONArray());
        return saved.getJSONArray(matricola);
    }

    private static int indexOf(JSONArray array, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) return i;
        }
        return -1;
    }

    /** The course's teaching units (one object or an array in the data). */
    private static List<JSONObject> units(JSONObject course) throws Exception {
        JSONObject detail = course.optJSONObject("dettaglio");
        return list(detail == null ? null : detail.opt("unitaDidattiche"));
    }

    private static List<JSONObject> list(Object value) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        if (value instanceof JSONObject) list.add((JSONObject) value);
        for (int i = 0; value instanceof JSONArray && i < ((JSONArray) value).length(); i++) list.add(((JSONArray) value).getJSONObject(i));
        return list;
    }

    private static JSONObject outcome(int esito, String message) throws Exception {
        return new JSONObject().put("esito", esito).put("descrizioneEsito", message);
    }

    /** Today plus the offset in days, at the time "HH:mm". */
    private static ZonedDateTime at(int days, String time) {
        String[] hm = time.split(":");
        return LocalDate.now().plusDays(days).atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1])).atZone(ZoneId.systemDefault());
    }

    /** The academic year the student is in (the first year of its "aac"). */
    private static int year(JSONObject student) throws Exception {
        return Integer.parseInt(student.getJSONObject("anagrafica").getString("aac").split("/")[0]);
    }

    private JSONObject careers() {
        return section("careers");
    }

    private JSONObject courses() {
        return CommonRoutes.section(mServer.data, "courses");
    }

    private JSONObject section(String key) {
        return CommonRoutes.section(courses(), key);
    }

    private JSONObject of(String key, String matricola) {
        return CommonRoutes.section(section(key), matricola);
    }
}
