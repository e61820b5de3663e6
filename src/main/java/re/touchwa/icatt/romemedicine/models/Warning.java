/*
 * Holds one classroom notice built from a server JSON object, keeping the raw fields as strings
 * alongside a parsed Date and an optional Poi. The constructor reads every field with optString,
 * so missing keys become empty strings rather than errors.
 */
package re.touchwa.icatt.romemedicine.models;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import re.touchwa.icatt.models.Poi;

public class Warning implements Serializable
{
    public String codAula = "";
    public String day = "";
    public Date date = new Date();
    public String descAula = "";
    public String durata = "";
    public String hourOfDay = "";
    public String ora = "";
    public Poi poi = null;


    public Warning(JSONObject aJsonWarning)
    {
        this.codAula = aJsonWarning.optString("codAula");
        this.day = aJsonWarning.optString("day");
        try {
            // The "day" text is parsed as an ISO-like timestamp with a numeric zone offset, for
            // example "2020-03-02T09:00:00+0100"; if parsing fails, date keeps its initial value,
            // the moment the object was created.
            this.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",
                    Locale.getDefault()).parse(this.day);
        } catch (Exception e) {}
        this.descAula = aJsonWarning.optString("descAula");
        this.durata = aJsonWarning.optString("durata");
        this.hourOfDay = aJsonWarning.optString("hourOfDay");
        this.ora = aJsonWarning.optString("ora");
        // poi stays null unless the JSON carries a nested "poi" object.
        if (aJsonWarning.optJSONObject("poi") != null)
            this.poi = new Poi(aJsonWarning.optJSONObject("poi"));
    }
}
