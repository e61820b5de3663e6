/*
 * Holds one exam registration read from JSON: its id, appeal and registration dates as raw and
 * formatted text, and the teacher fields. Missing keys leave 0 or an empty string, the opt
 * defaults.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;

import org.json.JSONObject;

public class CourseRegistration implements Serializable{

    public int idIscrizione = 0;
    public String dataAppello = "";
    public String dataAppelloFormattata = "";
    public String dataIscrizione = "";
    public String dataIscrizioneFormattata = "";
    public String docenteAppello = "";
    public String codiceDocente = "";

    public CourseRegistration(JSONObject json) {
        idIscrizione = json.optInt("idIscrizione");
        dataAppello = json.optString("dataAppello");
        dataAppelloFormattata = json.optString("dataAppelloFormattata");
        dataIscrizione = json.optString("dataIscrizione");
        dataIscrizioneFormattata = json.optString("dataIscrizioneFormattata");
        docenteAppello = json.optString("docenteAppello");
        codiceDocente = json.optString("codiceDocente");
    }
}
