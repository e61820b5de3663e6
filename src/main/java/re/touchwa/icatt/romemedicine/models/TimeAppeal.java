/*
 * Parses one exam appeal from JSON and orders appeals by date. The constructor tries to parse
 * dayOfAppello into parsedDate, and compareTo compares only parsedDate, so sorting a list of
 * appeals puts them in chronological order. idAppelloProfitto, codTipoAppello and isAlone are the
 * fields that Teacher.gatherAppeals reads and sets when it groups appeals. This class only
 * initialises isAlone to false.
 */
package re.touchwa.icatt.romemedicine.models;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * {
 * "annoAccApp" : "2017",
 * "appello" : "SESSIONE ESTIVA ",
 * "codiceEdificio" : "1",
 * "dayOfAppello" : "2017-08-22T09:00:00.000+02:00",
 * "edificio" : "BLOCCO E",
 * "formattedGiorno" : "LUN 22",
 * "giorno" : "22",
 * "iscritto" : "S",
 * "ora" : "09-12",
 * "oraAppello" : "1503385200000"
 * }
 */
public class TimeAppeal implements Serializable, Comparable<TimeAppeal> {
    public int annoAccApp = 0;
    public String appello = "";
    public int codiceEdificio = 0;
    public String dayOfAppello = "";
    /**
     * Holds the construction time until parsing succeeds, so an appeal with a missing or
     * unparseable date sorts as if it were dated at its creation.
     */
    public Date parsedDate = new Date();
    public String edificio = "";
    public String formattedGiorno = "";
    public String giorno = "";
    public boolean iscritto = false;
    public String ora = "";
    public long oraAppello = 0L;
    public String codTipoAppello = "";
    public String dscTipoAppello = "";
    public int idAppelloProfitto = 0;
    public boolean isAlone = false; // non e' stato suddiviso in 2,3 parti... gruppi ABC etc...

    public TimeAppeal(JSONObject obj) {
        this.annoAccApp = obj.optInt("annoAccApp");
        this.appello = obj.optString("appello");
        this.codiceEdificio = obj.optInt("codiceEdificio");
        this.dayOfAppello = obj.optString("dayOfAppello");
        // Any parse failure is swallowed, which leaves parsedDate at its default instead of
        // failing the whole record.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            this.parsedDate = formatter.parse(this.dayOfAppello);
        } catch (Exception exception) { }
        this.edificio = obj.optString("edificio");
        this.formattedGiorno = obj.optString("formattedGiorno");
        this.giorno = obj.optString("giorno");
        // "S" as in the sample is not a boolean for optBoolean, so it is checked separately.
        this.iscritto = "S".equalsIgnoreCase(obj.optString("iscritto")) || obj.optBoolean("iscritto", false);
        this.ora = obj.optString("ora");
        this.oraAppello = obj.optLong("oraAppello");
        this.codTipoAppello = obj.optString("codTipoAppello");
        this.dscTipoAppello = obj.optString("dscTipoAppello");
        // 0 when missing; gatherAppeals gives such appeals a distinct negative id, so each one
        // forms its own group.
        this.idAppelloProfitto = obj.optInt("idAppelloProfitto");
    }

    @Override
    public int compareTo(TimeAppeal o) {
        // Equal dates return 0, and Collections.sort is stable, so appeals that share a timestamp
        // keep their input order.
        if (this.parsedDate.before(o.parsedDate)) return -1;
        if (this.parsedDate.equals(o.parsedDate)) return 0;
        return 1;
    }
}
