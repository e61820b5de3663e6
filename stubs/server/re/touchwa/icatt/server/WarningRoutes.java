package re.touchwa.icatt.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the campus server stand-in: notices, notifications, attachments, the archive and the request-info form.
 * Data: "warnings"."students" (matricola -> {comunicazioni, notifiche, richieste}), "warnings"."allegati" (attachment
 * id -> record with its bytes in base64) and "warnings"."categorie". Dates are day offsets from today: a notice is
 * published "pubblicazione" days from today and expires "scadenza" days from today; once expired it is in the archive.
 */
class WarningRoutes {

    private final CampusServer mServer;

    WarningRoutes(CampusServer server) {
        mServer = server;
        server.route("AVVISI_load_comunicazioni", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            return new JSONObject().put("ComunicazioniResponse", new JSONObject().put("groupComunicazioni", groups(student, false)));
        });
        server.route("AVVISI_load_comunicazioni_archivio", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            return new JSONObject().put("GroupComunicazioni", groups(student, true));
        });
        // (campaign member id): "true" once the student's notice is marked read, "false" for an unknown id
        server.route("AVVISI_mark_as_read", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONArray notices = ofStudent(student).optJSONArray("comunicazioni");
            for (int i = 0; notices != null && i < notices.length(); i++) {
                JSONObject notice = notices.getJSONObject(i);
                if (!call.arg(1).isEmpty() && notice.optString("campaignMemberId").equals(call.arg(1))) {
                    notice.put("letta", true);
                    return "true";
                }
            }
            return "false";
        });
        // (attachment id, file name, content type): the file's bytes
        server.route("AVVISI_load_allegato", call -> {
            JSONObject attachment = section("allegati").optJSONObject(call.arg(1));
            if (call.student() == null || attachment == null) {
                call.status = 404;
                return new JSONObject().put("error", new JSONObject().put("faultcode", "001").put("faultstring", "Attachment not found"));
            }
            return Base64.getDecoder().decode(attachment.getString("base64"));
        });
        // (matricola, academic year): the student's lesson events, newest first
        server.route("NOTIFICHE_EVENTI", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONArray events = student.getString("matricola").equals(call.arg(1)) ? ofStudent(student).optJSONArray("notifiche") : null;
            List<JSONObject> sorted = new ArrayList<>();
            for (int i = 0; events != null && i < events.length(); i++) {
                JSONObject event = new JSONObject(events.getJSONObject(i).toString());
                event.put("data_evento", LocalDate.now().plusDays(event.getInt("giorno")) + "T" + event.remove("ora") + "Z");
                event.remove("giorno");
                sorted.add(event);
            }
            sorted.sort((a, b) -> b.optString("data_evento").compareTo(a.optString("data_evento")));
            return new JSONArray(sorted);
        });
        server.route("AVVISI_load_categorie", call -> {
            if (call.student() == null) return CampusServer.sessionExpired();
            return new JSONObject().put("CategorieComunicazioniResponse", new JSONObject().put("groupCategoria", section("").optJSONArray("categorie")));
        });
        // (category, subcategory, seat, teaching seat) + {idMacroarea, titolo, text, listaFiles}: 1 once stored,
        // 0 for a subcategory that is not the category's or an empty subject or text
        server.route("AVVISI_insert_comunicazione_by_sede_web", call -> {
            JSONObject student = call.student();
            if (student == null) return CampusServer.sessionExpired();
            JSONObject body = call.body();
            int value = 0;
            if (subCategory(call.arg(1), call.arg(2)) && !body.optString("titolo").trim().isEmpty() && !body.optString("text").trim().isEmpty()) {
                JSONObject ofStudent = ofStudent(student);
                if (!ofStudent.has("richieste")) ofStudent.put("richieste", new JSONArray());
                ofStudent.getJSONArray("richieste").put(body.put("sottoCategoria", call.arg(2)).put("sede", call.arg(3)));
                value = 1;
            }
            return new JSONObject().put("IntegerHolder", new JSONObject().put("value", value));
        });
    }

    /** The "warnings" section's object under the key ("" for the section itself). */
    private JSONObject section(String key) {
        JSONObject warnings = CommonRoutes.section(mServer.data, "warnings");
        return key.isEmpty() ? warnings : CommonRoutes.section(warnings, key);
    }

    private JSONObject ofStudent(JSONObject student) throws Exception {
        JSONObject students = section("students");
        if (!students.has(student.getString("matricola"))) students.put(student.getString("matricola"), new JSONObject());
        return students.getJSONObject(student.getString("matricola"));
    }

    private boolean subCategory(String category, String subCategory) throws Exception {
        JSONArray categories = section("").optJSONArray("categorie");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            if (!categories.getJSONObject(i).getJSONObject("categoria").optString("id").equals(category)) continue;
            Object subs = categories.getJSONObject(i).opt("sottoCategorie");
            JSONArray list = subs instanceof JSONArray ? (JSONArray) subs : new JSONArray().put(subs);
            for (int s = 0; s < list.length(); s++) {
                if (list.getJSONObject(s).optString("id").equals(subCategory)) return true;
            }
        }
        return false;
    }

    /**
     * The student's current (or, for the archive, expired) notices grouped by type, in the data's order. As the
     * real server does, a list of one is sent as the object alone.
     */
    private Object groups(JSONObject student, boolean archive) throws Exception {
        DateTimeFormatter stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        JSONArray notices = ofStudent(student).optJSONArray("comunicazioni");
        for (int i = 0; notices != null && i < notices.length(); i++) {
            JSONObject notice = new JSONObject(notices.getJSONObject(i).toString());
            LocalDate published = LocalDate.now().plusDays(notice.getInt("pubblicazione"));
            LocalDate expires = LocalDate.now().plusDays(notice.getInt("scadenza"));
            if (expires.isBefore(LocalDate.now()) != archive) continue;
            notice.put("dataPubblicazione", published.atTime(9, 0).atZone(ZoneId.systemDefault()).format(stamp))
                    .put("formattedDataPubblicazione", published.format(shown))
                    .put("formattedDataScadenza", expires.format(shown))
                    .put("storica", archive);
            JSONArray attachments = new JSONArray();
            JSONArray ids = (JSONArray) notice.remove("allegati");
            for (int a = 0; ids != null && a < ids.length(); a++) {
                JSONObject attachment = new JSONObject(section("allegati").getJSONObject(ids.getString(a)).toString());
                attachment.remove("base64");
                attachments.put(attachment.put("id", ids.getString(a)));
            }
            if (attachments.length() > 0) notice.put("allegati", new JSONObject().put("allegato", collapse(attachments)));
            notice.remove("pubblicazione");
            notice.remove("scadenza");
            groups.computeIfAbsent(notice.optString("descrizioneTipologia"), k -> new JSONArray()).put(notice);
        }
        JSONArray result = new JSONArray();
        for (JSONArray group : groups.values()) result.put(new JSONObject().put("comunicazioni", collapse(group)));
        return collapse(result);
    }

    private static Object collapse(JSONArray array) throws Exception {
        return array.length() == 1 ? array.get(0) : array;
    }
}
