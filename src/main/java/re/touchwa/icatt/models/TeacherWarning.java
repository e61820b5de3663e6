/*
 * Parses a notice from JSON, keeping the raw and the preformatted start and expiry strings. The
 * raw strings are also parsed into Date fields. A missing key defaults to "", false or 0.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class TeacherWarning implements Serializable {

    public int id = 0;
    public String lang = "";
    public boolean in_evidenza = false;
    public String titolo = "";
    public String formatted_inizio = "";
    public String inizio = "";
    public Date parsed_inizio = new Date();
    public String scadenza = "";
    public String formatted_scadenza = "";
    public Date parsed_scadenza = new Date();
    public String testo = "";
    public int totale_allegati = 0;
    public int totale_link = 0;

    public TeacherWarning(JSONObject warn) {
        this.id = warn.optInt("id");
        this.lang = warn.optString("lang");
        this.in_evidenza = warn.optBoolean("in_evidenza");
        this.titolo = warn.optString("titolo");
        this.formatted_inizio = warn.optString("formatted_inizio");
        this.inizio = warn.optString("inizio");
        this.scadenza = warn.optString("scadenza");
        this.formatted_scadenza = warn.optString("formatted_scadenza");
        this.testo = warn.optString("testo");
        this.totale_allegati = warn.optInt("totale_allegati");
        this.totale_link = warn.optInt("totale_link");

        // Expects a numeric zone offset such as +0100. A string that fails to parse, including "",
        // leaves that Date at the construction time. The two try blocks are separate, so a bad
        // start string does not stop the expiry string from being parsed.
        DateFormat sdfParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        try{
            this.parsed_inizio = sdfParser.parse(this.inizio);
        }catch(Exception ignore){}
        try{
            this.parsed_scadenza = sdfParser.parse(this.scadenza);
        }catch(Exception ignore){}
    }

}
