/*
 * Turns a JSON record into a Serializable object with public string and flag fields and a list of
 * Attachment entries. The constructor copies the scalar keys, then reads allegati.allegato, which
 * may hold one object or an array, and keeps only attachments with a non-empty id. getHeader and
 * getDate derive display values from descrizioneTipologia and dataPubblicazione.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Warning implements Serializable {

    public String id = "";
    public String oggetto = "";
    public String testo = "";
    public String oggettoFormattato = "";
    public String testoFormattato = "";
    public String dataPubblicazione = "";
    public String formattedDataPubblicazione = "";
    public String formattedDataScadenza = "";
    public String descrizioneTipologia = "";
    public String tipoDiComunicazione = "";

    public boolean letta = false;
    public boolean storica = false;
    public String campaignMemberId = "";

    public ArrayList<Attachment> attachments = new ArrayList<>();

    /**
     * obj must not be null. Missing keys leave the strings empty and letta and storica false.
     */
    public Warning(JSONObject obj) {
        super();

        id = obj.optString("id");
        oggetto = obj.optString("oggetto");
        testo = obj.optString("testo");
        oggettoFormattato = obj.optString("oggettoFormattato");
        testoFormattato = obj.optString("testoFormattato");
        dataPubblicazione = obj.optString("dataPubblicazione");
        formattedDataPubblicazione = obj.optString("formattedDataPubblicazione");
        formattedDataScadenza = obj.optString("formattedDataScadenza");
        descrizioneTipologia = obj.optString("descrizioneTipologia");
        tipoDiComunicazione = obj.optString("tipoDiComunicazione");
        letta = obj.optBoolean("letta");
        storica = obj.optBoolean("storica");
        campaignMemberId = obj.optString("campaignMemberId");

        // "allegato" may be a single object or an array of objects
        JSONObject allegati = obj.optJSONObject("allegati");
        // Without an allegati object, or when allegato is neither an object nor an array, the list
        // stays empty.
        if (allegati != null) {
            Object allegato = allegati.opt("allegato");
            if (allegato instanceof JSONObject) {
                Attachment al = new Attachment((JSONObject) allegato);
                // Entries without an id are dropped.
                if (!al.id.equals(""))
                    attachments.add(al);
            } else if (allegato instanceof  JSONArray) {
                JSONArray array = (JSONArray) allegato;
                // Each array element is parsed and filtered by the same id rule as the
                // single-object case.
                for (int index = 0; index < array.length(); index++) {
                    Attachment al = new Attachment(array.optJSONObject(index));
                    if (!al.id.equals(""))
                        attachments.add(al);
                }
            }
        }
    }

    public String getHeader() {
        // The match is exact and case-sensitive. Any other value, the empty string included, is
        // returned unchanged.
        if (descrizioneTipologia.equals("TOP"))
            return "Highlights";
        return descrizioneTipologia;
    }

    public Date getDate() {
        // Expects an offset such as +0100 after the seconds. A new formatter is built on each
        // call, so no SimpleDateFormat instance is shared between calls.
        final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        try {
            return format.parse(dataPubblicazione);
        } catch (Exception e) {
            // Any parse failure, including on the empty default, returns the current time, so the
            // result is never null.
            return new Date();
        }
    }

    /**
     * Attachment must be Serializable too, because the attachments list is serialized along with
     * its Warning.
     */
    public static class Attachment implements Serializable {
        public String id = "";
        public String nomeFileAllegato = "";
        public String descrizioneAllegato = "";
        public String contentType = "";

        public Attachment(JSONObject obj) {
            id = obj.optString("id");
            nomeFileAllegato = obj.optString("nomeFileAllegato");
            descrizioneAllegato = obj.optString("descrizioneAllegato");
            contentType = obj.optString("contentType");
        }
    }
}
