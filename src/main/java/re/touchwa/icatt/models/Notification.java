/*
 * Builds a notification from the code and description fields of a JSON object, plus a list of
 * per-language Message texts. The first constructor reads those texts from the
 * "messaggio_notifica" array, while the second takes a single language and text from the caller.
 * getMessage picks the text matching the app's language code, then the one tagged "default", and
 * otherwise returns an empty string. getNotificationType maps the type code to a localised label.
 */
package re.touchwa.icatt.models;

import android.content.Context;
import android.text.TextUtils;

import it.bhuman.icatt.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.util.Utils;

public class Notification implements Serializable {

    public int id_notifica = 0;

    public String data_evento = "";

    public String tipo_notifica = "";

    public String cod_cdl = "";

    public String descrizione_cdl = "";

    public String cod_insegnamento = "";

    public String cod_insegnamento_padre = "";

    public String descrizione_insegnamento = "";

    public String cod_docente = "";

    public String nominativo_docente = "";

    public String cod_aula = "";

    public String descrizione_aula = "";

    /**
     * Per-language texts kept in payload order; getMessage returns the first one whose iso_lang
     * matches.
     */
    public ArrayList<Message> messages = new ArrayList<>();

    public static class Message implements Serializable {
        public String iso_lang = "";

        public String testo = "";

        public Message(JSONObject json) {
            iso_lang = json.optString("iso_lang");
            // some payloads use the camel-case key
            if (TextUtils.isEmpty(iso_lang))
                iso_lang = json.optString("isoLang");
            testo = json.optString("testo");
        }

        public Message(String iso_lang, String testo) {
            this.iso_lang = iso_lang;
            this.testo = testo;
        }

    }

    /**
     * Each entry of "messaggio_notifica" becomes a Message in array order; a missing or non-array
     * value leaves messages empty, so getMessage then returns "".
     */
    public Notification(JSONObject json) {

        id_notifica = json.optInt("id_notifica");
        data_evento = json.optString("data_evento");
        tipo_notifica = json.optString("tipo_notifica");
        cod_cdl = json.optString("cod_cdl");
        descrizione_cdl = json.optString("descrizione_cdl");
        cod_insegnamento = json.optString("cod_insegnamento");
        cod_insegnamento_padre = json.optString("cod_insegnamento_padre");
        descrizione_insegnamento = json.optString("descrizione_insegnamento");
        cod_docente = json.optString("cod_docente");
        nominativo_docente = json.optString("nominativo_docente");
        cod_aula = json.optString("cod_aula");
        descrizione_aula = json.optString("descrizione_aula");

        messages.clear();
        JSONArray jArray = json.optJSONArray("messaggio_notifica");
        if (jArray != null) {
            for (int j = 0; j < jArray.length(); j++) {
                Message message = new Message(jArray.optJSONObject(j));
                messages.add(message);
            }
        }
    }

    /**
     * Reads the same scalar fields as the other constructor but ignores any message array, storing
     * only the given language and text as the single Message.
     */
    public Notification(JSONObject json, String isoLang, String testo) {

        id_notifica = json.optInt("id_notifica");
        data_evento = json.optString("data_evento");
        tipo_notifica = json.optString("tipo_notifica");
        cod_cdl = json.optString("cod_cdl");
        descrizione_cdl = json.optString("descrizione_cdl");
        cod_insegnamento = json.optString("cod_insegnamento");
        cod_insegnamento_padre = json.optString("cod_insegnamento_padre");
        descrizione_insegnamento = json.optString("descrizione_insegnamento");
        cod_docente = json.optString("cod_docente");
        nominativo_docente = json.optString("nominativo_docente");
        cod_aula = json.optString("cod_aula");
        descrizione_aula = json.optString("descrizione_aula");

        messages.add(new Message(isoLang, testo));
    }


    /**
     * Only the codes CA, ST and SO, matched case-sensitively, get a label; any other value,
     * including an empty one, yields "".
     */
    public String getNotificationType(Context ctx) {
        switch (tipo_notifica) {
            case "CA":
                return ctx.getString(R.string.SETTINGS_NOTIFICATION_type_ca);
            case "ST":
                return ctx.getString(R.string.SETTINGS_NOTIFICATION_type_st);
            case "SO":
                return ctx.getString(R.string.SETTINGS_NOTIFICATION_type_so);
        }
        return "";
    }

    /**
     * Compares case-insensitively with Utils.getLanguageCode, e.g. messages tagged IT and default,
     * with code "en", give the default text.
     */
    public String getMessage() {
        String code = Utils.getLanguageCode();
        for (Message message : messages) {
            if (message.iso_lang.equalsIgnoreCase(code)) {
                return message.testo;
            }
        }

        return getFallbackMessage("default");
    }

    /**
     * Uses the same first-match search as getMessage but on a fixed tag, and returns "" when no
     * entry carries that tag.
     */
    private String getFallbackMessage(String fallback) {
        for (Message message : messages) {
            if (message.iso_lang.equalsIgnoreCase(fallback)) {
                return message.testo;
            }
        }
        return "";
    }


}
