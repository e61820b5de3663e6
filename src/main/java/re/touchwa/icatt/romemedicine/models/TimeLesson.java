/*
 * Parses one lesson or exercise time slot from JSON, like the sample, into strings, a parsed Date
 * and an optional Poi. Lesson and exercise responses both use it, and the exercise responses also
 * fill the two fields that name the exercise leader.
 */
package re.touchwa.icatt.romemedicine.models;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import re.touchwa.icatt.models.Poi;

/*
{"ora":"14-16","giorno":"3","codAula":"2","descAula":"AULA 2 BLOCCO E","hourOfDay":"2017-11-21T14:00:00.000CEST","dayOfWeek":"MARTEDI"}
*/
public class TimeLesson implements Serializable {
    public String giorno = "";
    public String ora = "";
    public String codAula = "";
    public String descAula = "";
    public String hourOfDay = "";

    /**
     * Holds the construction time until parsing succeeds, and stays at that time when hourOfDay is
     * missing or cannot be parsed.
     */
    public Date date = new Date();
    public String dayOfWeek = "";
    public Poi poi = null;

    public String nomeEsercitatore = "";
    public String cognomeEsercitatore = "";

    public TimeLesson(JSONObject obj) {
        this.giorno = obj.optString("giorno");
        this.ora = obj.optString("ora");
        this.codAula = obj.optString("codAula");
        this.descAula = obj.optString("descAula");
        this.hourOfDay = obj.optString("hourOfDay");
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            this.date = formatter.parse(this.hourOfDay);
        } catch (Exception exception) { }
        this.dayOfWeek = obj.optString("dayOfWeek");

        // optJSONObject returns null for a missing key, a JSON null or a non-object value, so poi
        // stays null in those cases, as in the exercise samples.
        JSONObject poiObj = obj.optJSONObject("poi");
        if (poiObj != null) {
            this.poi = new Poi(poiObj);
        }

        this.nomeEsercitatore = obj.optString("nomeEsercitatore");
        this.cognomeEsercitatore = obj.optString("cognomeEsercitatore");
    }
}
